/*
 * Runs one HTTP request synchronously through NetworkClient's Volley queue and returns the
 * response text. RequestOptions supplies the URL, headers, form params and, through its tag, the
 * params encoding. A RequestFuture serves as both the success and the error listener, so the
 * caller waits for whichever of the two arrives.
 */
package com.garlavo.common.request;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.common.request.error.RequestException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Deprecated
public final class RequestExecutor
{
    public static String execute(String url) throws RequestException
    {
        // The string may start with a "[tag]" prefix, which RequestOptions.parse splits off.
        return execute(RequestOptions.parse(url));
    }

    public static String execute(RequestOptions options) throws RequestException
    {
        final RequestFuture<String> future = RequestFuture.newFuture();
        // This is Volley's own StringRequest, not the project's BaseRequest subclass.
        StringRequest request = new StringRequest(getMethod(options), options.url, future, future) {
            public Map<String, String> getHeaders()
            {
                return buildHeaders(options);
            }

            protected Map<String, String> getParams()
            {
                return buildParams(options);
            }

            protected String getParamsEncoding()
            {
                return TextUtils.isEmpty(options.tag) ? super.getParamsEncoding() : options.tag;
            }
        };
        // A 30000 ms timeout is not the 15000 ms default, so OkHttpStack builds a derived client
        // for every request sent from here.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (options.cacheMode == RequestOptions.CacheMode.READ_NETWORK_ONLY)
        {
            request.setShouldCache(false);
        }
        NetworkClient.getRequestQueue().add(request);
        try
        {
            // This blocks with no time limit. Volley delivers results on the main thread, so this
            // method must be called off the main thread or it never returns.
            return future.get();
        }
        catch (InterruptedException | ExecutionException e)
        {
            // An ExecutionException here wraps the VolleyError from the request.
            throw new RequestException(e);
        }
    }

    /**
     * Volley's POST for HttpMethod.POST or for any request with at least one param, else GET. For
     * example, AUTO with one param gives POST, and AUTO with an empty list gives GET.
     */
    private static int getMethod(RequestOptions options)
    {
        return options.method == RequestOptions.HttpMethod.POST || options.params != null && !options.params.isEmpty()
                ? Request.Method.POST : Request.Method.GET;
    }

    private static Map<String, String> buildHeaders(RequestOptions options)
    {
        if (options.headers == null)
        {
            // With a header array, a later header with the same name replaces an earlier one in
            // the map.
            return Collections.emptyMap();
        }
        else
        {
            HashMap<String, String> headers = new HashMap<>();
            for (Header header : options.headers)
            {
                headers.put(header.getName(), header.getValue());
            }
            return headers;
        }
    }

    private static Map<String, String> buildParams(RequestOptions options)
    {
        // Returning null when there are no params makes Volley's getBody return null as well. A
        // forced POST then goes out with the empty body that OkHttpStack substitutes. For
        // duplicate param names, the last value wins.
        Map<String, String> params = null;
        if (options.params != null && !options.params.isEmpty())
        {
            params = new HashMap<>();
            for (NameValuePair keyValue : options.params)
            {
                params.put(keyValue.getName(), keyValue.getValue());
            }
        }
        return params;
    }
}
