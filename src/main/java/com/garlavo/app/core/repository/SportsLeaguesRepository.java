/*
 * Fetches the sports and leagues list through the injected APIManager, printing any exception and
 * returning null instead.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.service.bean.V5SportsLeagues;

public class SportsLeaguesRepository {

    APIManager apiManager;

    public SportsLeaguesRepository() {

    }

    public V5SportsLeagues getSportsLeagues() {
        try {
            return apiManager.getSportsLeagues();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
