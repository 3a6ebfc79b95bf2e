package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.template.R;

/**
 * The ad slot under the page area (R.layout.fragment_advertisement): a banner shown only while the
 * page allows ads. The banner itself (R.id.ad_banner) is filled by the ads issue.
 */
public class AdvertisementFragment extends Fragment {

    private boolean shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advertisement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void showAd() {
        shown = true;
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void hideAd() {
        shown = false;
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public boolean isAdShown() {
        return shown;
    }
}
