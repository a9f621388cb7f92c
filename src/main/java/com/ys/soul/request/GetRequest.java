package com.ys.soul.request;

import android.os.Handler;
import android.os.Looper;

import com.ys.soul.Soul;
import com.ys.soul.callback.Callback;
import com.ys.soul.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * One GET request. The URL may already hold a query; params adds to it. execute sends it
 * asynchronously: a reply with a 2xx code whose body the callback can convert goes to onSuccess;
 * no reply, another code or an unconvertible body goes to onError (with the converted body when
 * there is one, so the server's message can be shown).
 */
public class GetRequest {
    private final HttpUrl.Builder url;

    public GetRequest(String url) {
        this.url = Soul.address(url).newBuilder();
    }

    public GetRequest params(String key, String value) {
        url.addQueryParameter(key, value);
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        Request request = new Request.Builder().url(url.build()).get().build();
        Soul.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                T body = null;
                Throwable error = null;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    error = t;
                } finally {
                    raw.close();
                }
                deliver(callback, new Response<T>(body, raw, error), raw.isSuccessful() && error == null);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, final Response<T> response, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
