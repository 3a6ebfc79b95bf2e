package com.garlavo.common.network.volley;

import android.text.TextUtils;

import com.android.volley.g;
import com.android.volley.n;
import com.android.volley.toolbox.f_2;

import d.aa;
import d.ab;
import d.ac;
import d.s;
import d.v;
import d.w;
import d.z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unused", "WeakerAccess"})
public class OkHttpStack extends com.android.volley.toolbox.a_2
{
    private final w client;

    public OkHttpStack(w client)
    {
        this.client = client;
    }

    // A t() of 15000 reuses the shared client. Any other value builds a one-off client with all
    // three timeouts set to it, e.g. 30000 for each.
    @Override
    public f_2 a(n<?> request, Map<String, String> additionalHeaders)
            throws IOException
    {
        // create new client if new timeout
        final int timeout = request.t();
        w client = this.client;
        if (timeout != 15 * 1000) // default timeout is 15s
        {
            w.a_2 builder = client.y();
            builder.a(timeout, TimeUnit.MILLISECONDS);
            builder.b(timeout, TimeUnit.MILLISECONDS);
            builder.c(timeout, TimeUnit.MILLISECONDS);
            client = builder.a();
        }

        z.a_2 okHttpRequestBuilder = new z.a_2();
        okHttpRequestBuilder.url(request.c());

        Map<String, String> headers = request.h();
        for (final String name : headers.keySet())
        {
            okHttpRequestBuilder.addHeader(name, headers.get(name));
        }

        // These are added with header() after the request's own headers, so on a shared name these
        // values replace them.
        for (final String name : additionalHeaders.keySet())
        {
            okHttpRequestBuilder.header(name, additionalHeaders.get(name));
        }

        setRequestBody(okHttpRequestBuilder, request);

        ab okHttpResponse = client.a(okHttpRequestBuilder.build()).execute();
        ac body = okHttpResponse.f();
        // Without a body, the result carries only the status and headers.
        return body != null
                ? new f_2(okHttpResponse.b(), toHeaders(okHttpResponse.e()),
                        (int) body.contentLength(), body.byteStream())
                : new f_2(okHttpResponse.b(), toHeaders(okHttpResponse.e()));
    }

    // Entries with an empty name are skipped, and each value of a repeated header becomes its own
    // entry.
    private static List<g> toHeaders(s responseHeaders)
    {
        List<g> headers = new ArrayList<>(responseHeaders.a());
        for (String name : responseHeaders.b())
        {
            if (!TextUtils.isEmpty(name))
            {
                for (String value : responseHeaders.b(name))
                {
                    headers.add(new g(name, value));
                }
            }
        }
        return headers;
    }

    private static void setRequestBody(z.a_2 builder, n request)
    {
        switch (request.a())
        {
            case -1: // deprecated GET or POST
                // A body is set only when l() returns one; otherwise no method is set here.
                byte[] postBody = request.l();
                if (postBody != null)
                {
                    builder.post(aa.a(v.a(request.k()), postBody));
                }
                break;
            case 0: // GET
                builder.get();
                break;
            case 3: // DELETE
                builder.delete();
                break;
            case 1: // POST
                builder.post(createRequestBody(request));
                break;
            case 2: // PUT
                builder.put(createRequestBody(request));
                break;
            case 4: // HEAD
                builder.head();
                break;
            case 5: // OPTIONS
                builder.method("OPTIONS", null);
                break;
            case 6: // TRACE
                builder.method("TRACE", null);
                break;
            case 7: // PATCH
                builder.patch(createRequestBody(request));
                break;
            // Any code outside -1 to 7 throws.
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    // Returns null when p() gives no body; the content type comes from o().
    private static aa createRequestBody(n request)
    {
        byte[] body = request.p();
        return body == null ? null
                : aa.a(v.a(request.o()), body);
    }
}
