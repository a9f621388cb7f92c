package com.ys.soul.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.lang.reflect.Type;

/**
 * Parses the reply body with Gson into the type of the given TypeToken; a String type gets the
 * raw text. An empty body counts as unparsable.
 */
public abstract class JsonCallback<T> extends Callback<T> {
    private final Type type;

    public JsonCallback(TypeToken<T> typeToken) {
        this.type = typeToken.getType();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String text = response.body().string();
        if (type == String.class) {
            return (T) text;
        }
        T body = new Gson().fromJson(text, type);
        if (body == null) {
            throw new JsonParseException("empty reply");
        }
        return body;
    }

    @Override
    public abstract void onSuccess(Response<T> response);

    @Override
    public void onError(Response<T> response) {
        Log.e("soul", "request failed: " + (response.getRawResponse() == null ? "no reply" : response.getRawResponse().code() + " " + response.getRawResponse().request().url()), response.getException());
    }
}
