/*
 * Sends one HTTP request described by a RequestOptions through the shared Volley queue and blocks
 * until the string body arrives. executeRequest builds an anonymous StringRequest whose headers,
 * form parameters and parameter encoding are computed from the same options by the private
 * helpers. It picks GET or POST through getRequestMethod, applies the retry and cache policy, then
 * waits on a RequestFuture.
 */
package com.garlavo.app.core.network;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.common.network.volley.StringRequest;
import com.garlavo.common.request.RequestOptions;
import com.garlavo.common.request.error.RequestException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public class RequestExecutor {

    public static String executeRequest(final RequestOptions options) throws RequestException {
        RequestFuture<String> future = RequestFuture.newFuture();

        // The future is passed twice, as the response listener and as the error listener, so
        // future.get() either returns the body or throws with the Volley error wrapped in an
        // ExecutionException.
        StringRequest request = new StringRequest(getRequestMethod(options), options.url, future, future) {
            @Override
            public Map<String, String> getHeaders() {
                return buildHeaders(options);
            }

            @Override
            protected Map<String, String> getParams() {
                return buildQueryParams(options);
            }

            @Override
            protected String getParamsEncoding() {
                // A non-empty tag replaces Volley's default parameter encoding; a null or empty
                // tag keeps the default.
                return TextUtils.isEmpty(options.tag) ? super.getParamsEncoding() : options.tag;
            }
        };
        // 30000 ms initial timeout with one retry, using Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (options.cacheMode == RequestOptions.CacheMode.READ_NETWORK_ONLY){
            request.setShouldCache(false);
        }

        NetworkClient.getRequestQueue().add(request);

        try {
            // Blocks the calling thread until the queue delivers a result; both interruption and
            // request failure surface to the caller as RequestException.
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            throw new RequestException(e);
        }
    }

    private static int getRequestMethod(final RequestOptions options){
        // Any non-empty parameter list forces POST even when GET was asked for, because the
        // parameters travel in the body; for example, method GET with one name/value pair yields
        // POST.
        if ((options.method == RequestOptions.HttpMethod.POST) || ((options.params != null) && !options.params.isEmpty())) {
            return Request.Method.POST;
        }else {
            return Request.Method.GET;
        }
    }

    private static Map<String, String> buildHeaders(final RequestOptions options){
        if (options.headers == null){
            return Collections.emptyMap();
        }

        Map<String, String> map = new HashMap<>();
        for (Header header : options.headers) {
            // Duplicate header names collapse into one entry, with the last value winning.
            map.put(header.getName(), header.getValue());
        }
        return map;
    }

    private static Map<String, String> buildQueryParams(final RequestOptions options){
        if ((options.params == null) || options.params.isEmpty()){
            // Returning null tells Volley there is no body to encode.
            return null;
        }

        Map<String, String> map = new HashMap<>();
        for (NameValuePair nameValuePair : options.params) {
            map.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        return map;
    }

}
