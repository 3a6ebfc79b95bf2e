/*
 * Bridges a java.net.CookieManager and OkHttp for each call that passes through the interceptor.
 * Before the request goes on, the manager is asked for the cookies that match the request URI and
 * its current headers. Those cookies are flattened into a single Cookie header. After the response
 * comes back, its headers are handed to the same manager under the same URI. The manager is the
 * only shared state, so every client that uses this interceptor shares one cookie store.
 */
package com.garlavo.common.network;

import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Moves cookies between a java.net.CookieManager and OkHttp: the manager's cookies for the url go
 * out with each request, and the response's Set-Cookie headers go back into the manager.
 */
public class CookieInterceptor implements Interceptor
{
    /**
     * Shared with whoever built the interceptor: cookies stored here from a response are the ones
     * sent on later requests.
     */
    private final CookieManager cookieManager;

    public CookieInterceptor(CookieManager cookieManager)
    {
        this.cookieManager = cookieManager;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException
    {
        Request request = chain.request();
        URI uri = request.url().uri();
        Request.Builder builder = request.newBuilder();
        // The request headers are passed along because CookieManager.get takes them as an
        // argument; the returned map holds request header names mapped to their values.
        Map<String, List<String>> cookies = cookieManager.get(uri, request.headers().toMultimap());
        for (Map.Entry<String, List<String>> entry : cookies.entrySet())
        {
            // Only the Cookie entry is used; any other key gives an empty string and is skipped.
            String header = "Cookie".equalsIgnoreCase(entry.getKey()) ? join(entry.getValue()) : "";
            if (!header.isEmpty())
            {
                // OkHttp's header() replaces any Cookie header the request already had instead of
                // adding a second one.
                builder.header("Cookie", header);
            }
        }

        Response response = chain.proceed(builder.build());
        // Stored under the request URI, so the manager files the response's Set-Cookie values by
        // the host and path that were asked for.
        cookieManager.put(uri, response.headers().toMultimap());
        return response;
    }

    /**
     * The manager writes RFC 2965 cookies as name="value";$Path="/" with a leading $Version entry:
     * only the name=value pairs, unquoted, go into the header.
     */
    private static String join(List<String> values)
    {
        StringBuilder sb = new StringBuilder();
        for (String value : values)
        {
            // Example: the value $Version="1"; sid="abc";$Path="/" splits into three parts; the $
            // parts are skipped and sid="abc" becomes sid=abc.
            for (String part : value.split(";"))
            {
                String pair = part.trim();
                int equals = pair.indexOf('=');
                if (pair.isEmpty() || pair.startsWith("$") || equals < 0)
                {
                    continue;
                }
                String cookieValue = pair.substring(equals + 1);
                // The length check keeps a value that is a lone quote character from being cut
                // with substring(1, 0), which would throw.
                if (cookieValue.length() > 1 && cookieValue.startsWith("\"") && cookieValue.endsWith("\""))
                {
                    cookieValue = cookieValue.substring(1, cookieValue.length() - 1);
                }
                // Pairs from every part and every list value are joined with "; ", e.g. a=1 and
                // b=2 give a=1; b=2.
                if (sb.length() > 0)
                {
                    sb.append("; ");
                }
                // The name ends at the first '=', so a value that contains '=' itself is kept
                // whole.
                sb.append(pair, 0, equals).append('=').append(cookieValue);
            }
        }
        return sb.toString();
    }
}
