package com.ys.soul;

import android.content.Context;
import android.util.Log;
import android.webkit.WebSettings;

import com.ys.soul.request.GetRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Entry point of the SDK's HTTP client. Every SDK request is a GET built by Soul.get and sent on
 * OkHttp; callbacks come back on the main thread. When the system property "xysdk.server" holds
 * an address (for example http://127.0.0.1:8765), each request goes to that scheme, host and port
 * with its own path and query; unset, the URL is used as written.
 */
public class Soul {
    public static final String SERVER_PROPERTY = "xysdk.server";
    private static OkHttpClient client;
    private static boolean debug;
    private static String userAgent;

    /**
     * Builds the shared client. With debug on, every request and its HTTP code are logged.
     */
    public static void init(android.app.Application app, boolean isDebug) {
        debug = isDebug;
        getUserAgent(app);
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        if (userAgent != null) {
                            builder.header("User-Agent", userAgent);
                        }
                        okhttp3.Response response = chain.proceed(builder.build());
                        if (debug) {
                            Log.d("soul", response.code() + " " + chain.request().url());
                        }
                        return response;
                    }
                })
                .build();
    }

    /**
     * Reads the WebView User-Agent once and keeps it for every request.
     */
    public static String getUserAgent(Context context) {
        if (userAgent == null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        }
        return userAgent;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * The address the request really goes to: the URL's path and query on the "xysdk.server"
     * address when that is set.
     */
    public static HttpUrl address(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl to = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
