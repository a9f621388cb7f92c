package androidx.webkit;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx.webkit's WebViewAssetLoader (not on Maven Central), with the members
 * Cordova 10's SystemWebViewClient uses: a URL on the loader's domain whose path starts with a
 * registered prefix is answered by that prefix's handler with the rest of the path.
 */
public final class WebViewAssetLoader {
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    private final String domain;
    private final boolean httpAllowed;
    private final Map<String, PathHandler> handlers;

    private WebViewAssetLoader(String domain, boolean httpAllowed, Map<String, PathHandler> handlers) {
        this.domain = domain;
        this.httpAllowed = httpAllowed;
        this.handlers = handlers;
    }

    public WebResourceResponse shouldInterceptRequest(Uri url) {
        String scheme = url.getScheme();
        boolean schemeOk = "https".equals(scheme) || (httpAllowed && "http".equals(scheme));
        String path = url.getPath();
        if (!schemeOk || !domain.equals(url.getAuthority()) || path == null) {
            return null;
        }
        for (Map.Entry<String, PathHandler> entry : handlers.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                WebResourceResponse response = entry.getValue().handle(path.substring(entry.getKey().length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }

    public static final class Builder {
        private String domain = "appassets.androidplatform.net";
        private boolean httpAllowed;
        private final Map<String, PathHandler> handlers = new LinkedHashMap<>();

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setHttpAllowed(boolean httpAllowed) {
            this.httpAllowed = httpAllowed;
            return this;
        }

        /**
         * This stub accepts any prefix, and a repeated prefix replaces the earlier handler,
         * whereas androidx.webkit throws IllegalArgumentException unless the path starts and ends
         * with '/', and it keeps every handler in order.
         */
        public Builder addPathHandler(String path, PathHandler handler) {
            handlers.put(path, handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(domain, httpAllowed, handlers);
        }
    }
}
