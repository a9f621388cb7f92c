package com.xy.common.xysdk;

/**
 * Where a loaded resource of type R goes.
 */
public interface Target<R> {
}
