/*
 * Holds the stream path and, for protected content, its DRM token.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;

/**
 * Answer of the publish point: {"code":"success","path":"http://.../stream.m3u8","drmToken":"..."};
 * drmToken only for DRM protected content. A viewer without access gets e.g.
 * {"code":"noaccess"}.
 */
public class NLSPublishPointResponse extends BaseServiceResponse {

    private String path;
    /**
     * A null token is expected for content without DRM, not a sign of failure.
     */
    private String drmToken;

    public String getPath() {
        return path;
    }

    public String getDRMToken() {
        return drmToken;
    }
}
