/*
 * Checks the cache key of a GET StringRequest. A t parameter is dropped together with its value,
 * but the & before it stays: "start=10&t=123" gives "start=10&". A URL without t keeps every
 * parameter, so format=xml is not touched.
 */
package com.garlavo.common.network.volley;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseRequestTest {

    private static String key(String url) {
        // Both listeners are null because the request is never sent; only its cache key is read.
        return new StringRequest(Request.Method.GET, url, null, null).getCacheKey();
    }

    @Test
    public void cacheKeyDropsOnlyTheTimestampParameter() {
        assertEquals("http://h/feed?start=10&", key("http://h/feed?start=10&t=123"));
        assertEquals("http://h/feed?start=20&format=xml", key("http://h/feed?start=20&format=xml"));
    }

}
