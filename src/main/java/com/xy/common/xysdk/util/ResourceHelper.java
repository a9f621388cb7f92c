/*
 * Resolves resource ids by name within the context's own package, using Resources.getIdentifier.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * 按名称查找资源 id（layout / id / drawable），找不到时返回 0。
 */
public class ResourceHelper {
    public static int getResourceIdByContext(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
