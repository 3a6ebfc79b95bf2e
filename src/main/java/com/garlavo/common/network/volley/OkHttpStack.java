/*
 * Connects Volley's HTTP stack to OkHttp. Each Volley request is rebuilt as an OkHttp request and
 * run synchronously on the calling dispatcher thread, and the OkHttp response is turned back into
 * Volley's HttpResponse with a streamed body. The shared client is used unless the request's
 * timeout differs from the default, in which case a derived client is built for that one call.
 * Volley method codes map to OkHttp verbs, with bodies taken from getBody or getPostBody.
 */
package com.garlavo.common.network.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unused", "WeakerAccess"})
public class OkHttpStack extends com.android.volley.toolbox.BaseHttpStack
{
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client)
    {
        this.client = client;
    }

    // A getTimeoutMs() of 15000 reuses the shared client. Any other value builds a one-off client with all
    // three timeouts set to it, e.g. 30000 for each.
    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError
    {
        // create new client if new timeout
        final int timeout = request.getTimeoutMs();
        OkHttpClient client = this.client;
        if (timeout != 15 * 1000) // default timeout is 15s
        {
            // newBuilder copies the shared client's configuration, interceptors included. Volley's
            // retry policy raises getTimeoutMs after a failed attempt, so a retried request also
            // goes down this path.
            OkHttpClient.Builder builder = client.newBuilder();
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            client = builder.build();
        }

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        okHttpRequestBuilder.url(request.getUrl());

        Map<String, String> headers = request.getHeaders();
        for (final String name : headers.keySet())
        {
            // addHeader appends the request's own headers one name at a time.
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }

        for (final String name : additionalHeaders.keySet())
        {
            // header() replaces a value that is already set, so a header BasicNetwork passes in
            // wins over a same-named request header.
            okHttpRequestBuilder.header(name, additionalHeaders.get(name));
        }

        setRequestBody(okHttpRequestBuilder, request);

        // execute blocks until the response headers arrive, and an IOException propagates up to
        // Volley's network layer.
        Response okHttpResponse = client.newCall(okHttpRequestBuilder.build()).execute();
        ResponseBody body = okHttpResponse.body();
        // contentLength is -1 when the length is unknown, and that value is passed on unchanged.
        // Volley reads the body from the byte stream.
        return body != null
                ? new HttpResponse(okHttpResponse.code(), toHeaders(okHttpResponse.headers()),
                        (int) body.contentLength(), body.byteStream())
                : new HttpResponse(okHttpResponse.code(), toHeaders(okHttpResponse.headers()));
    }

    private static List<Header> toHeaders(Headers responseHeaders)
    {
        // One Header is added for each value, so a repeated name keeps all of its values in order.
        // Empty names are dropped.
        List<Header> headers = new ArrayList<>(responseHeaders.size());
        for (String name : responseHeaders.names())
        {
            if (!TextUtils.isEmpty(name))
            {
                for (String value : responseHeaders.values(name))
                {
                    headers.add(new Header(name, value));
                }
            }
        }
        return headers;
    }

    private static void setRequestBody(okhttp3.Request.Builder builder, Request request) throws AuthFailureError
    {
        switch (request.getMethod())
        {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // A body is set only when getPostBody() returns one; otherwise no method is set here.
                byte[] postBody = request.getPostBody();
                // When there is no post body, OkHttp's builder falls back to its default method,
                // GET.
                if (postBody != null)
                {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            // Any other method code throws.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    // Returns an empty body when getBody() gives none; the content type comes from getBodyContentType().
    private static RequestBody createRequestBody(Request request) throws AuthFailureError
    {
        // OkHttp rejects POST, PUT and PATCH without a body, so a null body is sent as an empty
        // array instead.
        byte[] body = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()),
                body == null ? new byte[0] : body);
    }
}
