/*
 * Request that delivers the decoded response body as a String, with cache headers parsed from the
 * response.
 */
package com.garlavo.common.network.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

@SuppressWarnings("unused")
public class StringRequest extends BaseRequest<String>
{
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseResponse(NetworkResponse response)
    {
        return Response.success(decodeResponse(response), HttpHeaderParser.parseCacheHeaders(response));
    }
}
