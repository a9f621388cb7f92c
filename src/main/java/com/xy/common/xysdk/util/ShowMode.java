/*
 * Two display modes, FULL and NONE, with no behavior of their own.
 */
package com.xy.common.xysdk.util;

public enum ShowMode {
    FULL,
    NONE,
}
