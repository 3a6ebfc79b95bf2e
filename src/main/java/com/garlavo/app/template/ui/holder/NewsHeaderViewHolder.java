/*
 * Shows the news header text from the nl.ui.news setting; the bound entry is not read, so every
 * header looks the same.
 */
package com.garlavo.app.template.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.template.R;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.widget.NLTextView;

public class NewsHeaderViewHolder implements ViewBinder<UIEntry>{
    final TextView header;
    public NewsHeaderViewHolder(View v, Context context){
        this.header = (TextView) v.findViewById(R.id.item_news_header);
    }
    @Override
    public void bind(UIEntry model) {
        NLTextView.setText(header, AppSettings.SettingValues.Strings.get("nl.ui.news"));
    }
}
