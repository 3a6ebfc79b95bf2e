package com.garlavo.common.network.volley;

import android.text.TextUtils;

import com.android.volley.e_2;
import com.android.volley.k;
import com.android.volley.n;
import com.android.volley.p;
import com.android.volley.v;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.common.network.ResponseObserver;
import com.garlavo.common.network.RetryCountProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records the last response, or the error's response, in cacheEntry and reports errors to
 * NetworkClient's listener.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseRequest<T> extends n<T> implements RetryCountProvider
{
    private final p.b_2<T> listener;
    private int retryCount = 0;
    private k cacheEntry;
    /**
     * Matches "t=" plus digits anywhere, so "h/a?x=1&t=123" is keyed as "h/a?x=1&" with the
     * separator kept.
     */
    private final Pattern timestampPattern = Pattern.compile("t=[0-9]*");

    public BaseRequest(int method, String url, p.b_2<T> listener, p.a_2 errorListener)
    {
        super(method, url, errorListener);
        a(new e_2(15000, 1, 1.0f));
        this.listener = listener;
    }

    // Query URLs are keyed without their "t=" timestamp parameter.
    @Override
    public String d()
    {
        String url = c();
        String result;
        // URLs without "?" keep the inherited key unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("?"))
        {
            Matcher matcher = timestampPattern.matcher(url);
            result = matcher.replaceAll("");
        }
        else
        {
            result = super.d();
        }
        return result;
    }

    protected abstract p<T> parseResponse(k response);

    /**
     * Final, so the response is always recorded before a subclass parses it in parseResponse.
     */
    @Override
    protected final p<T> a(k response)
    {
        cacheEntry = response;
        return parseResponse(response);
    }

    @Override
    protected void b(T r)
    {
        // A null listener drops the result.
        if (listener != null)
        {
            listener.a(r);
        }
    }

    @Override
    public void b(v error)
    {
        // cacheEntry is overwritten with the error's response, which may be null; the observer
        // then gets 0.
        super.b(error);
        cacheEntry = error.a;
        ResponseObserver listener = NetworkClient.getListener();
        if (listener != null)
        {
            listener.onError(c(), error, cacheEntry != null ? cacheEntry.a : 0);
        }
    }

    @Override
    public byte[] p()
    {
        // Null or empty params give a null body rather than an empty array.
        Map<String, String> params = m();
        return params != null && params.size() > 0 ? encodeParams(params, n()) : null;
    }

    @Override
    public byte[] l()
    {
        Map<String, String> params = i();
        return params != null && params.size() > 0 ? encodeParams(params, j()) : null;
    }

    /**
     * Callers must pass a non-empty map, because entries[0] is read without a check. Pairs follow
     * the map's iteration order, e.g. {"a": "1 2"} encodes to "a=1+2". An unknown encoding becomes
     * a RuntimeException.
     */
    private byte[] encodeParams(Map<String, String> params, String paramsEncoding)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            @SuppressWarnings("unchecked") Map.Entry<String, String>[] entries = new Map.Entry[params.size()];
            entries = params.entrySet().toArray(entries);
            sb.append(URLEncoder.encode(entries[0].getKey(), paramsEncoding));
            sb.append('=');
            sb.append(URLEncoder.encode(entries[0].getValue(), paramsEncoding));
            for (int i = 1; i < entries.length; i++)
            {
                sb.append('&');
                sb.append(URLEncoder.encode(entries[i].getKey(), paramsEncoding));
                sb.append('=');
                sb.append(URLEncoder.encode(entries[i].getValue(), paramsEncoding));
            }
            return sb.toString().getBytes(paramsEncoding);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /**
     * retryCount is never assigned here, so without an override RetryingNetwork uses its default
     * mode.
     */
    @Override
    public int getRetryCount()
    {
        return retryCount;
    }

    /**
     * The charset comes from response.c, defaulting to "UTF-8". An unsupported one falls back to
     * the platform default charset with no BOM stripping.
     */
    public static String decodeResponse(k response)
    {
        try
        {
            String charSet = com.android.volley.toolbox.e_2.a(response.c, "UTF-8");
            String res = new String(response.b, charSet);
            return stripBom(res, charSet);
        }
        catch (UnsupportedEncodingException uee)
        {
            return new String(response.b);
        }
    }

    /**
     * Only a charset named UTF-8, in any case, has a leading U+FEFF removed.
     */
    private static String stripBom(String res, String charSet)
    {
        // Remove bom.
        if ("UTF-8".equalsIgnoreCase(charSet) && res.startsWith("\ufeff"))
        {
            res = res.substring(1);
        }
        return res;
    }
}
