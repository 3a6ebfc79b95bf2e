package com.garlavo.engine.ui.state;

/**
 * What a screen reads to decide how to show a load: whether it runs silently (a reload behind
 * content already shown).
 */
public interface IUIError {

    /**
     * True when the load should not cover the screen: a repeated run, or a loader configured not
     * to show its progress or errors.
     */
    boolean isSilent();
}
