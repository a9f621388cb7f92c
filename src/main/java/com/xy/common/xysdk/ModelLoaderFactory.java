package com.xy.common.xysdk;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Factory interface that creates {@link ModelLoader}s.
 *
 * @param <T> The type of model for the factory.
 * @param <Y> The type of data for the generated model loaders.
 */
public interface ModelLoaderFactory<T, Y> {
  /**
   * Build a {@link ModelLoader} for the given {@link MultiModelLoaderFactory}.
   *
   * @param multiFactory The factory to build the {@link ModelLoader} with.
   */
  ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);
}
