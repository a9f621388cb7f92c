package com.xy.common.xysdk;

/**
 * Hands {@link ModelLoaderFactory}s what they build their loaders from.
 */
public class MultiModelLoaderFactory {
}
