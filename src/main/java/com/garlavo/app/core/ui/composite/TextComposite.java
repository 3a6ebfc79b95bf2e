/*
 * A ViewBinder that finds its text view once, at construction, and on each bind writes the entry's
 * title into it.
 */
package com.garlavo.app.core.ui.composite;

import android.view.View;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.engine.ui.widget.NLTextView;

/**
 * Shows an entry's title (a date header's date) in one text view of the row.
 */
public class TextComposite implements ViewBinder<UIEntry> {

    private final TextView textView;

    public TextComposite(View itemView, int textViewId) {
        textView = (TextView) itemView.findViewById(textViewId);
    }

    @Override
    public void bind(UIEntry model) {
        // A null entry still binds, passing null as the text.
        NLTextView.setText(textView, model != null ? model.getTitle() : null);
    }
}
