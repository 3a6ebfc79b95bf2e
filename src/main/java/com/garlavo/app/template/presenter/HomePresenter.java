/*
 * Builds the home screen from three independently loaded sections that all write into one shared
 * UIHome. The dynamic lead and the headlines repeat on intervals read from configuration, and the
 * day's schedule is loaded once through the injected SchedulePresenter. Every section callback
 * stores its result in the shared home and reports the whole home to the caller. A shared counter
 * makes the caller's finish callback fire once, after each section has finished its first run. The
 * repositories and SchedulePresenter are injected after construction.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIHome;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.app.core.repository.HomeRepository;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.net.call.Request;
import com.garlavo.toolkit.util.SettingParser;

import java.util.List;

public class HomePresenter extends BaseDataLoader {

    /**
     * One instance for the presenter's life; each loadHome updates sections of the same object.
     */
    private UIHome home;

    // Number of home sections (lead, schedule, headlines) still outstanding
    private int pendingCount = 0;

    /**
     * Set by the members injector, like the two repositories below.
     */
    SchedulePresenter schedulePresenter;

    HomeRepository contentRepository;

    HeadLineProvider entryRepository;

    private DynamicLeadTask leadTask;

    private HeadlineTask headlineTask;

    public HomePresenter(Context context, Request entryRequestFactory) {
        super(context, entryRequestFactory);

        home = new UIHome();
    }

    /**
     * Needs schedulePresenter to be injected before it is called.
     */
    @Override
    public void destroy() {
        schedulePresenter.destroy();
        super.destroy();
    }


    /**
     * Resets the counter to three, then restarts the repeating lead task, requests today's
     * schedule and restarts the repeating headline task; each is given its own HomeCallback
     * wrapping the caller's callback.
     */
    public void loadHome(LoaderCallback<UIHome> callback) {

        if (leadTask != null) {
            leadTask.cancel();
        }

        // The lock is the class object, so it is shared by every HomePresenter instance.
        synchronized (HomePresenter.class){
            pendingCount = 3;
        }


        leadTask = new DynamicLeadTask(new DynamicLeadCallback(callback));
        // The "dl" interval is parsed with 1800 as the default and scaled by 1000, so the default
        // gives 1,800,000.
        leadTask.startRepeating(SettingParser.parseTimeInterval(AppSettings.Config.getParam("nl.service.interval", "dl"), 1800L) * 1000L);

        // The schedule is requested once per loadHome, not repeated here.
        CriteriaSchedule criteria = new CriteriaSchedule("today", CriteriaSchedule.ScheduleRangeType.DAILY);
        schedulePresenter.loadSchedule(criteria, new ScheduleCallback(callback));

        if (headlineTask != null) {
            headlineTask.cancel();
        }

        headlineTask = new HeadlineTask(new HeadlineCallback(callback));
        // The "news" interval defaults to 3600; scaled by 1000 that is 3,600,000.
        headlineTask.startRepeating(SettingParser.parseTimeInterval(AppSettings.Config.getParam("nl.service.interval", "news"), 3600L) * 1000L);


    }

    private final class DynamicLeadTask extends LoadTask {

        public DynamicLeadTask(LoaderCallback<UIEntry> sink) {
            super(sink);
        }

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return fetchDynamicLead();
        }

        protected UIEntry fetchDynamicLead()
                throws RequestException, ParseException {
            return contentRepository.getHomeEntry();
        }
    }

    private final class HeadlineTask extends LoadTask {
        public HeadlineTask(LoaderCallback<List<UIEntry>> sink) {
            super(sink);
        }

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return fetchHeadlines();
        }

        protected List<UIEntry> fetchHeadlines()
                throws RequestException, ParseException {
            return entryRepository.getHeadLines();
        }
    }

    /**
     * Adapts a section callback to the home callback. Every load reports the shared UIHome, and
     * starts and failures pass straight through.
     */
    private class HomeCallback<T> implements LoaderCallback<T> {

        /**
         * The caller's home-level callback.
         */
        private LoaderCallback<UIHome> callback;

        public HomeCallback(LoaderCallback<UIHome> callback) {
            this.callback = callback;
        }

        // Whether this section has been counted off; repeated runs of the section count nothing.
        private boolean counted;

        @Override
        public void onLoadStarted(LoadState state) {
            callback.onLoadStarted(state);
        }

        @Override
        public void onLoadFailed(LoadState state) {
            callback.onLoadFailed(state);
        }

        @Override
        public void onLoadSucceeded(T param, LoadState state) {
            // Passes the shared home instead of param; subclasses store param in the home before
            // calling this.
            callback.onLoadSucceeded(home, state);
        }

        @Override
        public void onLoadFinished(LoadState state) {
            boolean last = false;
            // Example: the counter starts at 3; lead, schedule and headline each count it off once
            // (3 to 2 to 1 to 0), and only the call reaching 0 forwards the finish.
            synchronized (HomePresenter.class){
                if (!counted) {
                    counted = true;
                    pendingCount--;
                    last = pendingCount == 0;
                }
            }
            // The home callback finishes once, when the last section finishes its first run.
            if (last) {
                callback.onLoadFinished(state);
            }
        }
    }

    private final class DynamicLeadCallback extends HomeCallback<UIEntry> {

        public DynamicLeadCallback(LoaderCallback<UIHome> callback) {
            super(callback);
        }

        @Override
        public void onLoadSucceeded(UIEntry param, LoadState state) {
            // The teams shown on the home come from the lead entry itself.
            home.setDynamicLead(param);
            home.setTeams(param.getTeams());
            super.onLoadSucceeded(param, state);
        }
    }

    private final class ScheduleCallback extends HomeCallback<UISchedule> {

        public ScheduleCallback(LoaderCallback<UIHome> callback) {
            super(callback);
        }

        @Override
        public void onLoadSucceeded(UISchedule param, LoadState state) {
            // Stores the day's schedule, then reports the home.
            home.setSchedule(param);
            super.onLoadSucceeded(param, state);
        }
    }

    private final class HeadlineCallback extends HomeCallback<List<UIEntry>> {

        public HeadlineCallback(LoaderCallback<UIHome> callback) {
            super(callback);
        }

        @Override
        public void onLoadSucceeded(List<UIEntry> param, LoadState state) {
            // Replaces the headline list on each repeated run.
            home.setHeadLine(param);
            super.onLoadSucceeded(param, state);
        }
    }
}
