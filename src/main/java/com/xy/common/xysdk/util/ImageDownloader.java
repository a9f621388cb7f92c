/*
 * Downloads the bytes at a URL on a new background thread with OkHttp and hands them to a
 * DataCallback, so the callback runs off the calling thread. Each download builds a fresh client
 * with 3-second timeouts, but all clients share one static connection pool, so idle connections
 * can be reused across calls.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

import com.xy.common.xysdk.Interface.DataCallback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

public class ImageDownloader {
    /**
     * Keeps up to 1000 idle connections, each for up to 30 minutes.
     */
    private static ConnectionPool connectionPool = new ConnectionPool(1000, 30, TimeUnit.MINUTES);

    public static void downloadImage(final String url, final DataCallback callback){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OkHttpClient client = createHttpClient();
                    final Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    byte[] bytes = response.body().bytes();
                    // An empty body counts as a failure; both this case and any exception report
                    // error code 0 with an empty message.
                    if (bytes != null && bytes.length > 0) {
                        callback.onData(bytes);
                    } else{
                        Log.e("xysdk", "downloadImage bytes is null!");
                        callback.onError(0, "");
                    }
                } catch (Exception e) {
                    Log.e("xysdk", "downloadImage info erro!");
                    callback.onError(0, "");
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }


    public static OkHttpClient createHttpClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3000, TimeUnit.MILLISECONDS)
                .readTimeout(3000, TimeUnit.MILLISECONDS)
                .writeTimeout(3000, TimeUnit.MILLISECONDS)
                .connectionPool(connectionPool)
                .build();
        return client;
    }

}
