/*
 * A main-thread Handler reposts one step every interval seconds while the timer runs. Each step
 * adds the interval to a count; once the count reaches the duration, the step resets it and calls
 * the listener with the duration. start sets both values and begins counting; pause and resume
 * keep the count, and stop clears it.
 */
package com.garlavo.android.tracking.media;

import android.os.Handler;
import android.os.Looper;

import com.garlavo.android.tracking.dispatch.Logger;

/**
 * Media heartbeat: counts playing time in steps of the interval and, each time a heartbeat's
 * duration of playing has passed, tells the listener. Paused time is not counted. Runs on the main
 * thread.
 */
public class HeartbeatTimer {

    private final HeartbeatListener listener;
    private final String tag;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // With duration 60 and interval 5, the twelfth step makes counted 60 and fires one
            // tick.
            counted += interval;
            if (counted >= duration) {
                counted = 0;
                listener.onHeartbeatTick(duration);
            }
            // The step reposts itself, so it keeps running until pause removes it.
            handler.postDelayed(this, interval * 1000L);
        }
    };

    private int duration;
    private int interval;
    private int counted;
    private boolean running;

    public HeartbeatTimer(HeartbeatListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * Starts counting from zero. Both values are seconds; an interval that is missing, not above
     * zero or longer than the duration counts in whole durations.
     *
     * @return the heartbeat's duration in seconds, or 0 when there is no heartbeat
     */
    public int start(String duration, String interval) {
        // Stopping first drops any posted step and the old count, so a restart begins at zero.
        stop();
        this.duration = parseSeconds(duration);
        if (this.duration <= 0) {
            Logger.debug(tag, "no heartbeat duration");
            return 0;
        }
        this.interval = parseSeconds(interval);
        if (this.interval <= 0 || this.interval > this.duration) this.interval = this.duration;
        resume();
        return this.duration;
    }

    public void resume() {
        if (running || duration <= 0) return;
        running = true;
        // The running flag prevents a second post, which would count twice as fast. Time already
        // spent in a step before pause is not kept: resume waits a whole interval again.
        handler.postDelayed(step, interval * 1000L);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(step);
    }

    public void stop() {
        pause();
        counted = 0;
        duration = 0;
    }

    private static int parseSeconds(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface HeartbeatListener {
        void onHeartbeatTick(int interval);
    }
}
