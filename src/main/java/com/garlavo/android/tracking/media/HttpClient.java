package com.garlavo.android.tracking.media;

import android.text.TextUtils;

import d.ab;
import d.u;
import d.w;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private w client;

    /**
     * The holder class creates the instance on first use, and class initialization guarantees only
     * one.
     */
    public static HttpClient getInstance() {
        return HttpClient.SingletonHolder.INSTANCE;
    }

    public static w getClient() {
        return getInstance().client;
    }

    private HttpClient() {
        w.a_2 builder = new w.a_2();
        // Both durations are 100000 ms, which is 100 seconds.
        builder.a(100000L, TimeUnit.MILLISECONDS).
                b(100000L, TimeUnit.MILLISECONDS).
                a(new UserAgentInterceptor(System.getProperty("http.agent")));
        this.client = builder.a();
    }

    private static class UserAgentInterceptor implements u {
        private String userAgent;

        UserAgentInterceptor(String userAgent) {
            // "Android" is used when the http.agent system property is unset or empty.
            this.userAgent = "Android";
            if (!TextUtils.isEmpty(userAgent)) {
                this.userAgent = userAgent;
            }

        }

        @Override
        public ab a(u.a_2 chain) throws IOException {
            return chain.a(chain.a().e().header("User-Agent", this.userAgent).build());
        }
    }

    private static class SingletonHolder {
        private static final HttpClient INSTANCE = new HttpClient();
    }
}
