/*
 * Shows one news headline in a detail layout and tracks when it is viewed. The headline comes from
 * the arguments when the view is created, or later through setHeadline, and bindHeadline copies it
 * into the DetailPageHelper. The options menu is delegated to that helper, which also receives the
 * sharing data.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.helper.DetailPageHelper;
import com.garlavo.app.template.util.ImageUrlBuilder;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.application.support.DateUtils;

import java.util.Locale;
import java.util.TimeZone;

public class NewsDetailFragment extends TigoBaseFragment {

    /**
     * bindHeadline needs this non-null before any headline is bound.
     */
    ImageUrlBuilder imageUrlBuilder;
    private UIHeadLine headline;
    private DetailPageHelper detailView;

    public static NewsDetailFragment newInstance(UIHeadLine headline) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgumentHeadline", headline);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        detailView = new DetailPageHelper(view, getActivity());
        // Without arguments or a stored headline, the view stays empty and no view is tracked.
        if (getArguments() != null) {
            headline = (UIHeadLine) getArguments().getSerializable("ArgumentHeadline");
        }
        if (headline != null) {
            AnalyticsManager.getInstance().trackNewsViewed(headline.getDate(), headline.getTitle());
            bindHeadline();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // START and STOP page events are sent only when a headline is known.
        if (headline != null) {
            TrackingEvents.trackNewsDetail(headline.getTitle(), "START");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headline != null) {
            TrackingEvents.trackNewsDetail(headline.getTitle(), "STOP");
        }
    }

    @Override
    public boolean shouldShowToolbar() {
        return true;
    }

    /**
     * Call this only after the view is created and while arguments exist, because bindHeadline
     * writes into detailView and the arguments bundle is updated in place.
     */
    public void setHeadline(UIHeadLine headline) {
        this.headline = headline;
        // kept in the arguments, which a recreated view reads it from
        getArguments().putSerializable("ArgumentHeadline", headline);
        bindHeadline();
    }

    private void bindHeadline() {
        detailView.setImageUrl(imageUrlBuilder.withScreenWidth(headline.getImageUrl(), getActivity()));
        detailView.setTitle(headline.getTitle());
        // Formats the date with weekday, two-digit day, short month, four-digit year and 24-hour
        // time. It uses the zone named by the "timezone_format" setting and the device locale.
        detailView.setDate(DateUtils.Formatter.format(headline.getDateObj(), "EEE, dd MMM yyyy HH:mm",
                TimeZone.getTimeZone(AppSettings.SettingValues.get("timezone_format")),
                Locale.getDefault(), DateUtils.Style.NORMAL));
        detailView.setDescription(headline.getContent());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        detailView.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Needs a headline. The share path appends its id, so id "42" gives "news?newsId=42".
        return detailView.onOptionsItemSelected(item, getScreenName(), headline.getTitle(), "news?newsId=" + headline.getId(), headline.getDateObj(), headline.getImageUrl());
    }
}
