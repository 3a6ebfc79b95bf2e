/*
 * Keeps the notification state in one MasterAlert: followed teams and games, an alert array per
 * team or game id, and maps of global and custom alerts keyed by type. init stores the application
 * context, config and listener, then loads saved state. restoreState merges the config's current
 * alert definitions into that state, saves it and reports init finished once. Adding or removing a
 * team, or removing a game, edits the maps under the target's notification id and then calls every
 * registered DataSetChangedListener. apply persists the current MasterAlert.
 */
package com.garlavo.notification.impl;

import android.content.Context;

import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.MasterAlert;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.logging.Logger;
import com.garlavo.notification.logging.NamedLogger;
import com.garlavo.notification.storage.AlertStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * NotificationImplementerBase is the base class of notification implementer.
 */
public abstract class NotificationImplementerBase extends BaseNotificationImplementer
        implements AlertStorage.EnabledListener, AlertStorage.RestoreListener, NotificationApi {
    /**
     * Created on first use by getLogger and shared by all instances.
     */
    private static Logger logger;
    /**
     * A HashSet, so a listener registered twice is held once; the synchronized wrapper guards each
     * single add, remove and toArray.
     */
    private final Set<DataSetChangedListener> listeners = Collections
            .synchronizedSet(new HashSet<DataSetChangedListener>());

    private NotificationConfig config;
    private MasterAlert masterAlert;
    private Context context;
    private NotificationListener listener;

    protected NotificationImplementerBase() {
    }

    private static Logger getLogger() {
        if (logger == null) {
            logger = new NamedLogger("NotificationImplementerBase");
        }
        return logger;
    }

    /**
     * Initialization of the implementer.
     *
     * @param context context
     * @param config notification config
     * @param listener listener
     */
    @Override
    public void init(Context context, NotificationConfig config, NotificationListener listener) {
        super.init(context);

        // Only the application context is kept, not the one passed in, so an Activity passed here
        // is not held.
        this.context = context.getApplicationContext();
        // These fields must be set before loadState runs, since restoreState reads config and
        // onInitFinished calls listener.
        this.config = config;
        this.listener = listener;

        // the stored state is handed back through restoreState()
        loadState(this);
    }

    @Override
    public NotificationConfig getConfig() {
        return config;
    }

    protected Context getContext() {
        return this.context;
    }

    protected MasterAlert getMasterAlert() {
        // Created empty on first access, so calls made before any state is restored see empty maps
        // rather than null.
        if (masterAlert == null) {
            masterAlert = new MasterAlert();
        }
        return masterAlert;
    }

    protected boolean checkTeamEnabled(TeamNotification team) {
        // The notification id is the key in every team map, so a team without one is rejected, and
        // a null team is rejected the same way.
        boolean enabled = team != null && team.getNotificationId() != null;
        if (enabled) {
            getLogger().info("checkEnabled, team is enabled. [team:{}]", team);
        } else {
            getLogger().error("checkEnabled, team is NOT enabled. action return. [team:{}]", team);
        }
        return enabled;
    }

    protected boolean checkGameEnabled(GameNotification game) {
        // Same rule as for teams: games are keyed by notification id.
        boolean enabled = game != null && game.getNotificationId() != null;
        if (enabled) {
            getLogger().info("checkEnabled, game is enabled. [game:{}]", game);
        } else {
            getLogger().error("checkEnabled, game is NOT enabled. action return. [game:{}]", game);
        }
        return enabled;
    }

    @Override
    public Alert[] getGlobalAlerts() {
        Collection<Alert> o = getMasterAlert().getGlobalAlerts().values();
        return o.toArray(new Alert[o.size()]);
    }

    @Override
    public boolean addTeam(TeamNotification team) {
        if (!checkTeamEnabled(team)) {
            return false;
        }

        // put replaces any team already stored under the same id, and bindTeamAlerts below
        // likewise replaces its alert array with fresh copies from the config, so earlier on/off
        // choices for that team are dropped.
        getMasterAlert().getTeams().put(team.getNotificationId(), team);

        bindTeamAlerts(team);

        getLogger().info("added successfully");

        notifyDataSetChanged();

        return true;
    }

    protected void bindTeamAlerts(TeamNotification team) {
        AlertConfig o = getMasterAlert().getAlertConfig();
        // Without an alert config or a team alert template, the team is stored with no alert
        // entry, and getAlerts returns null for it.
        if (team == null || o == null || o.getTeamAlert() == null) {
            return;
        }

        String key = team.getNotificationId();
        // Each team gets its own clones, so switching one team's alert leaves the config template
        // and other teams unchanged.
        Alert[] list = cloneAlerts(o.getTeamAlert());
        if (key != null && list != null) {
            getMasterAlert().getTeamAlerts().put(key, list);
        }
    }

    protected Alert[] cloneAlerts(Alert[] alerts) {
        if (alerts == null) {
            return null;
        }
        Alert[] o = new Alert[alerts.length];
        for (int i = 0; i < alerts.length; i++) {
            try {
                // If cloning fails, the exception is printed and that slot stays null.
                o[i] = alerts[i].clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return o;
    }

    @Override
    public boolean removeTeam(TeamNotification team) {
        if (!checkTeamEnabled(team)) {
            return false;
        }

        String key = team.getNotificationId();
        // Both the team and its alert array are dropped under the same id; an id that was never
        // added leaves the maps unchanged, but listeners are still notified.
        getMasterAlert().getTeams().remove(key);
        getMasterAlert().getTeamAlerts().remove(key);

        getLogger().info("removed successfully");

        notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean hasTeam(String teamCode) {
        return getMasterAlert().getTeams().containsKey(teamCode);
    }

    @Override
    public TeamNotification[] getTeams() {
        Collection<TeamNotification> o = getMasterAlert().getTeams().values();
        return o.toArray(new TeamNotification[o.size()]);
    }

    @Override
    public boolean removeGame(GameNotification game) {
        if (!checkGameEnabled(game)) {
            return false;
        }

        String key = game.getNotificationId();
        // Mirrors removeTeam for the game maps.
        getMasterAlert().getGames().remove(key);
        getMasterAlert().getGameAlerts().remove(key);

        getLogger().info("removed successfully");

        notifyDataSetChanged();

        return true;
    }

    public GameNotification[] getGames() {
        Collection<GameNotification> o = getMasterAlert().getGames().values();
        return o.toArray(new GameNotification[o.size()]);
    }

    public Alert[] getCustomAlerts() {
        Collection<Alert> o = getMasterAlert().getCustomAlerts().values();
        return o.toArray(new Alert[o.size()]);
    }

    @Override
    public Alert[] getAlerts(String targetId) {
        if (targetId == null) {
            return null;
        }

        // Team alerts are searched first, so an id present in both maps returns the team's array;
        // an unknown id returns null.
        Alert[] o = getMasterAlert().getTeamAlerts().get(targetId);
        if (o == null) {
            o = getMasterAlert().getGameAlerts().get(targetId);
        }
        return o;
    }

    @Override
    public void apply() {
        // Passes this as the listener argument, unlike the save in restoreState.
        saveState(getMasterAlert(), this);
    }

    @Override
    public void notifyDataSetChanged() {
        getLogger().info("notifyDataSetChanged");

        // With no listener registered, only a log line is written.
        if (listeners == null || listeners.size() <= 0) {
            getLogger().info("There is no listener registered");
            return;
        }

        // Iterating over an array snapshot lets a callback register or unregister listeners
        // without disturbing this loop; such changes take effect on the next notification.
        for (DataSetChangedListener item : listeners.toArray(new DataSetChangedListener[0])) {
            if (item == null) {
                getLogger().warn("There is NULL item in listener list");
                continue;
            }

            getLogger().info("registered listener called, item:{}", item);

            item.onDataSetChanged();
        }
    }

    @Override
    public void restoreState(Object o) {
        // A null state keeps whatever MasterAlert is already held, or the empty one that
        // getMasterAlert creates on the next line, so masterAlert is non-null by the save below.
        if (o != null) {
            masterAlert = (MasterAlert) o;
        }

        // The config merge runs on every restore, so alert definitions added to or removed from
        // the config are reflected before saveState writes the result back.
        applyAlertConfig(config.getAlertConfig(), getMasterAlert());
        saveState(masterAlert, null);

        // Runs last so that the listener sees the merged and saved state.
        onInitFinished();
    }

    protected void applyAlertConfig(AlertConfig config, MasterAlert alerts) {
        if (config == null || alerts == null) {
            return;
        }

        alerts.setAlertConfig(config);

        // global and customer alerts
        mergeAlertMap(config.getGlobalAlert(), alerts.getGlobalAlerts());
        // Customer alerts from the config are merged into the custom alert map by the same
        // type-keyed rule as the global ones.
        mergeAlertMap(config.getCustomerAlert(), alerts.getCustomAlerts());

        // team alerts
        Map<String, Alert[]> localTeamAlerts = alerts.getTeamAlerts();
        // Only teams already stored are visited, and only those that already have an alert array
        // are rebuilt; a team without one stays without.
        TeamNotification[] teams = getTeams();
        if (teams != null && localTeamAlerts != null) {
            Alert[] configAlerts = config.getTeamAlert();
            Alert[] newAlerts;
            for (TeamNotification item : teams) {
                Alert[] localAlerts = localTeamAlerts.get(item.getNotificationId());
                if (localAlerts != null) {
                    // The rebuilt array follows the config's order and types, keeping each
                    // matching local on/off state.
                    newAlerts = mergeAlerts(configAlerts, localAlerts);
                    localTeamAlerts.put(item.getNotificationId(), newAlerts);
                }
            }
        }

        // game alerts
        Map<String, Alert[]> localGameAlerts = alerts.getGameAlerts();
        GameNotification[] games = getGames();
        if (games != null && localGameAlerts != null) {
            // Games follow the same rule, using the config's game template.
            Alert[] configAlerts = config.getGameAlert();
            Alert[] newAlerts;
            for (GameNotification item : games) {
                Alert[] localAlerts = localGameAlerts.get(item.getNotificationId());
                if (localAlerts != null) {
                    newAlerts = mergeAlerts(configAlerts, localAlerts);
                    localGameAlerts.put(item.getNotificationId(), newAlerts);
                }
            }
        }
    }

    protected Alert[] mergeAlerts(Alert[] to, Alert[] from) {
        // Example: to holds types A and B, and from holds B switched off and C; the result is a
        // clone of A in its default state and a clone of B switched off, and C is dropped. If
        // either array is null the result is empty, which replaces a target's alerts with nothing.
        if (to != null && from != null) {
            List<Alert> o = new ArrayList<Alert>();
            Alert clone;
            for (Alert item : to) {
                try {
                    clone = item.clone();
                    for (Alert a : from) {
                        String type = clone.getType();
                        if (type != null && type.equals(a.getType())) {
                            // isSwitchOn resolves an unset choice to the local default, so the
                            // clone gets an explicit state; only the first local alert of the same
                            // type counts.
                            clone.switchOn(a.isSwitchOn());
                            break;
                        }
                    }
                    o.add(clone);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            return o.toArray(new Alert[o.size()]);
        } else {
            return new Alert[0];
        }
    }

    protected void mergeAlertMap(Alert[] list, Map<String, Alert> map) {
        if (map == null) {
            return;
        }

        // The copy is taken before clearing so that earlier on/off choices and locally made alerts
        // can be recovered.
        Map<String, Alert> old = new LinkedHashMap<String, Alert>(map);
        map.clear();

        Set<String> processedKeys = new HashSet<String>();
        if (list != null) {
            for (Alert item : list) {
                if (item != null) {
                    String key = item.getType();
                    if (key != null) {
                        processedKeys.add(key);

                        // restore on/off state
                        Alert a = old.get(key);
                        if (a != null) {
                            // Example: an old entry of type x that was switched on makes the new
                            // config item x on, even if its default is off; an old entry never
                            // switched passes on its old default as an explicit state.
                            item.switchOn(a.isSwitchOn());
                        }

                        // The config's own Alert objects are stored, not copies, so switching them
                        // later changes the config's instances; a later config item with a
                        // duplicate type overwrites the earlier one.
                        map.put(key, item);
                    }
                }
            }
        }

        // Old entries that the config no longer lists survive only if they were not made from
        // config; config-made alerts that were removed from the config are dropped here.
        for (String key : old.keySet()) {
            Alert a = old.get(key);
            if (!processedKeys.contains(key) && !a.isFromConfig()) {
                map.put(key, a);
            }
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    protected void onInitFinished() {
        getLogger().info("onInitFinished called");
        if (listener != null) {
            listener.onInitFinished();
            // Cleared after the call so the callback fires at most once per init, even if
            // restoreState runs again.
            listener = null;
        }
    }

    @Override
    public void registerDataSetChangedListener(DataSetChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterDataSetChangedListener(DataSetChangedListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
