/*
 * Calls TickListener.onTick at a fixed period on a Looper thread through a Handler, and can pause
 * and resume without losing the time left until the next tick. state records stopped, timing or
 * paused. nextTickTime holds an absolute uptime while timing but the remaining delay while paused,
 * and pause and resume convert between the two forms. A period of zero or less turns starting,
 * pausing and resuming into no-ops.
 */
package com.garlavo.android.tracking.qos;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.garlavo.android.tracking.dispatch.Logger;

class QosTimer {

    private final TickListener listener;
    private final TimerHandler handler;
    private int state = 0; // 0:stopped, 1:timing, 2:paused
    private long periodMs;
    private int tickCount = 0;
    private long nextTickTime = -1;

    public QosTimer(TickListener listener, long period) {
        this.listener = listener;
        // The no-arg Handler binds to the Looper of the thread that constructs this timer, so
        // ticks and listener calls run on that thread.
        this.handler = new TimerHandler();

        setPeriod(period);
    }

    public void start() {
        startTimer(periodMs);
    }

    private void startTimer(long period) {
        if (!isEnabled()) return;

        if (state == 0 || state == 3) { // stopped
            state = 1; // timing
            nextTickTime = SystemClock.uptimeMillis() + periodMs;
            // The first tick comes a full period after start, not immediately.
            handler.scheduleTick(period);
            Logger.verbose("QoS_Timer", "Timer be started! period: " + periodMs + " ms");
        } else if (state == 2) { // paused
            resume();
        }
    }

    public void pause() {
        // Does nothing unless timing, so nextTickTime is absolute here.
        if (!isEnabled() || state != 1) return;

        state = 2; // paused
        nextTickTime = nextTickTime - SystemClock.uptimeMillis();
        // For example, 400 ms left becomes 0, so resume ticks at once; 2500 ms left is kept, and
        // resume waits 2500 ms.
        if (nextTickTime < 0 || nextTickTime < 1000) {
            nextTickTime = 0;// timeout or close to timeout.
        }
        handler.cancelTick();
        Logger.verbose("QoS_Timer", "Timer pause.");
    }

    public void setPeriod(long milliseconds) {
        if (milliseconds <= 0) {
            Logger.error("QoS_Timer", "period time is less or equal 0!");
        }

        // 30 → 30000 ms, 5000 → 5000 ms, 1000 → 1000 ms. Zero or less stays zero or less and
        // disables the timer.
        periodMs = milliseconds >= 1000 ? milliseconds : (milliseconds * 1000);
    }

    public boolean isRunning() {
        return isEnabled() && state != 0 && state != 3;
    }

    private void resume() {
        // nextTickTime starts at -1, so a resume before any start does nothing.
        if (!isEnabled() || nextTickTime < 0) return;

        // paused. resume the timer.
        state = 1; // timing
        handler.scheduleTick(nextTickTime);
        Logger.verbose("QoS_Timer", "Timer resume ,next timer will be " + nextTickTime + " ms later.");
        nextTickTime = SystemClock.uptimeMillis() + nextTickTime; // absolute again while timing
    }

    private boolean isEnabled() {
        return periodMs > 0;
    }

    @SuppressLint("HandlerLeak")
    private class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued before the listener runs, so each tick schedules the
            // following one. Spacing is measured from when this message is handled, so any delays
            // add up.
            sendEmptyMessageDelayed(1, periodMs);

            nextTickTime = SystemClock.uptimeMillis() + periodMs;
            if (isRunning()) {
                // The counter starts at 0 and is never reset in this class.
                listener.onTick(tickCount++);
            } else {
                Logger.verbose("QoS_Timer", "Timer exit.");
            }
        }

        public void scheduleTick(long period) {
            clearPending();
            // Clearing first leaves at most one pending tick, so repeated starts or resumes do not
            // double the rate.
            sendEmptyMessageDelayed(1, period);
        }

        public void cancelTick() {
            clearPending();
        }

        private void clearPending() {
            removeMessages(1);
        }
    }

    public interface TickListener {
        void onTick(int counter);
    }
}
