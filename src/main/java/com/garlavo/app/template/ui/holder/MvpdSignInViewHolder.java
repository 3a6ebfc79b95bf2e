/*
 * Binds one MvpdItem row. The description, prefix and title text come from app setting strings
 * chosen by the provider's trimmed id, and a tap on the content passes the provider to the
 * listener. Only the ids "tigoh", "tigom" and "tigoo" change the title and description; other ids
 * leave them as they were.
 */
package com.garlavo.app.template.ui.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInProviderFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.widget.NLTextView;

public class MvpdSignInViewHolder implements ViewBinder<MvpdSignInProviderFragment.MvpdItem> {
    private final ViewGroup content;
    private final TextView prefix;
    private final TextView title;
    private final TextView desc;

    public MvpdSignInViewHolder(View v) {
        this.content = (ViewGroup) v.findViewById(R.id.mvpd_content);
        this.prefix = (TextView) v.findViewById(R.id.mvpdPrefix);
        this.title = (TextView) v.findViewById(R.id.mvpdTitle);
        this.desc = (TextView) v.findViewById(R.id.mvpdDesc);
    }

    /**
     * Receives taps on bound rows. It may be null or set after binding, since it is read only when
     * a tap happens.
     */
    private OnMvpdSelectedListener listener;

    public void setListener(OnMvpdSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(MvpdSignInProviderFragment.MvpdItem model) {
        // Clearing the old click listener first means a recycled row bound to a null item or
        // provider is no longer clickable with the previous provider.
        content.setOnClickListener(null);
        if (model != null && model.mvpd != null) {
            final V5Mvpd mvpd = model.mvpd;
            // Trimming lets ids with surrounding spaces match the checks below.
            final String id = mvpd.getId().trim();
            showProviderMessage(id);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMvpdSelected(mvpd);
                    }
                }
            });
            // The prefix is set for every provider and cleared again below for "tigoo".
            NLTextView.setText(prefix, AppSettings.SettingValues.Strings.get("nl.p.mvpd.mvpdnameprefix"));
            // The first two ids are compared ignoring case, while "tigoo" must match exactly, so
            // "TIGOO" gets none of the three titles.
            if ("tigom".equalsIgnoreCase(id)) {
                title.setText(AppSettings.SettingValues.Strings.get("nl.p.mvpdmobilename"));
            } else if ("tigoh".equalsIgnoreCase(id)) {
                title.setText(AppSettings.SettingValues.Strings.get("nl.p.mvpdhomename"));
            } else if (TextUtils.equals("tigoo", id)) {
                title.setText(AppSettings.SettingValues.Strings.get("nl.p.mvpdothername"));
                NLTextView.setText(prefix, "");
            }
        }
    }

    private void showProviderMessage(String id) {
        // An empty id leaves the description untouched.
        if (!TextUtils.isEmpty(id)) {
            String msg = null;
            if ("tigoh".equalsIgnoreCase(id)) {
                msg = AppSettings.SettingValues.Strings.get("nl.p.ios.mvpd.hometextmsg");
            }
            if ("tigom".equalsIgnoreCase(id)) {
                msg = AppSettings.SettingValues.Strings.get("nl.p.ios.mvpd.mobiletextmsg");
            }
            // The three ids differ, so at most one of these checks sets msg.
            if (TextUtils.equals("tigoo", id)) {
                msg = AppSettings.SettingValues.Strings.get("nl.p.ios.mvpd.othertextmsg");
            }
            if (msg != null) {
                // The setting string is read as HTML, so its markup is rendered rather than shown
                // as text.
                NLTextView.setText(desc, Html.fromHtml(msg));
            }
        }
    }


    public interface OnMvpdSelectedListener {
        void onMvpdSelected(V5Mvpd mvpd);
    }
}
