package com.garlavo.common.network.volley;

import com.android.volley.k;
import com.android.volley.p;
import com.android.volley.toolbox.e_2;

@SuppressWarnings("unused")
public class StringRequest extends BaseRequest<String>
{
    public StringRequest(int method, String url, p.b_2<String> listener, p.a_2 errorListener)
    {
        super(method, url, listener, errorListener);
    }

    /**
     * Delivers the decoded text as is, with any UTF-8 BOM already removed.
     */
    @Override
    protected p<String> parseResponse(k response)
    {
        return p.a(decodeResponse(response), e_2.a(response));
    }
}
