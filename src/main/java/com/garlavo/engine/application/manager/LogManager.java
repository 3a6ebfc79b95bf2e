/*
 * Registers an empty log module and offers a static Logger that writes each line at info level
 * through Android's Log; neither class holds state.
 */
package com.garlavo.engine.application.manager;

import android.util.Log;

import com.garlavo.engine.application.AppModule;

/**
 * The log module, registered as "lib.manager.log". {@link Logger} writes the library's log lines.
 */
public class LogManager extends AppModule {

    public LogManager() {
    }

    public static final class Logger {

        private Logger() {
        }

        public static void log(String tag, String message) {
            Log.i(tag, message);
        }
    }
}
