package com.garlavo.common.network.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlavo.common.network.NetworkClient;
import com.garlavo.common.network.ResponseObserver;
import com.garlavo.common.network.RetryModeProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the last response, or the error's response, and reports errors to NetworkClient's
 * listener.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseRequest<T> extends Request<T> implements RetryModeProvider
{
    private final Response.Listener<T> listener;
    private int retryMode = 0;
    private NetworkResponse lastResponse;
    /**
     * Matches a "t" parameter with its digits, so "h/a?x=1&t=123" is keyed as "h/a?x=1&" with the
     * separator kept.
     */
    private final Pattern timestampPattern = Pattern.compile("(?<=[?&])t=[0-9]*");

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.listener = listener;
    }

    // Query URLs are keyed without their "t=" timestamp parameter.
    @Override
    public String getCacheKey()
    {
        String url = getUrl();
        String result;
        // URLs without "?" keep the inherited key unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("?"))
        {
            Matcher matcher = timestampPattern.matcher(url);
            result = matcher.replaceAll("");
        }
        else
        {
            result = super.getCacheKey();
        }
        return result;
    }

    protected abstract Response<T> parseResponse(NetworkResponse response);

    /**
     * Final, so the response is always recorded before a subclass parses it in parseResponse.
     */
    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response)
    {
        lastResponse = response;
        return parseResponse(response);
    }

    @Override
    protected void deliverResponse(T r)
    {
        // A null listener drops the result.
        if (listener != null)
        {
            listener.onResponse(r);
        }
    }

    @Override
    public void deliverError(VolleyError error)
    {
        // lastResponse is overwritten with the error's response, which may be null; the observer
        // then gets 0.
        super.deliverError(error);
        lastResponse = error.networkResponse;
        ResponseObserver listener = NetworkClient.getListener();
        if (listener != null)
        {
            listener.onError(getUrl(), error, lastResponse != null ? lastResponse.statusCode : 0);
        }
    }

    /**
     * Volley's own returns null too but declares AuthFailureError; this one lets subclasses call
     * super.getParams() without it.
     */
    @Override
    protected Map<String, String> getParams()
    {
        return null;
    }

    @Override
    public byte[] getBody()
    {
        // Null or empty params give a null body rather than an empty array.
        Map<String, String> params = getParams();
        return params != null && params.size() > 0 ? encodeParams(params, getParamsEncoding()) : null;
    }

    @Override
    public byte[] getPostBody() throws AuthFailureError
    {
        Map<String, String> params = getPostParams();
        return params != null && params.size() > 0 ? encodeParams(params, getPostParamsEncoding()) : null;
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
     * retryMode is never assigned here, so without an override RetryingNetwork uses its default
     * mode.
     */
    @Override
    public int getRetryMode()
    {
        return retryMode;
    }

    /**
     * The charset comes from response.headers, defaulting to "UTF-8". An unsupported one falls back to
     * the platform default charset with no BOM stripping.
     */
    public static String decodeResponse(NetworkResponse response)
    {
        try
        {
            String charSet = com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            String res = new String(response.data, charSet);
            return stripBom(res, charSet);
        }
        catch (UnsupportedEncodingException uee)
        {
            return new String(response.data);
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
