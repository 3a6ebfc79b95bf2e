/*
 * A video view that joins its nearest NMTVideoContainer ancestor while attached to a window.
 * Attach and detach register and unregister it with that container. Both visibility changes and
 * setMediaEnabled go through one helper, which combines the last request with the current
 * visibility. After inflation, the surface is made secure according to the secureVideo setting.
 */
package com.garlavo.app.core.ui.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.media.control.impl.CommonVideoView;
import com.garlavo.toolkit.util.SettingParser;

public class NMTVideoView extends CommonVideoView {
    public NMTVideoView(final Context context) {
        super(context);
    }

    public NMTVideoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NMTVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // True is passed to the parser as the fallback, so a secure surface is the default.
        setSurfaceViewSecure(SettingParser.parseBoolean(AppSettings.Config.getParam("secureVideo"), true));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        NMTVideoContainer container = findAncestralContainer(this);
        if (container != null)
        {
            container.registerVideoView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        NMTVideoContainer container = findAncestralContainer(this);
        if (container != null)
        {
            container.unregisterVideoView(this);
        }
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Re-evaluated on every visibility change, so hiding the view turns media off and showing
        // it again restores the last requested state.
        innerSetMediaEnabled();
    }

    @Override
    public void setMediaEnabled(boolean enabled)
    {
        // The request is stored apart from the applied state so a later visibility change can
        // re-apply it.
        mRequestedMediaEnabled = enabled;
        innerSetMediaEnabled();
    }

    // Media stays enabled only while requested and either visible or kept connected.
    private void innerSetMediaEnabled()
    {
        // Example: requested true, hidden and not connected gives false; requested true and shown
        // gives true; requested false gives false whatever the visibility.
        super.setMediaEnabled(mRequestedMediaEnabled && (isShown() || isMediaConnectionEnabled()));
    }

    /**
     * Starts at the view itself and climbs through ViewGroup parents, returning the first
     * NMTVideoContainer found, or null once the chain ends.
     */
    private static NMTVideoContainer findAncestralContainer(View view)
    {
        NMTVideoContainer container = null;

        if (view instanceof NMTVideoContainer)
        {
            container = (NMTVideoContainer) view;
        }
        else
        {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
            {
                container = findAncestralContainer((ViewGroup)parent);
            }
        }

        return container;
    }

    /**
     * Starts true, so until setMediaEnabled is called, the applied state depends only on
     * visibility and connection.
     */
    private boolean mRequestedMediaEnabled = true;
}
