/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

import android.os.Bundle;

import com.garlavo.media.core.DataType;

/**
 * The media analytics plug-in given to CommonVideoController.setMediaAnalytics. The controller
 * asks it for a listener when it opens a media and hands the listener back when it releases it.
 */
public interface e_2 {

    /**
     * A media was opened on the player: returns the listener for this playback.
     */
    a_2 a(i player);

    /**
     * The playback of this listener was released.
     */
    void a(a_2 listener);

    /**
     * Per-playback listener. The stand-in controller calls b() on open, a(long) when prepared,
     * a(int) with the first variant's id and a(boolean) on each start or resume, b(boolean) on
     * each pause, c() on completion, c(true) on error and e(false) on release.
     */
    interface a_2 {
        /** Media opened. */
        void b();

        /** Prepared, with the startup time in ms. */
        void a(long startupTime);

        /** Started or resumed; true on the first start. */
        void a(boolean first);

        /** Paused; true when paused by the player rather than the user. */
        void b(boolean auto);

        /** Played to the end. */
        void c();

        /** Failed; the error is the player's last error. */
        void c(boolean transferredToNext);

        /** A named player event. */
        void a(String event);

        /** Reset for a reopen of the same media. */
        void d(boolean transferredToNext);

        /** Released. */
        void e(boolean transferredToNext);

        /** Seek towards a position in ms. */
        void b(long position);

        /** Seek ended. */
        void d();

        /** Switched to the variant with this id. */
        void a(int bitrateId);

        /** Seek started. */
        void e();

        /** Seek completed at a position in ms. */
        void c(long position);

        /** A variant was selected (negative id: automatic). */
        void a(DataType.IdBitrate bitrate);

        /** A track changed: "what" is audio_track or text_track, "value" its name. */
        void a(Bundle info);
    }

    /**
     * Base listener; b is the player it listens to.
     */
    abstract class b_2 implements a_2 {

        protected final i b;

        public b_2(i player) {
            this.b = player;
        }
    }
}
