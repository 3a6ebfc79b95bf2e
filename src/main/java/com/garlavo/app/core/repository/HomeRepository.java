/*
 * Loads the home screen: it runs a HomeRequest through the injected APIManager and turns the
 * response into one root UIEntry. The root's children are the dynamic leads enabled for the
 * current device form, each converted by HomeConverter, and its teams come from the response. Any
 * failure is logged and gives null.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.app.core.repository.converter.HomeConverter;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.util.ErrorLogger;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.services.bean.NLSDynamicLead;
import com.garlavo.services.bean.NLSTeam;
import com.garlavo.services.request.HomeRequest;
import com.garlavo.services.response.NLSHomeResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeRepository {
    APIManager apiManager;
    ImageUrlProvider imageUrlResolver;
    HomeConverter homeConverter;

    public HomeRepository() {

    }

    public UIEntry getHomeEntry() throws RequestException, ParseException {
        UIEntry uiHomeEntry = null;
        NLSHomeResponse response = null;
        try {
            HomeRequest homeRequest = new HomeRequest();
            response = apiManager.execute(homeRequest);
            // A null response skips conversion and yields null, the same result as a caught
            // failure.
            uiHomeEntry = response == null ? null : toHomeEntry(response);
        }catch (Exception e){
            ErrorLogger.log(e);
        }
        return uiHomeEntry;
    }

    private UIEntry toHomeEntry(final NLSHomeResponse response) {
        UIEntry homeEntry = null;
        final List<NLSDynamicLead> dynamicList = response.getDynamicLead();
        // A response without a lead list gives no entry at all, while a list with no enabled leads
        // gives a root with no children.
        if (dynamicList == null) {
            homeEntry = null;
        } else {
            final List<UIEntry> children = new ArrayList<>();
            for (NLSDynamicLead lead : dynamicList) {
                // When ApplicationManager reports flag 1, each lead's phone setting decides;
                // otherwise its tablet setting does. The flag is read once per lead.
                if (ApplicationManager.FlagAccessor.hasFlag(1)){
                    if (lead.isPhoneEnable()) {
                        children.add(homeConverter.convert(lead));
                    }
                }else {
                    if (lead.isTabletEnable()) {
                        children.add(homeConverter.convert(lead));
                    }
                }
            }
            // The children list is fixed when the entry is built, but getTeams asks the captured
            // response each time it is called.
            homeEntry = new UIEntry.SimpleEntry(0) {
                @Override
                public List<UIEntry> getChildren() {
                    return children;
                }

                @Override
                public List<NLSTeam> getTeams() {
                    return response.getTeams();
                }
            };
        }
        return homeEntry;
    }
}
