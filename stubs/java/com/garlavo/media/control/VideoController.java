/*
 * Stand-in for the player SDK (com.garlavo.media), outside code that no registry serves.
 * It renders nothing and plays nothing; only the members the app calls are here.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The controller contract; CommonVideoController is one.
 */
public interface VideoController {

    /**
     * A panel of the controller's controls (top bar and the like), placed in its layout.
     */
    class ControlPanel extends FrameLayout {

        public ControlPanel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Whether the controller offers this panel; the stand-in draws no controls either way.
         */
        public void setSupported(boolean supported) {
        }
    }
}
