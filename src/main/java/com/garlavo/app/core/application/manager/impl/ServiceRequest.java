/*
 * Adapts a service request to a Volley request. The method and URL are fixed at construction from
 * the service: GET sends parameters in the query string and POST sends them as a form body. A
 * response body is trimmed and parsed by the service itself. Parse failures and delivered errors
 * go to the error listener, and errors are also tracked.
 */
package com.garlavo.app.core.application.manager.impl;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.common.network.volley.ParsedRequest;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.services.NLSRequest;
import com.garlavo.services.ServiceResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import com.garlavo.common.parser.exception.ParseException;

public class ServiceRequest<T extends ServiceResponse> extends ParsedRequest {
    private final NLSRequest<T> service;

    @Override
    protected Object parseText(String text) throws ParseError {
        return parseBody(text);
    }

    public ServiceRequest(NLSRequest<T> service, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // getMethod and buildUrl are static because they run before super returns, before the
        // service field is set.
        super(getMethod(service), buildUrl(service), listener, errorListener);
        this.service = service;
        // Tags the request with the service's class name, so Volley can cancel all requests of one
        // service type by tag.
        setTag(service.getClass().getName());
    }

    @Override
    protected Map<String, String> getParams() {
        // For POST, the service's parameters form the body; GET keeps Volley's default, because
        // buildUrl already put them in the URL.
        return service.isUsePost() ? service.getRequestParams() : super.getParams();
    }

    @SuppressWarnings("unchecked")
    protected T parseBody(String body) throws ParseError {
        try {
            body = body != null ? body.trim() : null;
            return service.parseResponse(body);
        } catch (ParseException e) {
            e.printStackTrace();
            // Turning the failure into Volley's ParseError sends it to the error listener. In
            // APIManager.execute, that arrives as an ExecutionException and becomes NLSException.
            throw new ParseError(e);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        TrackingEvents.trackError("FEED_ERROR", error.getMessage());
    }

    public static int getMethod(NLSRequest<?> service) {
        return service.isUsePost() ? Method.POST : Method.GET;
    }

    public static String buildUrl(NLSRequest<?> service) {
        String url = AppSettings.SettingValues.get("nl.service.app.secure") + service.getMethodName();
        // The URL is the secure service base plus the method name, with the parameters appended
        // only for GET.
        return !service.isUsePost() ? appendQuery(url, service.getRequestParams()) : url;
    }

    public static String appendQuery(String input, Map<String, String> params) {
        String result = input;
        if (input != null && params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder(input);
            if (!input.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) builder.append("&");
                builder.append(entry.getKey());
                builder.append("=");
                builder.append(encodeParam(entry.getValue()));
                first = false;
            }
            result = builder.toString();
        }
        return result;
    }

    private static String encodeParam(String entry) {
        String result;
        try {
            // A null value is sent as an empty string, so {k: null} yields "k=".
            result = entry == null ? "" : URLEncoder.encode(entry, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = URLEncoder.encode(entry);
        }
        return result;
    }
}
