/*
 * Renews the linked device's session, naming the device by its Android ID; with the default
 * isErrorCode, any code but success makes checkResponse throw.
 */
package com.garlavo.services.request;

import android.app.Application;
import android.provider.Settings;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.NLSRequest;

/**
 * GET {nl.service.app.secure}/service/refreshsession?deviceid={android id}: signs the linked
 * device in again; {"code":"success"} when it did, another code when it could not.
 */
public class RefreshSessionRequest extends NLSRequest<BaseServiceResponse> {

    public RefreshSessionRequest(Application application) {
        // The ID is read once, when the request is built; if Settings returns null, putParam
        // leaves deviceid out.
        putParam("deviceid", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public String getMethodName() {
        return "/service/refreshsession";
    }

    @Override
    protected Class<BaseServiceResponse> getResponseClass() {
        return BaseServiceResponse.class;
    }
}
