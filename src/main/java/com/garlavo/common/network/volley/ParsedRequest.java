/*
 * Base for requests whose decoded response text is turned into a typed result by a subclass's
 * parseText. A success carries cache headers parsed from the response, which gives RetryingNetwork
 * a cached entry to fall back on.
 */
package com.garlavo.common.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public abstract class ParsedRequest<T> extends BaseRequest<T>
{
    public ParsedRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    /**
     * This receives the text after charset decoding and after a UTF-8 BOM has been removed.
     */
    protected abstract T parseText(String responseString) throws ParseError;

    /**
     * A ParseError thrown by parseText becomes an error result rather than propagating, so
     * subclasses report unparsable text by throwing ParseError.
     */
    @Override
    protected Response<T> parseResponse(NetworkResponse response)
    {
        String text = decodeResponse(response);
        Response<T> result;
        try
        {
            result = Response.success(parseText(text), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (ParseError e)
        {
            result = Response.error(e);
        }
        return result;
    }
}
