/*
 * Base of every NLS call: a subclass supplies the path and the response class and puts its
 * parameters. The sender reads getRequestParams, hands the answer text to parseResponse, and
 * passes the result to checkResponse, in that order.
 */
package com.garlavo.services;

import android.text.TextUtils;

import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.exception.ParseException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call of the NLS service. The call goes to the URL of setting "nl.service.app.secure"
 * followed by {@link #getMethodName()} (a path such as "/service/checkgames"); its parameters are
 * sent as the query string of a GET, or as a form body (application/x-www-form-urlencoded) of a
 * POST when {@link #isUsePost()}. The answer is a JSON object read by the parser into the request's
 * response class. Its top-level "code" is "success" when the call went through; any other code
 * makes {@link #checkResponse} throw an {@link NLSException}, except for requests whose callers
 * read the code themselves ({@link #isErrorCode} overridden).
 */
public abstract class NLSRequest<T extends ServiceResponse> {

    /**
     * Insertion order is kept, so parameters go out in the order they were first put; putting a
     * name again replaces its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public abstract String getMethodName();

    protected abstract Class<T> getResponseClass();

    public boolean isUsePost() {
        return false;
    }

    /**
     * A null value removes the parameter.
     */
    public void putParam(String name, String value) {
        // Dropping nulls keeps every stored value a real string.
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
    }

    protected void putListParam(String name, List<String> values) {
        // A null or empty list removes the parameter; ["a","b"] is stored as "a,b".
        putParam(name, values == null || values.isEmpty() ? null : TextUtils.join(",", values));
    }

    public Map<String, String> getRequestParams() {
        // The live map is returned, so changes made through it change what is sent.
        return params;
    }

    public T parseResponse(String text) throws ParseException {
        T response = JsonParser.parse(text, getResponseClass());
        // A null from the parser becomes a ParseException, so this method never returns null.
        if (response == null) {
            throw new ParseException("empty answer of " + getMethodName());
        }
        return response;
    }

    /**
     * Returns the response, or throws when its code is an error code.
     */
    public T checkResponse(T response) throws NLSException {
        if (response != null && isErrorCode(response.getCode())) {
            // Only BaseServiceResponse has a message; other response types give an exception with
            // the code alone.
            String message = response instanceof BaseServiceResponse ? ((BaseServiceResponse) response).getMessage() : null;
            throw new NLSException(response.getCode(), message);
        }
        return response;
    }

    /**
     * A missing code or "success" is no error; any other code is.
     */
    protected boolean isErrorCode(String code) {
        // Case is ignored, so "SUCCESS" passes; subclasses that return false make checkResponse a
        // plain pass-through.
        return code != null && !"success".equalsIgnoreCase(code);
    }
}
