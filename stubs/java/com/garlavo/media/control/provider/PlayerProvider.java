/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control.provider;

import android.app.Application;

import com.garlavo.media.control.Player;

/**
 * Gives the one Player of the application.
 */
public final class PlayerProvider {

    private static PlayerProvider instance;

    private final Player player = new Player();

    private PlayerProvider() {
    }

    public static synchronized PlayerProvider getInstance(Application application) {
        if (instance == null) instance = new PlayerProvider();
        return instance;
    }

    public Player getPlayer() {
        return player;
    }
}
