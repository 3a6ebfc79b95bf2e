/*
 * A list controller whose message view serves as both loading indicator and retry control. The
 * constructor hands the retry listener to that view, and progress is shown only for blocking
 * loads.
 */
package com.garlavo.app.core.ui.composite;

import android.view.View;

import com.garlavo.app.core.ui.list.ListController;
import com.garlavo.app.core.ui.widget.LoadingView;

/**
 * A page list without pull-to-refresh whose failed load offers a retry in its loading view.
 */
public class LoadingRecyclerComposite extends ListController {

    public LoadingRecyclerComposite(View view, RetryListener retryListener) {
        super(view, null);
        // Without a loading view in the layout, the retry listener is simply dropped.
        if (getLoadingView() != null) {
            getLoadingView().setRetryListener(retryListener);
        }
    }

    /**
     * Shows the loading progress for a blocking load; a background load shows nothing.
     */
    public void showLoading(boolean blocking) {
        if (blocking) {
            setLoadingShown(true);
        }
    }

    public void hideLoading() {
        setLoadingShown(false);
    }

    public LoadingView getLoadingView() {
        return getMessageView();
    }
}
