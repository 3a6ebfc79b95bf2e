/*
 * Asks for the stream of one content: type and id are fixed at construction, gs and ppkey are put
 * by the caller, and getParameters gives all of them as JSON.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * GET {nl.service.app.secure}/service/publishpoint?type={video|game|channel}&id={content id}
 * [&gs={game state}][&ppkey={publish point key}]: the stream of one content for this viewer.
 */
public class NLSPublishPointRequest extends NLSRequest<NLSPublishPointResponse> {

    public NLSPublishPointRequest(String type, String id) {
        // A null type or id removes that parameter rather than sending it empty.
        putParam("type", type);
        putParam("id", id);
    }

    @Override
    public String getMethodName() {
        return "/service/publishpoint";
    }

    @Override
    protected Class<NLSPublishPointResponse> getResponseClass() {
        return NLSPublishPointResponse.class;
    }

    /**
     * The request's parameters as a JSON object (handed to a cast receiver).
     */
    public JSONObject getParameters() {
        JSONObject parameters = new JSONObject();
        try {
            // Copies entries in put order; later putParam calls do not change the returned object.
            for (Map.Entry<String, String> entry : getRequestParams().entrySet()) {
                parameters.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the object built so far is returned.
            e.printStackTrace();
        }
        return parameters;
    }
}
