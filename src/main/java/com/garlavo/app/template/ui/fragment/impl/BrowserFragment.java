/*
 * Hosts a single WebView, created in code as the page's view, and loads the link of the PageEntry
 * given to newInstance once the view exists. The plain WebViewClient keeps link navigation inside
 * this view. handleBackPressed walks the view's history before deferring to the base page.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

/**
 * A web page shown in the app; links open in the same page, and back goes back in its history.
 */
public class BrowserFragment extends TigoBaseFragment {

    private static final String ARG_ENTRY = "com.garlavo.app.template.ui.fragment.impl.BrowserFragment.ENTRY";

    private WebView webView;

    public static BrowserFragment newInstance(PageEntry.Web entry) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ENTRY, entry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No arguments, no entry, or an entry without a link leaves the web view blank.
        PageEntry entry = getArguments() != null ? (PageEntry) getArguments().getSerializable(ARG_ENTRY) : null;
        if (entry != null && entry.getLink() != null) {
            webView.loadUrl(entry.getLink());
        }
    }

    @Override
    public boolean handleBackPressed() {
        // The null check covers back presses after onDestroyView has cleared the field. With no
        // history left, the base page decides.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
