package com.garlavo.common.network;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

@SuppressWarnings("WeakerAccess")
public class RetryingNetwork extends com.android.volley.toolbox.BasicNetwork
{
    private static int defaultRetryMode = 0;

    public RetryingNetwork(com.android.volley.toolbox.BaseHttpStack httpStack)
    {
        super(httpStack);
    }

    /**
     * Modes come from getRetryMode. Mode 0 rethrows as usual, mode 1 answers any VolleyError with a
     * response built from the request's cache entry, and mode 2 does so only for NetworkError. Unlisted
     * values such as 3 behave as 0.
     */
    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError
    {
        NetworkResponse response;
        switch (getRetryMode(request))
        {
            default:
            case 0:
                response = super.performRequest(request);
                break;
            case 1:
                try
                {
                    response = super.performRequest(request);
                }
                catch (VolleyError e)
                {
                    com.android.volley.Cache.Entry cacheEntry = request.getCacheEntry();
                    response = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                }
                break;
            case 2:
                try
                {
                    response = super.performRequest(request);
                }
                catch (NetworkError e)
                {
                    com.android.volley.Cache.Entry cacheEntry = request.getCacheEntry();
                    response = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                }
                break;
        }

        return response;
    }

    /**
     * @return 0: no fallback, 1: fall back to the cached entry on any error,
     * 2: fall back to the cached entry on com.android.volley.NetworkError
     */
    private int getRetryMode(Request<?> request)
    {
        if (!request.shouldCache() || request.getCacheEntry() == null)
        {
            return 0;
        }

        if (request instanceof RetryModeProvider && ((RetryModeProvider) request).getRetryMode() != 0)
        {
            return ((RetryModeProvider) request).getRetryMode();
        }

        return defaultRetryMode;
    }
}
