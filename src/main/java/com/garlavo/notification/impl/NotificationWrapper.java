/*
 * Wraps another NotificationApi and forwards every call to it unchanged, writing an info log line
 * before each call and, for methods that return something, another line with the result. The
 * wrapped instance is made once by the factory in the constructor and used for the wrapper's whole
 * life. Array results are logged through logResult, whose elements become the log format
 * arguments, while boolean and config results go through the varargs log helper.
 */
package com.garlavo.notification.impl;

import android.app.Activity;
import android.content.Context;

import com.garlavo.notification.NotificationApi;
import com.garlavo.notification.bean.NotificationConfig;
import com.garlavo.notification.bean.impl.Alert;
import com.garlavo.notification.bean.impl.GameNotification;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.notification.logging.Logger;
import com.garlavo.notification.logging.NamedLogger;

/**
 * NotificationWrapper is a wrapper of implementer(a implementation of
 * <code>NotificationApi</code>) which just do some logging works.
 */
public class NotificationWrapper implements NotificationApi {
	/**
	 * Created on first use and shared by every wrapper instance.
	 */
	private static Logger logger;

	private final NotificationApi implementer;

	private static Logger getLogger() {
		if (logger == null) {
			logger = new NamedLogger("NotificationWrapper");
		}
		return logger;
	}

	public NotificationWrapper(NotificationApiFactory factory) {
		// create is called exactly once; the factory itself is not kept, only logged.
		this.implementer = factory.create();
		log("--> NotificationWrapper() created: [factory:{}]", factory);
	}

	@Override
	public void init(Context context, NotificationConfig config,
			NotificationListener listener) {
		// Logged before delegating, so a failing init still leaves its arguments in the log.
		log("-> init(context:{}, config:{}, listener:{})", context, config,
				listener);
		implementer.init(context, config, listener);
	}

	@Override
	public void onActivityCreate(Activity activity) {
		log("-> onActivityCreate(activity:{})", activity);
		implementer.onActivityCreate(activity);
	}

	@Override
	public void onActivityStart(Activity activity) {
		log("-> onActivityStart(activity:{})", activity);
		implementer.onActivityStart(activity);
	}

	@Override
	public void onActivityStop(Activity activity) {
		log("-> onActivityStop(activity:{})", activity);
		implementer.onActivityStop(activity);
	}

	@Override
	public Alert[] getGlobalAlerts() {
		logCall("-> getGlobalAlerts()");
		Alert[] o = implementer.getGlobalAlerts();
		logResult("-> getGlobalAlerts() returned[{}]", o);
		return o;
	}

	@Override
	public boolean addTeam(TeamNotification team) {
		log("-> addTeam(team:{})", team);
		// The returned flag is passed through as is; a false comes from the implementer, not from
		// this wrapper.
		boolean b = implementer.addTeam(team);
		log("-> addTeam() returned[{}]", b);
		return b;
	}

	@Override
	public boolean removeTeam(TeamNotification team) {
		log("-> removeTeam(team:{})", team);
		boolean b = implementer.removeTeam(team);
		log("-> removeTeam() returned[{}]", b);
		return b;
	}

	@Override
	public boolean hasTeam(String teamCode) {
		log("-> hasTeam(teamCode:{})", teamCode);
		boolean b = implementer.hasTeam(teamCode);
		log("-> hasTeam() returned[{}]", b);
		return b;
	}

	@Override
	public TeamNotification[] getTeams() {
		logCall("-> getTeams()");
		TeamNotification[] o = implementer.getTeams();
		logResult("-> getTeams() returned[{}]", o);
		return o;
	}

	@Override
	public boolean removeGame(GameNotification game) {
		log("-> removeGame(game:{})", game);
		boolean b = implementer.removeGame(game);
		log("-> removeGame() returned[{}]", b);
		return b;
	}

	@Override
	public void registerDataSetChangedListener(DataSetChangedListener listener) {
		log("-> registerDataSetChangedListener(listener:{})", listener);
		// Registration is left entirely to the implementer; the wrapper keeps no listener list of
		// its own.
		implementer.registerDataSetChangedListener(listener);
	}

	@Override
	public void unregisterDataSetChangedListener(
			DataSetChangedListener listener) {
		log("-> unregisterDataSetChangedListener(listener:{})", listener);
		implementer.unregisterDataSetChangedListener(listener);
	}

	@Override
	public void apply() {
		logCall("-> apply()");
		// No result line is written because apply and notifyDataSetChanged return nothing.
		implementer.apply();
	}

	@Override
	public void notifyDataSetChanged() {
		logCall("-> notifyDataSetChanged()");
		implementer.notifyDataSetChanged();
	}

	@Override
	public NotificationConfig getConfig() {
		logCall("-> getConfig()");
		NotificationConfig o = implementer.getConfig();
		log("-> getConfig() returned[NotificationConfig:{}]", o);
		return o;
	}

	@Override
	public Alert[] getAlerts(String notificationId) {
		logCall("-> getAlerts(notificationId:{})" + notificationId);
		Alert[] o = implementer.getAlerts(notificationId);
		logResult("-> getAlerts() returned[{}]", o);
		return o;
	}

	/**
	 * Logs the text as given, with no format arguments.
	 */
	private void logCall(String message) {
		getLogger().info(message);
	}

	/**
	 * The arguments fill the logger's {} placeholders in order.
	 */
	private void log(String message, Object... args) {
		getLogger().info(message, args);
	}

	// the array's elements are passed as the format arguments
	private void logResult(String message, Object[] o) {
		getLogger().info(message, o);
	}

}
