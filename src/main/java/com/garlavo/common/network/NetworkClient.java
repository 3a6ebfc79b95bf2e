/*
 * Holds the process-wide networking setup: an OkHttp client with fixed timeouts, a User-Agent
 * header and a cookie interceptor, plus a Volley RequestQueue that sends requests through that
 * client, and an ImageLoader on that queue. Every init overload ends in the same path: take or
 * build an OkHttpClient, create and start a queue over it, then replace the singleton. The client
 * and cookie manager are static fields set along that path, while the queue and loader live on the
 * instance. The getters that call checkInitialized throw until some init has run.
 */
package com.garlavo.common.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.garlavo.common.network.volley.OkHttpStack;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetworkClient
{
    private static NetworkClient instance;
    private static OkHttpClient httpClient;
    private static CookieManager cookieManager;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static ResponseObserver listener;
    @SuppressWarnings("FieldCanBeLocal")
    private static com.android.volley.Cache cache;

    /**
     * The default is 5 network dispatcher threads.
     */
    public static void init(Context context, String userAgent, boolean trustAllCertificates)
    {
        init(context, 5, userAgent, trustAllCertificates);
    }

    public static void init(Context context, int nThread, String userAgent, boolean trustAllCertificates)
    {
        // Building the client this way also replaces the static cookie manager and the
        // process-wide default CookieHandler.
        init(context, nThread, createClientBuilder(userAgent, trustAllCertificates).build());
    }

    /**
     * A prebuilt client leaves cookieManager untouched, so getCookieManager keeps whatever an
     * earlier createClientBuilder set, or null if none ran.
     */
    public static void init(Context context, int nThread, OkHttpClient httpClient)
    {
        RequestQueue queue = createQueue(context, nThread, httpClient);
        initWithQueue(context, queue);
    }

    /**
     * Calling init again replaces the singleton, and the previous queue gets stop() before it is
     * dropped. Only the application context is kept, so no Activity is retained.
     */
    private static void initWithQueue(Context context, RequestQueue requestQueue)
    {
        if (instance != null)
        {
            // Stopping the old queue ends its dispatcher threads, and requests still waiting in it
            // are not carried over to the new queue.
            instance.requestQueue.stop();
        }
        instance = new NetworkClient(context.getApplicationContext(), requestQueue);
    }

    public static RequestQueue getRequestQueue()
    {
        checkInitialized();
        return instance.requestQueue;
    }

    /**
     * The image loader on the request queue, with its memory cache of bitmaps.
     */
    public static ImageLoader getImageLoader()
    {
        checkInitialized();
        return instance.imageLoader;
    }

    public static OkHttpClient getHttpClient()
    {
        checkInitialized();
        return httpClient;
    }

    public static CookieManager getCookieManager()
    {
        // This does not call checkInitialized, so it can return null before any
        // createClientBuilder call.
        return cookieManager;
    }

    public static OkHttpClient.Builder createClientBuilder(String userAgent, boolean trustAllCertificates)
    {
        // Set a return-all cookie manager.
        cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        // Installing the manager as the default CookieHandler lets java.net code that uses the
        // default handler share this cookie store.
        CookieHandler.setDefault(cookieManager);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Set the timeouts to 15s.
        long timeout = 15 * 1000L;
        // The 15000 ms here matches the default that OkHttpStack checks against, so only requests
        // with another getTimeoutMs get a derived client. The User-Agent interceptor is added
        // before the cookie interceptor and so runs first.
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS).readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS).addInterceptor(new UserAgentInterceptor(userAgent))
                .addInterceptor(new CookieInterceptor(cookieManager));
        // With the flag set, the builder takes the platform default hostname verifier, and it
        // takes the platform default trust manager only if one is found; otherwise it keeps
        // OkHttp's own settings.
        if (trustAllCertificates)
        {
            trustAllCertificates(builder);
        }

        return builder;
    }

    private static void checkInitialized()
    {
        if (instance == null)
        {
            throw new NullPointerException("Must call init().");
        }
    }

    private static RequestQueue createQueue(Context context, int nThread, OkHttpClient httpClient)
    {
        // Create Cache
        cache = new com.android.volley.toolbox.DiskBasedCache(context.getCacheDir(), 50 * 1024 * 1024); // 50M
        // The static client is overwritten on each init, so getHttpClient returns the client from
        // the latest call.
        NetworkClient.httpClient = httpClient;

        // Create network
        com.android.volley.toolbox.BaseHttpStack networkStack = new OkHttpStack(NetworkClient.httpClient);
        // RetryingNetwork can answer a failed request with its cached entry, so the cache and the
        // network both have to be in place before the queue is built.
        RetryingNetwork network = new RetryingNetwork(networkStack);

        RequestQueue requestQueue = new RequestQueue(cache, network, nThread);
        // The queue is returned already started, with one cache dispatcher and nThread network
        // dispatchers.
        requestQueue.start();
        return requestQueue;
    }

    private static void trustAllCertificates(OkHttpClient.Builder builder)
    {
        // Verify hosts with the platform default verifier
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        builder.hostnameVerifier(hostnameVerifier);

        // Verify certificates with the platform default trust manager
        X509TrustManager trustManager = getDefaultTrustManager();
        if (trustManager != null)
        {
            builder.sslSocketFactory(createSocketFactory(trustManager), trustManager);
        }
    }

    private static X509TrustManager getDefaultTrustManager()
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned. A lookup failure, or no such manager,
            // gives null.
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (NoSuchAlgorithmException | KeyStoreException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static SSLSocketFactory createSocketFactory(X509TrustManager trustManager)
    {
        SSLSocketFactory sslSocketFactory;
        TrustManager[] managers = new TrustManager[]{trustManager};
        try
        {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, managers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        }
        catch (NoSuchAlgorithmException | KeyManagementException e)
        {
            e.printStackTrace();
            // If TLS setup fails, the platform default socket factory is used together with the
            // given trust manager.
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return sslSocketFactory;
    }

    private static class UserAgentInterceptor implements Interceptor
    {
        /**
         * This initializer runs before the constructor body, so a null or empty userAgent leaves
         * the http.agent system property as the value.
         */
        private String userAgent = System.getProperty("http.agent");

        UserAgentInterceptor(String userAgent)
        {
            if (!TextUtils.isEmpty(userAgent))
            {
                this.userAgent = userAgent;
            }
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException
        {
            // header() replaces any User-Agent the request already carried instead of adding a
            // second one.
            return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
        }
    }

    private NetworkClient(Context applicationContext, RequestQueue requestQueue)
    {
        this.requestQueue = requestQueue;
        // The ImageLoader keeps decoded bitmaps in a LoaderCache, which gets the application
        // context.
        imageLoader = new ImageLoader(this.requestQueue, new LoaderCache(applicationContext));
    }

    public static ResponseObserver getListener()
    {
        return listener;
    }
}
