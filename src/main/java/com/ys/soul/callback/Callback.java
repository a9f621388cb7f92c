package com.ys.soul.callback;

import com.ys.soul.model.Response;

/**
 * What Soul's execute takes: converts the reply on the network thread, then reports on the main
 * thread.
 */
public abstract class Callback<T> {

    /**
     * Runs on the network thread. Throwing sends the reply to onError.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }
}
