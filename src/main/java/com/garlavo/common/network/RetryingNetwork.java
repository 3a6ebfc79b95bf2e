package com.garlavo.common.network;

import com.android.volley.j;
import com.android.volley.k;
import com.android.volley.n;
import com.android.volley.v;

@SuppressWarnings("WeakerAccess")
public class RetryingNetwork extends com.android.volley.toolbox.b_2
{
    private static int defaultRetryCount = 0;

    public RetryingNetwork(com.android.volley.toolbox.a_2 httpStack)
    {
        super(httpStack);
    }

    /**
     * Modes come from getRetryMode. Mode 0 rethrows as usual, mode 1 answers any v error with a
     * response built from the request's e() entry, and mode 2 does so only for j errors. Unlisted
     * values such as 3 behave as 0.
     */
    @Override
    public k a(n<?> request) throws v
    {
        k response;
        switch (getRetryMode(request))
        {
            default:
            case 0:
                response = super.a(request);
                break;
            case 1:
                try
                {
                    response = super.a(request);
                }
                catch (v e)
                {
                    com.android.volley.b_2.a_2 cacheEntry = request.e();
                    response = new k(cacheEntry.a, cacheEntry.g);
                }
                break;
            case 2:
                try
                {
                    response = super.a(request);
                }
                catch (j e)
                {
                    com.android.volley.b_2.a_2 cacheEntry = request.e();
                    response = new k(cacheEntry.a, cacheEntry.g);
                }
                break;
        }

        return response;
    }

    /**
     * @return 0: no fallback, 1: fall back to the cached entry on any error,
     * 2: fall back to the cached entry on com.android.volley.j errors
     */
    private int getRetryMode(n<?> request)
    {
        if (!request.q() || request.e() == null)
        {
            return 0;
        }

        if (request instanceof RetryCountProvider && ((RetryCountProvider) request).getRetryCount() != 0)
        {
            return ((RetryCountProvider) request).getRetryCount();
        }

        return defaultRetryCount;
    }
}
