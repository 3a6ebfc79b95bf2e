/*
 * Loads the sports leagues on a background task and delivers them to the caller's loader callback.
 * The repository is set by its members injector. A new load cancels the previous task.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.SportsLeaguesRepository;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

public class LeaguesPresenter extends BaseDataLoader {

    /**
     * Package-private so the members injector can set it; null until injection.
     */
    SportsLeaguesRepository leaguesRepository;

    private LeaguesTask leaguesTask;

    public LeaguesPresenter(Context context, Request request) {
        super(context, request);
    }


    /**
     * Cancels any earlier task before starting a new one with the given callback.
     */
    public void loadLeagues(LoaderCallback<V5SportsLeagues> callback) {
        if (leaguesTask != null) {
            leaguesTask.cancel();
        }
        leaguesTask = new LeaguesTask(callback);
        leaguesTask.execute();
    }


    public class LeaguesTask extends LoadTask {

        public LeaguesTask(LoaderCallback<V5SportsLeagues> sink) {
            super(sink);
        }

        @Override
        protected Object loadInBackground() {
            return fetchLeagues();
        }

        protected V5SportsLeagues fetchLeagues() {
            return leaguesRepository.getSportsLeagues();
        }
    }

}
