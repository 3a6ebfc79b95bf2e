/*
 * Builds a single static rate manager that holds triggers keyed by their ids in registration
 * order. Invalid or repeated triggers are rejected with a log message.
 */
package com.garlavo.engine.apprate;

import android.content.Context;
import android.text.TextUtils;

import com.garlavo.toolkit.util.AppInfo;
import com.garlavo.engine.application.manager.LogManager;

import java.util.LinkedHashMap;

public class AppRateManager {

    private Context context;

    private boolean initialized = false;

    private LinkedHashMap<String, AppRateTrigger> triggers;

    private static AppRateManager instance;

    private int versionCode;

    public static void initialize(Context context) {

        // Each call replaces the previous instance along with its triggers.
        instance = new AppRateManager(context);

        instance.registerTrigger(new LaunchRateTrigger(context));
        instance.registerTrigger(new VideoStartsTrigger(context));
        instance.registerTrigger(new VideoMinutesTrigger(context));
    }

    private AppRateManager(Context context) {

        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();

        versionCode = AppInfo.getVersionCode(this.context);
    }

    public void registerTrigger(AppRateTrigger trigger) {
        if (trigger == null) {
            LogManager.Logger.log("NLAppRate", "AppRateTrigger MUST NOT be null.");
        } else if (TextUtils.isEmpty(trigger.getTriggerId())) {
            // Null and empty ids are both refused, since TextUtils.isEmpty treats null as empty.
            LogManager.Logger.log("NLAppRate", trigger.getClass().getSimpleName() + " getId() method returns empty.");
        } else {
            if (triggers == null) {
                // Created lazily when the first trigger is accepted.
                triggers = new LinkedHashMap<>();
            }

            // The first registration wins; a later trigger with the same id is logged and dropped.
            if (triggers.containsKey(trigger.getTriggerId())) {
                LogManager.Logger.log("NLAppRate", trigger.getTriggerId() + " is duplicate.");
            } else {
                triggers.put(trigger.getTriggerId(), trigger);
            }
        }
    }
}
