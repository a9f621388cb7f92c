package com.xy.common.xysdk;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

/**
 * Implemented by callers to observe one load. Both methods receive the same target typed by R, and
 * returning true marks the event as handled.
 */
public interface RequestListener<R> {
  /**
   * Called when a load fails.
   *
   * @param e The exception describing the failure.
   * @param model The model that was being loaded.
   * @param target The {@link Target} that wraps the resource.
   * @param isFirstResource Whether this is the first resource of the request.
   * @return {@code true} if the failure has been handled.
   */
  boolean onLoadFailed(GlideException e, Object model, Target<R> target,
      boolean isFirstResource);

  /**
   * Called when a resource has been loaded.
   *
   * @param resource The loaded resource.
   * @param model  The model that was loaded.
   * @param target The {@link Target} that wraps the resource.
   * @param dataSource Where the resource was loaded from.
   * @param isFirstResource Whether this is the first resource of the request.
   * @return {@code true} if the resource has been handled.
   */
  boolean onResourceReady(R resource, Object model, Target<R> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource);
}
