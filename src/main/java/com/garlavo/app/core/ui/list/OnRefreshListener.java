package com.garlavo.app.core.ui.list;

/**
 * Told when a list asks its page to load again.
 */
public interface OnRefreshListener {

    /**
     * @param mandatory true when the user pulled the list down
     */
    void onRefresh(boolean mandatory);
}
