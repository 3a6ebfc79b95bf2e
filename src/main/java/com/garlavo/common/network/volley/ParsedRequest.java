package com.garlavo.common.network.volley;

import com.android.volley.k;
import com.android.volley.m;
import com.android.volley.p;
import com.android.volley.toolbox.e_2;

public abstract class ParsedRequest<T> extends BaseRequest<T>
{
    public ParsedRequest(int method, String url, p.b_2<T> listener, p.a_2 errorListener)
    {
        super(method, url, listener, errorListener);
    }

    protected abstract T parseText(String responseString) throws m;

    /**
     * An m thrown by parseText becomes an error result rather than propagating, so subclasses
     * report unparsable text by throwing m.
     */
    @Override
    protected p<T> parseResponse(k response)
    {
        String text = decodeResponse(response);
        p<T> result;
        try
        {
            result = p.a(parseText(text), e_2.a(response));
        }
        catch (m e)
        {
            result = p.a(e);
        }
        return result;
    }
}
