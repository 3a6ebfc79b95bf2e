/*
 * Carries the settings for a RequestExecutor call as public mutable fields. An instance is built
 * by create, or by parse from a string that may begin with a bracketed tag.
 */
package com.garlavo.common.request;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Deprecated
public final class RequestOptions
{
    public String tag;
    public String url = null;
    public CacheMode cacheMode = null;
    public HttpMethod method = null;
    public List<NameValuePair> params = null;
    public Header[] headers = null;

    private RequestOptions()
    {
    }

    public static RequestOptions create()
    {
        return new RequestOptions();
    }

    public static RequestOptions parse(String urlAndTag)
    {
        RequestOptions options = create();
        if (urlAndTag != null)
        {
            // The trimmed whole string stays as the url unless a "[tag]" prefix closed by "]" is
            // found. Null input leaves url null.
            options.url = urlAndTag = urlAndTag.trim();
            if (urlAndTag.length() < 2 || urlAndTag.charAt(0) != '[')
            {
                return options;
            }
            int tagEnd = urlAndTag.indexOf(']', 1);
            if (tagEnd == -1)
            {
                return options;
            }
            options.url = urlAndTag.substring(tagEnd + 1);
            if (tagEnd > 1)
            {
                options.tag = urlAndTag.substring(1, tagEnd);
            }
        }
        return options;
    }

    public enum HttpMethod
    {
        AUTO,
        POST
    }

    public enum CacheMode
    {
        /**
         * RequestExecutor turns off Volley caching only for READ_NETWORK_ONLY, while
         * READ_CACHE_IF_NEEDED and null keep Volley's default caching.
         */
        READ_NETWORK_ONLY(false, true, false, false),
        READ_CACHE_IF_NEEDED(true, true, false, true);

        public final boolean readCache;
        public final boolean writeCache;
        public final boolean forceRefresh;
        public final boolean allowStale;

        CacheMode(boolean readCache, boolean writeCache, boolean forceRefresh, boolean allowStale)
        {
            this.readCache = readCache;
            this.writeCache = writeCache;
            this.forceRefresh = forceRefresh;
            this.allowStale = allowStale;
        }
    }
}
