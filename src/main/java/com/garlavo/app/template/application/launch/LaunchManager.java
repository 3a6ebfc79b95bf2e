package com.garlavo.app.template.application.launch;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.garlavo.app.core.activity.ActivityObserver;
import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.application.manager.impl.ApplicationManager;
import com.garlavo.app.core.application.manager.impl.ServiceConfigManager;
import com.garlavo.app.core.bean.drm.NLSServiceConfigRequest;
import com.garlavo.app.core.bean.drm.NLSServiceConfigResponse;
import com.garlavo.app.core.network.RequestExecutor;
import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.core.service.bean.V5League;
import com.garlavo.app.core.service.bean.V5LeagueTeam;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.RequestOptions;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.config.ConfigParseErrors;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.config.MenuParseErrors;
import com.garlavo.engine.application.config.parser.ConfigParser;
import com.garlavo.engine.application.config.parser.MenuParser;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.data.DataCache;
import com.garlavo.engine.application.data.SessionManager;
import com.garlavo.engine.application.lifecycle.ActivityLifecycle;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.services.ServiceException;
import com.garlavo.net.call.ApiError;
import com.garlavo.toolkit.async.task.ExecutionContext;
import com.garlavo.toolkit.async.task.Task.Job;
import com.garlavo.toolkit.async.task.Task.Status;
import com.garlavo.toolkit.async.task.Task.Step;
import com.garlavo.toolkit.crypto.Crypto;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>
 * An application manager that runs the launch flow of the application: it loads the application
 * config (and channel config where needed), the feed config and the menu feed, runs a few other
 * start-up jobs, and notifies listeners of its progress and completion.
 * </p><p>
 * It is registered as "lib.manager.launch"; use {@link #getInstance()} to get it.
 * </p>
 */
public class LaunchManager extends AppManager {

    public static final int STAGE_NONE;
    public static final int STAGE_CONFIG;
    public static final int STAGE_LOGIN;
    public static final int STAGE_FINAL;

    private static final long RESUME_DELAY_MS;
    private static final long REFRESH_INTERVAL_MS;

    private static int stageCounter = -1;

    static {
        // stageCounter starts at -1, so STAGE_NONE is -1, STAGE_CONFIG 0, STAGE_LOGIN 1 and
        // STAGE_FINAL 2. These are stage numbers for progress listeners, not the bit flags taken
        // by startLaunch and stopLaunch.
        STAGE_NONE = stageCounter;
        STAGE_CONFIG = ++stageCounter;
        STAGE_LOGIN = ++stageCounter;
        STAGE_FINAL = ++stageCounter;
        // A resume starts a new launch only if at least 60000 ms (one minute) have passed since
        // the last successful launch.
        RESUME_DELAY_MS = Long.parseLong("60000");
        // A finished launch posts a restart after 3600000 ms (one hour).
        REFRESH_INTERVAL_MS = Long.parseLong("3600000");
    }

    private boolean inForeground;
    private boolean restartPending;
    private long idleSince;
    private long lastCompletedAt;

    private final Object flagLock = new Object();
    private int requestedFlags;

    private LaunchTask currentTask;

    private final ActivityObserver lifecycleCallback = new ActivityObserver() {

        @Override
        public void onActivityResumed(Activity activity) {
            inForeground = true;

            // inForeground is recorded first, so delayedRestart sees the state even when no
            // session is active.
            if (!SessionManager.getInstance().isActive()) return;
            boolean shouldStart = restartPending;

            // A pending restart starts at once. Otherwise the elapsed time since the last success
            // decides: completed at 100000 and resumed at 130000 gives 30000, so no launch. A
            // negative RESUME_DELAY_MS would leave shouldStart false.
            if (!restartPending) {
                long delay = SystemClock.uptimeMillis() - lastCompletedAt;
                if (RESUME_DELAY_MS > -1) {
                    shouldStart = delay >= RESUME_DELAY_MS;
                }
            }

            if (shouldStart) {
                // Bit 1 is not set, so a running task is kept and flag 2 is added to it.
                startLaunch(2);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            inForeground = false;
            // Flags 3 clear bits 1 and 2. The task is cancelled only if no other bit is still
            // requested, and a posted refresh is always dropped.
            stopLaunch(3);
        }

    };

    private final Runnable delayedRestart = new Runnable() {
        @Override
        public void run() {
            // In the background the restart is deferred. restartPending makes the next resume
            // start a launch regardless of RESUME_DELAY_MS.
            if (inForeground) {
                restartPending = false;
                startLaunch(2);
            } else {
                restartPending = true;
            }
        }
    };

    private final Set<OnLaunchProgressListener> progressListeners = new LinkedHashSet<>();
    private final Set<OnLaunchCompletedListener> completedListeners = new LinkedHashSet<>();

    /**
     * Get a global {@link LaunchManager} instance.
     * @return global manager instance
     */
    public static LaunchManager getInstance() {
        // The cast fails if something other than a LaunchManager is registered under this key.
        return (LaunchManager) AppModule.ModuleRegistry.get("lib.manager.launch");
    }

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);
        // The resume and pause callbacks of every activity then drive starting and stopping
        // launches.
        ActivityLifecycle.register(application, lifecycleCallback);
    }

    /**
     * Check if a launch is needed: {@code true} when the session is not active
     * or {@link #markBackgrounded()} has not been called yet.
     */
    public boolean isLaunchNeeded() {
        if (!SessionManager.getInstance().isActive()) {
            return true;
        }

        return idleSince == 0;
    }

    /**
     * Records the current uptime; once it is set, {@link #isLaunchNeeded()} only depends on the session.
     * @see #isLaunchNeeded()
     */
    public void markBackgrounded() {
        idleSince = SystemClock.uptimeMillis();
    }

    /**
     * Start the launch task, or add the given flags to the running one. Must be called in main thread.
     *
     * @return the current stage of the running launch task, or {@link #STAGE_NONE} if a new task was started
     */
    public int startLaunch(int flags) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("startLaunchApplication can only be called in main thread.");
        }

        // A direct start covers any deferred restart, so the next resume does not start another
        // one for it.
        restartPending = false;

        // Flag 1 clears all the flags (and the running task) first.
        if ((flags & 1) != 0) {
            // stopLaunch(0) zeroes the flags and cancels currentTask, so the code below always
            // creates a new task.
            stopLaunch(0);
        }

        synchronized (flagLock) {
            // Flags accumulate. For example, 2 and then startLaunch(4) give 6, and stopping 2
            // later leaves 4, which keeps the task running.
            requestedFlags |= flags;
        }

        if (currentTask == null) {
            currentTask = new LaunchTask();
            currentTask.start();
            return STAGE_NONE;
        } else {
            int status;
            // Status is set under this same lock in notifyProgressListeners. Before the first
            // notification it is still 0, the value of STAGE_CONFIG.
            synchronized (progressListeners) {
                status = currentTask.getStatus();
            }
            return status;
        }
    }

    /**
     * Clear the given launch flags ({@code 0} clears all of them) and cancel the running launch task
     * once no flag remains. Must be called in main thread.
     * <p>A few cases for this method invoked:
     * <ul><li>When the launch task execution done, we would call it to release all the resources</li>
     * <li>When an activity is paused we would call it to stop running background tasks</li></ul></p>
     */
    public void stopLaunch(int flags) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("stopLaunchApplication can only be called in main thread.");
        }

        synchronized (flagLock) {
            // A value of 0 clears every flag; any other value clears only its own bits. For
            // example, flags 6 and stopLaunch(2) give 6 & ~2 = 4.
            int mask = flags == 0 ? 0 : ~flags;
            requestedFlags &= mask;
        }

        getHandler().removeCallbacks(delayedRestart);

        // The task is cancelled only once no flag at all is requested.
        if (getRequestedFlags() == 0 && currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
    }

    public int getRequestedFlags() {
        synchronized (flagLock) {
            return requestedFlags;
        }
    }

    public void addProgressListener(OnLaunchProgressListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnLaunchProgressChangedListener can only be called in main thread.");
        }
        // Null is ignored. The LinkedHashSet keeps registration order and drops duplicates;
        // ListenerJob takes the same lock to check membership.
        synchronized (progressListeners) {
            if (listener != null) {
                progressListeners.add(listener);
            }
        }
    }

    public void removeProgressListener(OnLaunchProgressListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("unregisterOnLaunchProgressChangedListener can only be called in main thread.");
        }
        if (listener != null) {
            synchronized (progressListeners) {
                progressListeners.remove(listener);
            }
        }
    }

    /**
     * Set the launch stage of the task and notify the progress listeners of it.
     *
     * @param task The launch task whose stage is set
     * @param context The context used to run the listener jobs
     * @param launchStage The current launch stage
     * @return {@code true} if there are no listeners or any listener job ended with {@code -1},
     * otherwise {@code false} and the launch flow stops
     */
    private boolean notifyProgressListeners(LaunchTask task, ExecutionContext context, int launchStage) {
        boolean finished = true;
        boolean proceed = false;

        Object[] actions = null;
        // The listeners are copied under the lock so their jobs run without holding it. A listener
        // removed in the meantime is skipped by ListenerJob.run.
        synchronized (progressListeners) {
            if (progressListeners.size() > 0) {
                actions = progressListeners.toArray();
            }
            task.setStatus(launchStage);
        }

        if (actions != null) {
            // One job instance is reused for every listener, and its result code is read right
            // after each run.
            ProgressNotifyJob job = new ProgressNotifyJob(progressListeners, launchStage);
            for (Object action : actions) {
                finished = false;
                job.setListener((OnLaunchProgressListener) action);
                context.run(job);
                // One listener ending with -1 is enough. For example, results -2 and then -1 give
                // true.
                proceed = proceed || job.getResultCode() == -1;
            }
        }

        return finished || proceed;
    }

    //////////////////////////////////////////////////////////////////////////
    // Listener registry API
    //////////////////////////////////////////////////////////////////////////

    public void addCompletedListener(OnLaunchCompletedListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("registerOnLaunchCompletedListener can only be called in main thread.");
        }

        if (listener != null) {
            // The listener is added without a lock; finishLaunch walks a copy of this set on the
            // main thread.
            completedListeners.add(listener);
        }
    }

    public void removeCompletedListener(OnLaunchCompletedListener listener) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("unregisterOnLaunchCompletedListener can only be called in main thread.");
        }

        if (listener != null) {
            completedListeners.remove(listener);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Stoppable task class to hold all launch tasks
    //////////////////////////////////////////////////////////////////////////

    private class LaunchTask extends Task<Integer> {

        /**
         * This is the last stage passed to the progress listeners, and 0 until the first
         * notification.
         */
        private int status;

        private LaunchTask() {
            super();
        }

        /**
         * Runs the launch flow.
         *
         * @return {@code 0} on success, {@code 1} if a required job failed,
         * {@code 2} if a progress listener stopped the flow
         */
        @Override
        protected Integer fetch() {
            Integer resultCode;

            // Load the app config, and the channel config where one is needed, until the config feed is complete.
            AppSettings.ConfigFeed configFeed = new AppSettings.ConfigFeed(AppSettings.SettingValues.getString("dynamic_configuration_feed"));
            configFeed.setVersionName(ApplicationManager.getInstance().getVersionName());
            configFeed.setBuildId(ApplicationManager.getInstance().getBuildId());
            while (!configFeed.isComplete()) {
                // Loading of the config will terminate the launch if it fails.
                DecryptedConfigJob configJob = context.execute(
                        new DecryptedConfigJob(configFeed.getFeedUrl(),
                                RequestOptions.CacheMode.READ_NETWORK_ONLY));
                // READ_NETWORK_ONLY means the app config is never taken from cache. Any code but
                // -1 ends the launch with 1, and nothing has been saved by this flow yet.
                if (configJob.getResultCode() != -1) {
                    return 1;
                }

                configFeed.setConfig(configJob.getResult());
                configFeed.advance();

                if (configFeed.needsChannelConfig()) {
                    ChannelConfigJob channelJob = context.execute(new ChannelConfigJob(configFeed.getChannelUrl(), RequestOptions.CacheMode.READ_CACHE_IF_NEEDED));

                    // A channel config that could not be loaded is skipped.
                    if (channelJob.getResultCode() != -1) {
                        // This goes back to the isComplete check without setting or advancing the
                        // channel config.
                        continue;
                    }

                    configFeed.setConfig(channelJob.getResult());
                    configFeed.advance();
                }
            }

            // Load the feed config, if the config feed has one.
            AppSettings.FeedSettings feedConfig = null;
            String url = configFeed.getFeedConfigUrl();
            // Without a feed config URL, feedConfig stays null and CacheStoreJob does not store
            // it.
            if (url != null) {
                FeedConfigJob feedConfigJob = context.execute(
                        new FeedConfigJob(url,
                                RequestOptions.CacheMode.READ_CACHE_IF_NEEDED));
                if (feedConfigJob.getResultCode() != -1) {
                    return 1;
                }

                feedConfig = feedConfigJob.getResult();
            }

            // Save the app config, its entry and the feed config.
            CacheStoreJob cacheStoreJob = new CacheStoreJob();
            cacheStoreJob.config = configFeed.getConfig();
            cacheStoreJob.configEntry = configFeed.getConfigEntry();
            cacheStoreJob.feedConfig = feedConfig;
            // Saving happens only after every config above loaded, so a failed load leaves the
            // stored settings unchanged by this launch.
            context.run(cacheStoreJob);

            if (cacheStoreJob.getResultCode() != -1) {
                return 1;
            }

            // Run the menu feed job and a few other jobs.
            MenuFeedJob menuFeedJob = context.run(
                    new MenuFeedJob(AppSettings.SettingValues.getUrl("nl.feed.menu"), RequestOptions.CacheMode.READ_CACHE_IF_NEEDED));

            // Load sports leagues.
            // Do not fail if this job does not complete successfully.
            SportsLeaguesJob sportsLeaguesJob = context.run(new SportsLeaguesJob());

            // Attempt MVPD auto login.
            MvpdLoginJob mvpdLoginJob = context.run(new MvpdLoginJob());

            // Fetch the NLS service config.
            NlsConfigJob nlsConfigJob = context.run(new NlsConfigJob());

            // Notify any progress listeners.
            if (!notifyProgressListeners(this, context, STAGE_CONFIG))
                return 2;

            // Run the menu feed job again before checking its result.
            if (context.run(menuFeedJob).getResultCode() != -1) {
                // Only the second run of the menu feed job decides here; the first run's result
                // code is ignored.
                return 1;
            } else {
                // Run the other jobs again
                context.run(mvpdLoginJob);
                // The results of the MVPD, sports leagues and NLS jobs are never checked, so their
                // failure never stops the launch.
                context.run(sportsLeaguesJob);
                context.run(nlsConfigJob);

                // Notify any progress listeners.
                if (!notifyProgressListeners(this, context, STAGE_LOGIN))
                    return 2;

                // Write menu config, and then make it's result as the result of the launch flow.
                ConfigSaveJob configSaveJob = new ConfigSaveJob();
                // This is the result of the second menu feed run, which ended with -1 and so is
                // not null.
                configSaveJob.entry = menuFeedJob.getResult();
                context.run(configSaveJob);
                if (configSaveJob.getResultCode() != -1) {
                    return 1;
                } else {
                    resultCode = 0;
                }
            }

            return resultCode;
        }

        @Override
        protected void handleResponse(Integer result, boolean continuous) {
            finishLaunch(result);
        }

        @Override
        protected void onError(ApiError error, boolean handled) {
            // Any API error reported to the task ends the launch with code 1.
            finishLaunch(1);
        }

        private void finishLaunch(int result) {
            // stopLaunch throws off the main thread, so handleResponse and onError must arrive on the
            // main thread. Clearing every flag first also removes any refresh still posted, so
            // only the one posted below is left.
            stopLaunch(0);

            if (result == 0) {
                // Set only on success, so a failed launch does not push back the next
                // resume-triggered launch.
                lastCompletedAt = SystemClock.uptimeMillis();
                SessionManager.getInstance().markLaunched();
            }

            // Walks a copy, so onLaunchCompleted may add or remove completed listeners.
            for (OnLaunchCompletedListener listener : new ArrayList<>(completedListeners)) {
                listener.onLaunchCompleted(result);
            }

            // If a refresh delay is defined, restart after that time.
            if (REFRESH_INTERVAL_MS > 0) {
                // Posted after failures too; pausing an activity removes it through stopLaunch.
                getHandler().postDelayed(delayedRestart, REFRESH_INTERVAL_MS);
            }

        }

        int getStatus() {
            return status;
        }

        void setStatus(int status) {
            this.status = status;
        }

    }

    //////////////////////////////////////////////////////////////////////////
    // Progress Listener
    //////////////////////////////////////////////////////////////////////////

    /**
     * A listener to be notified of stage changes during the launch task.
     */
    public interface OnLaunchProgressListener {

        Status onLaunchProgress(Step step, int launchStage);

    }

    private static class ProgressNotifyJob extends ListenerJob<OnLaunchProgressListener> {

        private final int launchStage;

        public ProgressNotifyJob(Set<OnLaunchProgressListener> listeners, int launchStage) {
            super(listeners);
            this.launchStage = launchStage;
        }

        @Override
        protected Status invokeListener(OnLaunchProgressListener listener) {
            return listener.onLaunchProgress(this, launchStage);
        }

    }

    //////////////////////////////////////////////////////////////////////////
    // Completion Listener
    //////////////////////////////////////////////////////////////////////////

    /**
     * A listener to be notified when the launch task stops.
     */
    public interface OnLaunchCompletedListener {

        void onLaunchCompleted(int resultCode);

    }

    //////////////////////////////////////////////////////////////////////////
    // All kinds of jobs
    //////////////////////////////////////////////////////////////////////////

    static class ConfigSaveJob extends BooleanJob {

        DynamicMenu entry;

        @Override
        protected boolean shouldSucceed() {
            // Always succeeds; the entry comes from a menu feed run that ended with -1.
            MenuManager.getInstance().setCurrentMenu(entry);
            return true;
        }

    }

    static class CacheStoreJob extends BooleanJob {

        ApplicationConfig config;
        ApplicationConfig.Entry configEntry;
        AppSettings.FeedSettings feedConfig;

        @Override
        protected boolean shouldSucceed() {
            AppSettings appSettings = AppSettings.getDefault();
            if (feedConfig != null) {
                // Skipped when the config feed had no feed config URL.
                appSettings.setValue(2, feedConfig);
            }
            appSettings.saveConfig(config, configEntry);
            return true;
        }

    }

    static class NlsConfigJob extends Job {

        @Override
        protected Status run() {
            try {
                NLSServiceConfigResponse config = APIManager.getDefault().execute(new NLSServiceConfigRequest());
                // A null response keeps the current service config and still ends with -1.
                if (config != null) ServiceConfigManager.getInstance().setServiceConfig(config);
                setResultCode(-1);
            } catch (ServiceException e) {
                e.printStackTrace();
                setResultCode(-2);
            }
            return Status.FINISHED;
        }

        @Override
        protected void onFailure() {
            setResultCode(-2);
            complete();
        }
    }

    static class MvpdLoginJob extends Job {

        @Override
        protected Status run() {
            try {
                APIManager.getDefault().mvpdAutoLogin();
                setResultCode(-1);
            } catch (ServiceException e) {
                e.printStackTrace();
                setResultCode(-2);
            } catch (RequestException e) {
                e.printStackTrace();
                setResultCode(-2);
            } catch (ParseException e) {
                e.printStackTrace();
                setResultCode(-2);
            }
            return Status.FINISHED;
        }

        @Override
        protected void onFailure() {
            setResultCode(-2);
            complete();
        }

    }

    static class SportsLeaguesJob extends Job {

        @Override
        protected Status run() {
            try {
                V5SportsLeagues v5SportsLeagues = APIManager.getDefault().getSportsLeagues();
                // With no leagues the notifications are left alone, but the preference below is
                // still written.
                if (v5SportsLeagues != null && v5SportsLeagues.getLeaguesAndGroups() != null &&
                        !v5SportsLeagues.getLeaguesAndGroups().isEmpty()) {
                    List<String> teamIds = new ArrayList<String>();
                    for (V5League v5League : v5SportsLeagues.getLeaguesAndGroups()) {
                        if (v5League != null && v5League.getTeams() != null &&
                                !v5League.getTeams().isEmpty()) {
                            for (V5LeagueTeam v5LeagueTeam : v5League.getTeams()) {
                                if (v5LeagueTeam != null && v5LeagueTeam.isActive()) {
                                    teamIds.add(v5LeagueTeam.getId());
                                }
                            }
                        }
                    }

                    //Remove the notifications of teams that are not active.
                    TeamNotification[] teamNotifications = NotificationApplication.getNotifier().getTeams();
                    if (teamNotifications != null) {
                        for (TeamNotification teamNotification : teamNotifications) {
                            // A notification is removed when its ID matches no active team,
                            // including when no team is active.
                            if (teamNotification != null && !teamIds.contains(teamNotification.getNotificationId())) {
                                NotificationApplication.getNotifier().removeTeam(teamNotification);
                            }
                        }
                    }

                    NotificationApplication.getNotifier().apply();
                }
                // Stored even when the response is null or has no leagues.
                DataCache.Memory.put("kSportsLeague", v5SportsLeagues);
                setResultCode(-1);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception ends with -2, which the launch flow ignores.
                setResultCode(-2);
            }
            return Status.FINISHED;
        }

        @Override
        protected void onFailure() {
            setResultCode(-2);
            complete();
        }

    }

    static class MenuFeedJob extends ParsedJob<DynamicMenu> {

        public MenuFeedJob(String url, RequestOptions.CacheMode requestMode) {
            super(url, requestMode);
        }

        @Override
        protected DynamicMenu parse(String data) throws ParseException {
            return loadMenuFeed(data);
        }

        protected DynamicMenu loadMenuFeed(String data) throws ParseException {
            try {
                return new MenuParser(data, AppSettings.SettingValues.getInstance()).parse();
            } catch (MenuParseErrors.ParseFailure e) {
                // Wrapping the parser failure lets ParsedJob treat it as a failed job (-2).
                throw new ParseException(e);
            }
        }

    }

    static class FeedConfigJob extends ParsedJob<AppSettings.FeedSettings> {

        FeedConfigJob(String url, RequestOptions.CacheMode requestMode) {
            super(url, requestMode);
        }

        @Override
        protected AppSettings.FeedSettings parse(String data) {
            return createFeedConfig(data);
        }

        protected AppSettings.FeedSettings createFeedConfig(String data) {
            // A constructor never returns null, so FeedConfigJob fails only when its request
            // fails.
            return new AppSettings.FeedSettings.Impl(data);
        }

    }

    static class ChannelConfigJob extends ParsedJob<ApplicationConfig.Entry> {

        ChannelConfigJob(String url, RequestOptions.CacheMode requestMode) {
            super(url, requestMode);
        }

        @Override
        protected ApplicationConfig.Entry parse(String data) throws ParseException {
            return loadChannelConfig(data);
        }

        protected ApplicationConfig.Entry loadChannelConfig(String data) throws ParseException {
            try {
                return new ConfigParser.ChannelParser(data, AppSettings.SettingValues.getInstance()).parse();
            } catch (ConfigParseErrors.ChannelErrors.ParseFailure e) {
                // Wrapping the parser failure lets ParsedJob treat it as a failed job (-2).
                throw new ParseException(e);
            }
        }

    }

    static class DecryptedConfigJob extends ParsedJob<ApplicationConfig> {

        DecryptedConfigJob(String url, RequestOptions.CacheMode requestMode) {
            super(url, requestMode);
        }

        @Override
        protected ApplicationConfig parse(String data) throws ParseException {
            return loadDecryptedConfig(data);
        }

        protected ApplicationConfig loadDecryptedConfig(String data) throws ParseException {
            try {
                return new ConfigParser(decryptConfig(data), AppSettings.SettingValues.getInstance()).parse();
            } catch (ConfigParseErrors.ParseFailure e) {
                // Wrapping the parser failure lets ParsedJob treat it as a failed job (-2).
                throw new ParseException(e);
            }
        }

        // Content that does not end with "}" is taken as encrypted; on failure the original data is kept.
        private String decryptConfig(String data) {
            String trimmed;
            // Data ending with "}" after trimming is returned untrimmed. For example, "
            // {\"a\":1}\n" passes as is. Empty or blank data is also returned unchanged.
            if (!TextUtils.isEmpty(data)
                    && !TextUtils.isEmpty(trimmed = data.trim())
                    && !trimmed.endsWith("}")) {
                try {
                    String password = AppSettings.SettingValues.getString("nmcDecryptKey");
                    // Decryption is given the trimmed text. If it fails, ConfigParser gets the
                    // original data, and a parse failure ends the job with -2.
                    data = Crypto.decrypt(password, trimmed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return data;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Common Jobs
    //////////////////////////////////////////////////////////////////////////

    abstract static class ListenerJob<Listener> extends Step {

        private final Set<Listener> listeners;
        private Listener listener;

        public ListenerJob(Set<Listener> listeners) {
            this.listeners = listeners;
        }

        @Override
        protected Status run() {
            synchronized (listeners) {
                // A listener removed after the snapshot in notifyProgressListeners is not invoked.
                if (!listeners.contains(listener)) {
                    return Status.FINISHED;
                }
            }
            // -1 is set before the call, and the listener receives this step; the code is read
            // after the call.
            setResultCode(-1);
            return invokeListener(listener);
        }

        void setListener(Listener listener) {
            this.listener = listener;
        }

        abstract protected Status invokeListener(Listener listener);

    }

    abstract static class BooleanJob extends Step {

        // Result code -1 lets the launch flow go on, -2 marks a failure.
        @Override
        protected Status run() {
            setResultCode(shouldSucceed() ? -1 : -2);
            return Status.FINISHED;
        }

        protected abstract boolean shouldSucceed();

    }

    abstract static class ParsedJob<Result> extends Job {

        private final String url;
        private final RequestOptions.CacheMode requestMode;
        private Result result;

        public ParsedJob(String url, RequestOptions.CacheMode requestMode) {
            this.url = url;
            this.requestMode = requestMode;
        }

        @Override
        protected Status run() {
            String data;
            Result result = null;
            try {
                // A request failure leaves data null, so parsing is skipped and the job ends with
                // -2.
                data = RequestExecutor.executeRequest(buildRequest(url, requestMode));
            } catch (RequestException e) {
                logFailure(this, e);
                data = null;
            }
            if (data != null) {
                try {
                    result = parse(data);
                } catch (ParseException e) {
                    logFailure(this, e);
                }
            }
            // The result is overwritten on every run, so a second run replaces an earlier result,
            // with null on failure.
            this.result = result;
            // A parse that returns null counts as a failure as well.
            setResultCode(result != null ? -1 : -2);
            return Status.FINISHED;
        }

        @Override
        protected void onFailure() {
            // An aborted job still completes, with -2, so the launch flow sees a failure instead
            // of waiting on it.
            setResultCode(-2);
            complete();
        }

        Result getResult() {
            return result;
        }

        protected abstract Result parse(String data) throws ParseException;

        protected RequestOptions buildRequest(String url, RequestOptions.CacheMode requestMode) {
            RequestOptions requestOptions = RequestOptions.parse(url);
            requestOptions.cacheMode = requestMode;
            requestOptions.tag = "utf-8";
            return requestOptions;
        }

        private static void logFailure(Object job, Exception e) {
            String message = "Failed to execute job." +
                    " Target: " + job.getClass().getSimpleName() +
                    ", Exception: " + e.getClass().getSimpleName();
            Log.e("BackgroundLaunchJob", message);
            e.printStackTrace();
        }

    }

}
