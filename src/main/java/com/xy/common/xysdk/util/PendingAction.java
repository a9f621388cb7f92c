/*
 * A callback with no arguments or result; the caller chooses when run() is invoked.
 */
package com.xy.common.xysdk.util;

/**
 * 加载框显示期间排队等待执行的动作。
 */
public interface PendingAction {
    void run();
}
