/*
 * Stand-in for Segment's analytics-android client (com.segment.analytics.Analytics). The real
 * 4.3.1 jar refuses a second client or singleton in one process, which every Robolectric test
 * that starts the app makes, so this plain stand-in takes its place: it keeps the calls it is
 * given in memory and sends nothing.
 */
package com.segment.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Analytics {

    private static Analytics singleton;

    /** The calls made on the singleton, oldest first, e.g. "screen Home" or "track News listed". */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    Analytics() {
    }

    public static Analytics with(Context context) {
        synchronized (Analytics.class) {
            if (singleton == null) {
                singleton = new Analytics();
            }
            return singleton;
        }
    }

    public static void setSingletonInstance(Analytics analytics) {
        synchronized (Analytics.class) {
            singleton = analytics;
        }
    }

    public List<String> getCalls() {
        return calls;
    }

    public void flush() {
        calls.add("flush");
    }

    public void identify(Traits traits) {
        identify(null, traits, null);
    }

    public void identify(String userId, Traits traits, Options options) {
        calls.add("identify " + userId + " " + traits);
    }

    public void screen(String name) {
        calls.add("screen " + name);
    }

    public void track(String event) {
        track(event, null);
    }

    public void track(String event, Properties properties) {
        calls.add("track " + event + (properties != null ? " " + properties : ""));
    }

    public static class Builder {

        /**
         * The write key is ignored, unlike the library's builder, which rejects an empty one.
         */
        public Builder(Context context, String writeKey) {
        }

        /**
         * These switches are ignored; the library would then track lifecycle events and screen
         * views itself.
         */
        public Builder trackApplicationLifecycleEvents() {
            return this;
        }

        public Builder recordScreenViews() {
            return this;
        }

        public Analytics build() {
            return new Analytics();
        }
    }
}
