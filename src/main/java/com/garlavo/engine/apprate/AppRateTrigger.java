/*
 * Requires only an id string from each rating trigger.
 */
package com.garlavo.engine.apprate;

/**
 * A condition under which the app asks for a rating; registered with {@link AppRateManager}
 * under its id.
 */
public interface AppRateTrigger {

    String getTriggerId();
}
