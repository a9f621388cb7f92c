/*
 * Reports an outcome: a Bundle on success, or a code and message on failure.
 */
package com.xy.mid_common.callback;

import android.os.Bundle;

public interface MidCallback {
    void onSuccess(Bundle data);

    void onFail(int code, String msg);
}
