/*
 * A single-method callback, so a lambda can implement it; it only receives failure details and
 * returns nothing.
 */
package com.garlavo.common.network;

import com.android.volley.VolleyError;

/**
 * Told of every failed BaseRequest: its url, the error and the HTTP status (0 without a response).
 */
public interface ResponseObserver
{
    void onError(String url, VolleyError error, int statusCode);
}
