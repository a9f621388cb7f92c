package com.xy.common.xysdk;

/**
 * Turns a model of type T into data of type Y.
 */
public interface ModelLoader<T, Y> {
}
