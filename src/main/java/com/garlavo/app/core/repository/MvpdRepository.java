/*
 * Forwards Mvpd calls to APIManager.getDefault(): listing what is available, fetching provider
 * info with or without login, registration info, and a WebView login. Errors are printed, not
 * rethrown; the getters then return null, so callers must treat null as failure.
 */
package com.garlavo.app.core.repository;

import android.webkit.WebView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.service.web.MvpdLoginListener;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;

import java.util.List;

public class MvpdRepository {
    APIManager apiManager;

    public MvpdRepository() {
    }

    public void mvpdLogin(V5ProviderInfo v5ProviderInfo, WebView webView, MvpdLoginListener listener){
        try {
            // Any exception is swallowed after printing, so a failure here reaches the caller
            // neither as a return value nor as a throw.
            APIManager.getDefault().mvpdLogin( v5ProviderInfo,  webView,  listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<V5Mvpd> getMvpdList() {
        try {
            return APIManager.getDefault().getMvpdAvailableList();
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public V5ProviderInfo getProviderInfo(V5Mvpd mvpd) {
        try {
            // The true argument is the only difference from getProviderInfoWithoutLogin, which
            // passes false for the same call.
            return APIManager.getDefault().getMvpdProviderInfo(mvpd, true);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }


    public V5ProviderInfo getProviderInfoWithoutLogin(V5Mvpd mvpd) {
        try {
            return APIManager.getDefault().getMvpdProviderInfo(mvpd, false);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public V5ProviderInfo getRegisterProviderInfo(V5Mvpd mvpd) {
        try {
            // Only RequestException and ParseException are caught here; unchecked exceptions still
            // reach the caller.
            return APIManager.getDefault().getMvpdRegisterProviderInfo(mvpd);
        } catch (RequestException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

}
