/*
 * Shows or hides the slot's root view on showAd and hideAd, and builds the banner lazily inside
 * updateVisibility. The requested state is kept in shown, so a call made before the view exists is
 * applied in onViewCreated. The AdView made on first load is resumed and paused with the page and
 * destroyed with the view. After that, a later show builds a new one.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavo.app.core.application.manager.impl.AdvertisementManager;
import com.garlavo.app.core.bean.Ads;
import com.garlavo.app.template.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The ad slot under the page area (R.layout.fragment_advertisement): shown only while the page
 * allows ads. Its banner's ad unit and size come from the ad configuration
 * ({@link AdvertisementManager#getBannerAd()}); the banner is loaded the first time the slot shows
 * with a banner configured and the "page" ad mode on.
 */
public class AdvertisementFragment extends Fragment {

    /**
     * The "page" bit of the ad modes.
     */
    private static final int MODE_PAGE = 1;

    /**
     * The state last requested by showAd or hideAd. It is false until showAd is called, so the
     * slot is set to GONE when the view is created.
     */
    private boolean shown;
    /**
     * Non-null only between a successful loadBanner and onDestroyView. While it is set, loadBanner
     * does not add a second banner.
     */
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_advertisement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    public void showAd() {
        shown = true;
        updateVisibility();
    }

    public void hideAd() {
        shown = false;
        updateVisibility();
    }

    private void updateVisibility() {
        View view = getView();
        // Before the view is created or after it is destroyed there is nothing to change;
        // onViewCreated applies the stored state later.
        if (view == null) {
            return;
        }
        if (shown) {
            loadBanner(view);
        }
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void loadBanner(View view) {
        AdvertisementManager manager = AdvertisementManager.getInstance();
        Ads.Ad ad = manager != null ? manager.getBannerAd() : null;
        // Nothing is built when a banner already exists, when no manager or banner is configured,
        // or when the page bit is off, and each later show tries again. The ad == null test comes
        // first, so a null manager never reaches isModeEnabled.
        if (adView != null || ad == null || !manager.isModeEnabled(MODE_PAGE)) {
            return;
        }
        adView = new AdView(getContext());
        adView.setAdSize(new AdSize(ad.getWidth(), ad.getHeight()));
        adView.setAdUnitId(ad.getAdUnit());
        ((ViewGroup) view.findViewById(R.id.ad_banner)).addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
