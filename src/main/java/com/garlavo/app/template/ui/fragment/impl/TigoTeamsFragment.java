package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;

import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

/**
 * The teams to follow, by league. Only as far as the main screen needs it (its page with the
 * leagues as argument); the push alerts issue completes it.
 */
public class TigoTeamsFragment extends TigoBaseFragment {

    public static final String ARG_LEAGUES = "com.garlavo.app.template.ui.fragment.impl.TigoTeamsFragment.LEAGUES";

    public static TigoTeamsFragment newInstance(V5SportsLeagues leagues) {
        TigoTeamsFragment fragment = new TigoTeamsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_LEAGUES, leagues);
        fragment.setArguments(args);
        return fragment;
    }
}
