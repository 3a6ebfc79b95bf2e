/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

/**
 * Where the player's log lines go.
 */
public final class PlayerLog {

    public interface PlayerLogListener {
        boolean isDebugEnabled();

        void logInfo(String tag, CharSequence info);

        void logDebug(String tag, CharSequence debug);

        void logError(String tag, CharSequence error);
    }

    private static PlayerLogListener listener;

    private PlayerLog() {
    }

    public static void setLogListener(PlayerLogListener logListener) {
        listener = logListener;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void info(String tag, CharSequence info) {
        PlayerLogListener l = listener;
        if (l != null) l.logInfo(tag, info);
    }

    public static void error(String tag, CharSequence error) {
        PlayerLogListener l = listener;
        if (l != null) l.logError(tag, error);
    }
}
