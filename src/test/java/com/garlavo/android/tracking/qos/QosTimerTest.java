/*
 * Checks that a QoS timer with a 60 s period counts only running time toward its next tick. Pauses
 * do not count, and an extra start() does not restart the period. The timer is driven by advancing
 * the Robolectric main looper clock.
 */
package com.garlavo.android.tracking.qos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QosTimerTest {

    private int ticks;

    /**
     * Advances the main looper clock and runs any posted tasks that fall due in that span.
     */
    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void pausesAndRepeatedStartsKeepTheTimeLeftToTheNextTick() {
        QosTimer timer = new QosTimer(new QosTimer.TickListener() {
            @Override
            public void onTick(int counter) {
                ticks++;
            }
        }, 60 * 1000);
        timer.start();
        idle(20);
        timer.pause();
        idle(100);
        timer.start();
        // a second start while timing leaves the next tick where it is
        timer.start();
        idle(10);
        timer.pause();
        timer.start();
        idle(20);
        // Running time so far is 20 + 10 + 20 = 50 s of the 60 s period, with the 100 s spent
        // paused left out, so there is no tick yet. The next 10 s reaches 60 and fires the first
        // tick.
        assertEquals(0, ticks);
        idle(10);
        assertEquals(1, ticks);
    }
}
