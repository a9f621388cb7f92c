package com.xy.common.xysdk;

/**
 * Base of the image loader's registry parts.
 */
public class Component {
}
