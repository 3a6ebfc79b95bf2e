/*
 * Holds a single OkHttp client for the media package, built with 100-second connect and read
 * timeouts and an interceptor that sets a User-Agent header on every request. Access goes through
 * getInstance, and the holder class is initialised by the JVM on first use, so the client is built
 * once, on the first call.
 */
package com.garlavo.android.tracking.media;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private OkHttpClient client;

    public static HttpClient getInstance() {
        return HttpClient.SingletonHolder.INSTANCE;
    }

    public static OkHttpClient getClient() {
        return getInstance().client;
    }

    private HttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(100000L, TimeUnit.MILLISECONDS).
                readTimeout(100000L, TimeUnit.MILLISECONDS).
                addInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")));
        this.client = builder.build();
    }

    /**
     * Falls back to "Android" when the http.agent system property is null or empty. intercept uses
     * header(), which replaces any User-Agent a caller already set on the request.
     */
    private static class UserAgentInterceptor implements Interceptor {
        private String userAgent;

        UserAgentInterceptor(String userAgent) {
            this.userAgent = "Android";
            if (!TextUtils.isEmpty(userAgent)) {
                this.userAgent = userAgent;
            }

        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder().header("User-Agent", this.userAgent).build());
        }
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }
}
