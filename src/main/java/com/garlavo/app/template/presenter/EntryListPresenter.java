/*
 * Loads standings entries for a league through an injected StandingsLoader, wrapping each request
 * in a LoadTask that reports to the caller's LoaderCallback. loadEntries keeps only the latest
 * task in entryTask, so a new request cancels the one still pending. The task's loadInBackground
 * hook calls fetchEntries, which reads the presenter's entryRepository field, so
 * EntryListPresenterMembersInjector must have run before any load.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.template.standings.StandingsLoader;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

import java.util.List;

public class EntryListPresenter extends BaseDataLoader {


    /**
     * Package-private so the members injector in this package can assign it; it stays null until
     * injection.
     */
    StandingsLoader entryRepository;

    EntryListTask entryTask;

    public EntryListPresenter(Context context, Request request) {
        super(context, request);
    }

    /**
     * Any earlier task is cancelled before the new one starts. leagueId and isDivisional are passed
     * unchanged to loadStandings.
     */
    public void loadEntries(LoaderCallback<List<UIEntry>> callback, String leagueId, boolean isDivisional) {
        if (entryTask != null) {
            entryTask.cancel();
        }
        entryTask = new EntryListTask(callback, leagueId, isDivisional);
        entryTask.execute();
    }


    private class EntryListTask extends LoadTask {

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return fetchEntries();
        }

        public EntryListTask(LoaderCallback<List<UIEntry>> callback, final String leagueId, boolean isDivisional) {
            super(callback);
            this.leagueId = leagueId;
            this.isDivisional = isDivisional;
        }
        protected List<UIEntry> fetchEntries() throws RequestException, ParseException {
            return entryRepository.loadStandings(leagueId, isDivisional);
        }

      /**
       * Each task holds its own arguments, so a later loadEntries call never changes what an
       * earlier, cancelled task asked for.
       */
      private String leagueId;
      private boolean isDivisional;
    }
}
