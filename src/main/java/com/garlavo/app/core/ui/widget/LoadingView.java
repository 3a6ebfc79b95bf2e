/*
 * Builds its own children in code, as a centered vertical column of progress, message, secondary
 * line and retry button, and keeps two flags, progressShown and messageShown. Every setter stores
 * its value and calls refresh, which derives all visibilities from the flags, the texts and the
 * retry listener, so the setters can be called in any order. A message line appears only when the
 * message flag is on and that line has text. The whole view is GONE while both flags are off,
 * including right after construction.
 */
package com.garlavo.app.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.app.core.R;
import com.garlavo.app.core.ui.composite.RetryListener;
import com.garlavo.engine.ui.widget.NLTextView;

/**
 * The loading and message state of a list page, shown over (or instead of) the list: a progress
 * indicator, a message with a secondary line, and a retry button when the page offers a retry.
 * The view is visible while the progress or the message is shown.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar progress;
    private TextView message;
    private TextView secondaryMessage;
    private Button retry;
    /**
     * Set by the page; while it is null the retry button stays hidden, even when a message is
     * shown.
     */
    private RetryListener retryListener;
    private boolean progressShown;
    private boolean messageShown;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        message = new NLTextView(context);
        message.setGravity(Gravity.CENTER);
        secondaryMessage = new NLTextView(context);
        secondaryMessage.setGravity(Gravity.CENTER);
        retry = new Button(context);
        retry.setId(R.id.loading_retry);
        retry.setText(R.string.list_retry);
        // A tap always calls retry with true. The listener is read at click time, so a listener
        // set or cleared later is honored.
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.retry(true);
                }
            }
        });
        box.addView(progress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(message, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(secondaryMessage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        box.addView(retry, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Both flags start false, so the view begins GONE.
        refresh();
    }

    public void setProgressShown(boolean shown) {
        progressShown = shown;
        refresh();
    }

    public void setMessageShown(boolean shown) {
        messageShown = shown;
        refresh();
    }

    /**
     * The main message; a "$nlkey/&lt;key&gt;" text shows the localized string of the key.
     */
    public void setMessage(CharSequence text) {
        NLTextView.setText(message, text);
        refresh();
    }

    /**
     * The line under the main message; a "$nlkey/&lt;key&gt;" text shows the localized string.
     */
    public void setSecondaryMessage(CharSequence text) {
        NLTextView.setText(secondaryMessage, text);
        refresh();
    }

    /**
     * The page's retry: with one, a shown message has a retry button that calls it.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
        refresh();
    }

    /**
     * Example: progressShown true, messageShown false and a retry listener set give a visible view
     * showing only the spinner. Turning the message on with an empty main text shows the secondary
     * line and the retry button but no main line.
     */
    private void refresh() {
        progress.setVisibility(progressShown ? VISIBLE : GONE);
        message.setVisibility(messageShown && !TextUtils.isEmpty(message.getText()) ? VISIBLE : GONE);
        secondaryMessage.setVisibility(messageShown && !TextUtils.isEmpty(secondaryMessage.getText()) ? VISIBLE : GONE);
        retry.setVisibility(messageShown && retryListener != null ? VISIBLE : GONE);
        // The view's own visibility follows only the flags, so a shown message with no text and no
        // listener still leaves an empty view visible.
        setVisibility(progressShown || messageShown ? VISIBLE : GONE);
    }
}
