/*
 * Stores one state object with Java serialization. Read returns null for a missing or unreadable
 * file, and write reports success as a boolean. Neither throws I/O errors to the caller.
 */
package com.garlavo.notification.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serialized state object in a file of the app's private files, named per push module.
 */
public class AlertStorage {

    /**
     * Told after each save whether the storage is usable, i.e. whether the state was written.
     */
    public interface EnabledListener {
        void onEnabledChanged(boolean enabled);
    }

    /**
     * Handed the stored state, or null when nothing (readable) is stored.
     */
    public interface RestoreListener {
        void restoreState(Object state);
    }

    private final File file;

    public AlertStorage(Context context, String name) {
        this.file = new File(context.getFilesDir(), name);
    }

    public Object read() {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        } finally {
            close(in);
        }
    }

    public boolean write(Object state) {
        // A state that is not serializable is refused before anything is written, so the old file
        // stays as it was.
        if (!(state instanceof Serializable)) {
            return false;
        }
        // Writes to a sibling .tmp file first and then renames it over the target. A write that
        // fails before the rename leaves the previous state file untouched.
        File tmp = new File(file.getPath() + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(state);
            out.close();
            // Clearing the stream after the explicit close stops the finally block from closing it
            // a second time. A failing close goes to the catch and returns false.
            out = null;
            return tmp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
