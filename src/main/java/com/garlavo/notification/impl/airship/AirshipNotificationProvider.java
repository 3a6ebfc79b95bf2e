/*
 * Airship-backed notification implementation. Init loads the alert config when none is set, then
 * either reuses a running Airship, waits for a takeoff already in progress, or starts a new
 * takeoff. Airship settings are applied once it is ready. Init completes only after Airship is
 * ready and the saved state has been restored, in either order. The enabled global, team, game and
 * custom alerts are turned into one set of tags that is sent to Airship's push manager whenever
 * init finishes, state is restored, or an activity resumes or pauses.
 */
package com.garlavo.notification.impl.airship;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.impl.NotificationImplementerBase;
import com.garlavo.notification.impl.airship.util.AlertConfigLoader;
import com.garlavo.notification.impl.airship.util.TagLogger;
import com.garlavo.notification.logging.Logger;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.HashSet;
import java.util.Set;

public class AirshipNotificationProvider extends NotificationImplementerBase {
    private static Logger logger;
    /**
     * Set only when Airship is ready; together with dataRead it decides whether onInitFinished may
     * complete init.
     */
    private boolean airshipReady;
    private boolean dataRead;
    /**
     * Created on the first ready callback and installed again, unchanged, on later ones.
     */
    private NotificationFactory notificationFactory;

    private static Logger getLogger() {
        if (null == logger) {
            logger = new TagLogger("AirshipNotification");
        }
        return logger;
    }

    /**
     * Loads the alert config from the bundled file when none is set, then initializes Airship.
     */
    @Override
    public void init(Context context, NotificationConfig config, NotificationApi.NotificationListener listener) {
        // The loaded config is stored in the passed config object, so the caller sees it too.
        if (config.getAlertConfig() == null) {
            config.setAlertConfig(AlertConfigLoader.load(context, getConfigFileName()));
        }
        initAirship(context, config, listener);
    }

    protected void initAirship(Context context, NotificationConfig config, NotificationApi.NotificationListener listener) {
        getLogger().info("init:[context:{}, config:{}, listener:{}]", context, config, listener);
        super.init(context, config, listener);

        // While a takeoff is in progress, the ready callback is registered to finish init once it
        // completes. When Airship is already flying, the config is applied directly without a new
        // takeoff.
        if (!UAirship.isTakingOff()) {
            if (UAirship.isFlying()) {
                airshipReady = true;
                applyConfig(getConfig());
                onInitFinished();
            } else {
                takeOff(context);
            }
        } else {
            UAirship.shared(readyCallback);
        }
    }

    /**
     * The options come only from the library's default properties for this context; the ready
     * callback finishes init once takeoff completes.
     */
    protected void takeOff(Context context) {
        final AirshipConfigOptions.Builder b = new AirshipConfigOptions.Builder();
        b.applyDefaultProperties(context);

        AirshipConfigOptions options = b.build();
        getLogger().info("onAirshipReady takeOff, loadDefaultOptions:{}", options);

        // The application context of an Android app is its Application, which takeOff requires.
        UAirship.takeOff((Application) context.getApplicationContext(), options, readyCallback);
    }

    /**
     * Runs after a new takeoff, or after the one already in progress when init ran. It installs
     * the factory, applies the config, marks Airship ready and then tries to finish init.
     */
    private final UAirship.OnReadyCallback readyCallback = new UAirship.OnReadyCallback() {
        @Override
        public void onAirshipReady(UAirship uAirship) {
            getLogger().info("onAirshipReady airship:{}", uAirship);

            if (null == notificationFactory) {
                notificationFactory = createNotificationFactory(getContext());
            }

            // Installing the factory here makes pushes posted after this point use the group key
            // and the icons from the config.
            UAirship.shared().getPushManager().setNotificationFactory(notificationFactory);

            applyConfig(getConfig());

            // This flag must be set before onInitFinished runs, or that call would return without
            // finishing init.
            airshipReady = true;
            onInitFinished();
        }
    };

    /**
     * The small and large icons come from the current config; the accent color is transparent.
     */
    protected NotificationFactory createNotificationFactory(Context context) {
        AirshipNotificationFactory notificationFactory = new AirshipNotificationFactory(context);
        notificationFactory.setSmallIconId(getConfig().getNotificationSmallIcon());
        notificationFactory.setLargeIcon(getConfig().getNotificationLargeIcon());
        notificationFactory.setColor(Color.TRANSPARENT);
        return notificationFactory;
    }

