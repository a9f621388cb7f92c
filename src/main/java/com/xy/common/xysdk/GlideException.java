package com.xy.common.xysdk;

/**
 * Why an image load failed.
 */
public class GlideException extends Exception {
    public GlideException(String message) {
        super(message);
    }
}
