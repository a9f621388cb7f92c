package com.xy.common.xysdk;

/**
 * A resource that can do its drawing preparation ahead of the first draw.
 */
public interface AnimatableResource {
    void prepareForDraw();
}