    /**
     * A null config changes nothing. The single location-updates flag controls both location
     * updates and background location.
     */
    protected void applyConfig(NotificationConfig config) {
        if (config != null) {
            UAirship.shared().getPushManager().setPushEnabled(config.isEnabled());
            UAirship.shared().getPushManager().setUserNotificationsEnabled(config.isNotificationEnabled());
            UAirship.shared().getPushManager().setSoundEnabled(config.isSoundEnabled());
            UAirship.shared().getPushManager().setVibrateEnabled(config.isVibrateEnabled());

            UAirship.shared().getLocationManager().setLocationUpdatesEnabled(config.isLocationUpdatesEnabled());
            UAirship.shared().getLocationManager().setBackgroundLocationAllowed(config.isLocationUpdatesEnabled());
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Lets Airship's Autopilot take off, if it is configured to, each time an activity is
        // created.
        Autopilot.automaticTakeOff(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both resuming and pausing an activity re-apply the settings and upload the tags again.
        apply();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        apply();
    }

    @Override
    public void apply() {
        super.apply();
        uploadTags();
    }

    // Finishes init only once Airship is ready and the saved data has been read.
    @Override
    protected void onInitFinished() {
        // This is called from the already-flying branch of init, from the ready callback and from
        // the runnable posted by restoreState, so whichever of these comes last completes init.
        if (airshipReady && dataRead) {
            super.onInitFinished();
            uploadTags();
        }
    }

    @Override
    protected String getModuleName() {
        return "nl_notification_airship";
    }

    @Override
    protected String getPlatformCode() {
        return "7";
    }

    @Override
    public void restoreState(Object obj) {
        super.restoreState(obj);
        getLogger().info("onDataRead called, obj:{}", obj);

        // Set before the runnable is posted so that its onInitFinished sees the data as read.
        dataRead = true;
        notifyDataSetChanged();

        uploadTags();

        if (null != getContext()) {
            // Posting to the main looper runs onInitFinished on the main thread, whatever thread
            // called restoreState.
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getLogger().info("create Handler in main thread, call onInitFinished, onDataSetChanged");
                    onInitFinished();
                }
            });
        }
    }

    public void uploadTags() {
        getLogger().info("uploadTags called");
        // Using a set merges duplicate tags from different sources and does not keep their order.
        // Global and custom alerts add tags only when switched on; game alerts also add
        // switched-off tags, marked with "-".
        final Set<String> tags = new HashSet<>();
        addAlertTags(getGlobalAlerts(), tags);
        addTeamTags(getTeams(), tags);
        addGameTags(getGames(), tags);
        addAlertTagsOnly(getCustomAlerts(), tags);

        setTags(tags);
    }

    protected void setTags(Set<String> tags) {
        getLogger().info("setTags called");
        // Before any takeoff the tags are dropped; they are rebuilt from the current data on the
        // next uploadTags.
        if (!UAirship.isFlying() && !UAirship.isTakingOff()) {
            getLogger().info("not flying, return");
            return;
        }

        if (null == tags) {
            getLogger().info("tags is null, return");
            return;
        }
        getLogger().info("AirShip interface setTags called");
        // Builds a comma-separated list for the log only; the tags {"a","b"} log as "a, b".
        int index = 1;
        String tag = "";
        int total = tags.size();
        for (String t : tags) {
            tag += "" + t + (index < total ? ", " : "");
            index++;
        }
        getLogger().info("All Tags:[{}]", tag);
        // The whole set is sent in one call.
        UAirship.shared().getPushManager().setTags(tags);
    }

    protected void addAlertTags(Alert[] alerts, Set<String> tags) {
        addTags(alerts, false, null, tags);
    }

    /**
     * Disabled teams are skipped. Each team's alerts are looked up by its notification id, and the
     * team is passed on as the binding context for placeholders.
     */
    protected void addTeamTags(TeamNotification[] teams, Set<String> tags) {
        if (null != teams && teams.length > 0) {
            for (TeamNotification nl : teams) {
                if (null != nl && nl.isEnabled()) {
                    Alert[] teamAlerts = getAlerts(nl.getNotificationId());
                    if (null != teamAlerts && teamAlerts.length > 0) {
                        addTags(teamAlerts, false, nl, tags);
                    }
                }
            }
        }
    }

    /**
     * Same as for teams, except that switched-off game alerts are also added, with a "-" prefix.
     */
    protected void addGameTags(GameNotification[] games, Set<String> tags) {
        if (null != games && games.length > 0) {
            for (GameNotification nl : games) {
                if (null != nl && nl.isEnabled()) {
                    Alert[] gameAlerts = getAlerts(nl.getNotificationId());
                    if (null != gameAlerts && gameAlerts.length > 0) {
                        addTags(gameAlerts, true, nl, tags);
                    }
                }
            }
        }
    }

    protected void addAlertTagsOnly(Alert[] alerts, Set<String> tags) {
        addTags(alerts, false, null, tags);
    }

    // With addWhenSwitchOff, switched-off alerts are added too, prefixed with "-".
    protected void addTags(Alert[] alerts, boolean addWhenSwitchOff, Object dataContext, Set<String> tags) {
        if (null != alerts && alerts.length > 0) {
            for (Alert a : alerts) {
                // A disabled alert adds nothing, even when addWhenSwitchOff is true. If a
                // switched-off enabled alert has the tag "game_${id}" and binds id to "42", the
                // result is "-game_42".
                if (null != a && a.isEnabled()) {
                    String[] as = a.getTags();
                    if (null != as && as.length > 0 && (addWhenSwitchOff || a.isSwitchOn())) {
                        for (String s : as) {
                            if (null != s) {
                                s = bindTag(s, a, dataContext);
                                if (addWhenSwitchOff && !a.isSwitchOn()) {
                                    s = "-" + s;
                                }
                                tags.add(s);
                            }
                        }
                    }
                }
            }
        }
    }

    // Replaces each ${key} placeholder with the value the alert binds for that key.
    protected String bindTag(String tag, Alert alert, Object dataContext) {
        if (null == tag || null == alert) {
            return null;
        }

        // Splitting "t_${a}_${b}" gives "t_", "a}_" and "b}". A segment with no "}" after position
        // zero is skipped, and "${}" has an empty key and is skipped as well. A key that binds to
        // null stays as literal text. A tag with no "${" splits into one piece and is returned
        // unchanged.
        String[] eles = tag.split("\\$\\{");
        if (null != eles && eles.length > 1) {
            for (String ele : eles) {
                int end = ele == null ? 0 : ele.indexOf("}");
                if (end > 0) {
                    String k = ele.substring(0, end);
                    String v = alert.bind(k, dataContext);
                    if (null != v) {
                        tag = tag.replace("${" + k + "}", v);
                    }
                }
            }
        }
        return tag;
    }

    /**
     * Read by AlertConfigLoader in init when the given config has no alert config.
     */
    protected String getConfigFileName() {
        return "notification_airship.json";
    }

}
