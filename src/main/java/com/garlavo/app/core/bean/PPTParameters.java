/*
 * Bundles what is needed to start playback of an entry: the UI entry, a stream path taken from a
 * publish-point response, a cast JSON object, and a DRM license and token. getMediaRequest turns
 * these into a MediaRequest. It always copies the path, and it attaches the DRM data only when
 * isDrm is true.
 */
package com.garlavo.app.core.bean;

import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

import org.json.JSONObject;

public class PPTParameters {
    private UIEntry uiEntry;
    //判断是否是DRM视频
    private boolean isDrm;
    private String path;
    private JSONObject castPPTJsonObject;
    private String drmLicense;
    private String drmToken;

    public PPTParameters(UIEntry uiEntry, boolean isDrm, NLSPublishPointResponse pptResponse, JSONObject castJsonObject,
            String drmLicense, String drmToken) {
        this.uiEntry = uiEntry;
        this.isDrm = isDrm;
        // A null response leaves path null instead of throwing, and getMediaRequest then passes
        // that null on.
        this.path = pptResponse == null ? null : pptResponse.getPath();
        castPPTJsonObject=castJsonObject;
        this.drmLicense = drmLicense;
        this.drmToken = drmToken;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getCastPPTJsonObject(){
        return castPPTJsonObject;
    }

    public UIEntry getUiEntry() {
        return uiEntry;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public String getDrmLicense() {
        return drmLicense;
    }

    public String getDrmToken() {
        return drmToken;
    }

    public MediaRequest getMediaRequest() {
        MediaRequest mediaRequest = new MediaRequest();
        mediaRequest.setPath(this.path);
        // When isDrm is false, the license and token are ignored even if they were supplied.
        if (isDrm) {
            mediaRequest.setDrm(drmLicense, drmToken);
        }
        return mediaRequest;
    }
}
