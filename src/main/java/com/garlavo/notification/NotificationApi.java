/*
 * Declares what a push implementation must offer. Init takes a config and a listener that hears
 * when init finishes and when the channel registers. Activity lifecycle events are forwarded to
 * it. It keeps lists of followed teams and games, and data-change listeners can be registered and
 * removed.
 */
package com.garlavo.notification;

import android.app.Activity;
import android.content.Context;

import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;

/**
 * The notification library's API: set-up, the alert switches of the global, team and game alerts,
 * and apply(), which stores them and sends their tags to the push service.
 */
public interface NotificationApi {

    interface NotificationListener {
        void onInitFinished();

        void onChannelRegistered();
    }

    interface DataSetChangedListener {
        void onDataSetChanged();
    }

    void init(Context context, NotificationConfig config, NotificationListener listener);

    void onActivityCreate(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    Alert[] getGlobalAlerts();

    boolean addTeam(TeamNotification team);

    boolean removeTeam(TeamNotification team);

    boolean hasTeam(String teamCode);

    TeamNotification[] getTeams();

    boolean removeGame(GameNotification game);

    void registerDataSetChangedListener(DataSetChangedListener listener);

    void unregisterDataSetChangedListener(DataSetChangedListener listener);

    void apply();

    void notifyDataSetChanged();

    NotificationConfig getConfig();

    /**
     * Looks up alerts by a notification id, the key that identifies one followed team or game.
     */
    Alert[] getAlerts(String notificationId);
}
