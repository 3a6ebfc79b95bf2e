/*
 * Builds playback parameters for a UIEntry in the background. loadParameters starts a PptTask that
 * creates a publish-point request, executes it through the API service, checks the DRM token and
 * finds a Widevine license server URL, then wraps all of it in PPTParameters. Every failure along
 * the way yields null instead of an exception. The loader holds one task at a time, and both a new
 * load and cancel() cancel the current one. The license URL is kept in ServiceConfigManager, which
 * this code fills the first time it is needed.
 */
package com.garlavo.app.core.loader;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.ServiceConfigManager;
import com.garlavo.app.core.bean.PPTParameters;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.bean.drm.NLSServiceConfigRequest;
import com.garlavo.app.core.bean.drm.NLSServiceConfigResponse;
import com.garlavo.app.core.repository.ApiHolder;
import com.garlavo.app.core.util.PptRequestFactory;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;
import com.garlavo.services.NLSException;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.response.NLSPublishPointResponse;

import javax.inject.Inject;

/**
 * PPTLoader used to load ppt from server.
 */
public class PptLoader extends BaseDataLoader {

    /**
     * Kept so the task can pass it to PptRequestFactory when it builds the request.
     */
    private Context context;
    private PptTask task;

    public PptLoader(Context context, Request request) {
        super(context, request);
        this.context = context;
    }

    @Inject
    ApiHolder service;

    public void loadParameters(LoaderCallback<PPTParameters> listener, UIEntry entry, String publishPointKey) {
        if (task != null) {
            task.cancel();
        }

        task = new PptTask(listener, entry, publishPointKey);
        task.execute();
    }

    /**
     * Cancels the current task without starting another. The reference is kept.
     */
    public void cancel(){
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Only UIProgram entries can require DRM; any other UIEntry counts as not requiring it.
     */
    private boolean isDrmRequired(UIEntry entry) {
        return entry instanceof UIProgram &&((UIProgram) entry).isDrm();
    }


    public class PptTask extends LoadTask {

        private UIEntry entry;
        private String publishPointKey;

        @Override
        protected Object loadInBackground() {

            return load();
        }

        PptTask(LoaderCallback<PPTParameters> listener, UIEntry entry, String publishPointKey) {
            super(listener);
            this.entry = entry;
            this.publishPointKey = publishPointKey;
        }

        protected PPTParameters load() {
            NLSPublishPointRequest request = PptRequestFactory.createRequest(context, entry, publishPointKey);

            // The factory can return no request for this entry and key, and the task then ends
            // with null.
            if (request == null) {
                return null;
            }

            // Stays null if the call throws, and the else branch below turns that into a null
            // result.
            NLSPublishPointResponse response = null;
            try {
                response = APIManager.getDefault().execute(request);
            } catch (NLSException e) {
                e.printStackTrace();
            }
            if (response != null) {
                // A program that needs DRM but arrives without a token gets no parameters.
                if(isDrmRequired(entry) && TextUtils.isEmpty(response.getDRMToken())){
                    return null;
                }
                // A token "abc" gives the header "bearer abc". An empty or null token gives a null
                // header, which also makes the DRM flag in the result false.
                String licenseRequestHeader = TextUtils.isEmpty(response.getDRMToken()) ? null : "bearer " + response.getDRMToken();

                String licenseServer = ServiceConfigManager.getInstance().getWidevineLicenseUrl();
                // If the config fetch fails as well, licenseServer stays empty and is passed on
                // unchanged.
                if (TextUtils.isEmpty(licenseServer)) {
                    //Get the DRM server by an additional request
                    NLSServiceConfigResponse serviceConfigResponse = null;
                    try {
                        serviceConfigResponse = APIManager.getDefault().execute(new NLSServiceConfigRequest());
                    } catch (NLSException e) {
                        e.printStackTrace();
                    }

                    if (serviceConfigResponse != null) {
                        // Storing the config lets later tasks read the URL without making this
                        // extra request.
                        ServiceConfigManager.getInstance().setServiceConfig(serviceConfigResponse);
                        licenseServer = ServiceConfigManager.getInstance().getWidevineLicenseUrl();
                    }
                }

                // The second argument records whether a license header, and so a token, is
                // present.
                return new PPTParameters(entry, licenseRequestHeader != null, response, request.getParameters(), licenseServer, licenseRequestHeader);
            } else {
                return null;
            }
        }
    }

}
