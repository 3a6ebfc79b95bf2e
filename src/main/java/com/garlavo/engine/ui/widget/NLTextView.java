/*
 * Turns texts of the form prefix plus key into localized strings through static helpers that work
 * on any TextView. The constructors only pass through and no setter is overridden, so an
 * instance's own setText does not resolve keys.
 */
package com.garlavo.engine.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garlavo.engine.application.data.AppSettings;

/**
 * A text view for texts that may name a localized string: a text "$nlkey/&lt;key&gt;" shows the
 * localized string of the key.
 */
public class NLTextView extends TextView {

    private static final String KEY_PREFIX = "$nlkey/";

    public NLTextView(Context context) {
        super(context);
    }

    public NLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text of the view (nothing when there is no view), resolving a "$nlkey/" text.
     */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(resolve(text));
        }
    }

    /**
     * The text, or for a "$nlkey/&lt;key&gt;" text the localized string of the key.
     */
    public static CharSequence resolve(CharSequence text) {
        // For example, "$nlkey/title" yields the string stored under "title", while "title" or
        // null is returned unchanged. The match is case-sensitive and the prefix must come first.
        if (text != null && text.toString().startsWith(KEY_PREFIX)) {
            return AppSettings.SettingValues.Strings.get(text.toString().substring(KEY_PREFIX.length()));
        }
        return text;
    }
}
