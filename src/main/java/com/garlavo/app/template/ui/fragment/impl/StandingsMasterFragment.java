/*
 * Pairs a top vertical drawer of leagues with a child StandingsFragment in fragment_content.
 * onViewCreated wires the drawer toggle, the league list and its adapter, then asks
 * leaguesPresenter for the leagues. leaguesCallback fills the adapter and, if no standings are
 * shown yet, shows the first league. Tapping a league row replaces the child fragment, tracks the
 * click and closes the drawer. The options-menu icon toggles the drawer, and the back key closes
 * it before anything else.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.service.bean.V5League;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.widget.NLVerticalDrawerLayout;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a top drawer listing the loaded leagues, and the StandingsFragment of the chosen one in
 * fragment_content; the first league is shown once the leagues arrive.
 */
public class StandingsMasterFragment extends TigoBaseMasterFragment
{
    private NLVerticalDrawerLayout drawerLayout;
    /**
     * Attached to drawerLayout and also used as the filter item's menu icon.
     */
    private NLVerticalDrawerLayout.ToggleDrawable drawerToggle;
    private ListView filterList;
    private LeagueAdapter leagueAdapter;
    /**
     * The child fragment shown most recently; it is null until the first league is shown, which
     * lets leaguesCallback pick the first league only once.
     */
    private StandingsFragment standingsFragment;

    /**
     * Must be non-null by onViewCreated, which loads through it; onDetach destroys and clears it.
     */
    LeaguesPresenter leaguesPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the drawer toggle never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        leaguesPresenter.destroy();
        leaguesPresenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_content_with_vertical_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackStats();
        drawerLayout = (NLVerticalDrawerLayout) view.findViewById(R.id.vertical_drawer_layout);
        drawerToggle = new NLVerticalDrawerLayout.ToggleDrawable(drawerLayout, R.drawable.app_header_arrow).attach();
        filterList = (ListView) view.findViewById(R.id.filter_list_selector);
        leagueAdapter = new LeagueAdapter();
        filterList.setAdapter(leagueAdapter);
        leaguesPresenter.loadLeagues(leaguesCallback);
    }

    private final LoaderCallback<V5SportsLeagues> leaguesCallback = new LoaderCallback<V5SportsLeagues>() {

        // The leagues of the groups first, then the others. On failure the drawer stays empty.
        @Override
        public void onLoadSucceeded(V5SportsLeagues t, LoadState r) {
            // The adapter shows one row per league in the returned list; for example, three
            // leagues give three rows, and the first is opened.
            leagueAdapter.setLeagues(t.getLeaguesAndGroups());
            // When leagues are delivered again, the league already chosen stays on screen.
            if (standingsFragment == null && leagueAdapter.getCount() > 0) {
                showStandings((V5League) leagueAdapter.getItem(0));
            }
        }

        @Override
        public void onLoadFailed(LoadState r) {
        }
    };

    /**
     * A fresh fragment for each league, replacing the one shown.
     */
    public void showStandings(V5League league)
    {
        // commitAllowingStateLoss lets the swap run even after the state has been saved, at the
        // cost of losing the swap if that state is restored.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Assigned before the commit, so standingsFragment always refers to the latest choice.
        standingsFragment = StandingsFragment.newInstance(league.getId());
        ft.replace(R.id.fragment_content, standingsFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean handleBackPressed()
    {
        // An open drawer is closed first.
        return drawerLayout.closeDrawerIfOpen(Gravity.TOP) || super.handleBackPressed();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.vertical_drawer_filter_menu, menu);
        // The toggle drawable serves as the icon, so the menu item reflects the drawer's state.
        menu.findItem(R.id.vertical_drawer_filter).setIcon(drawerToggle);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.vertical_drawer_filter) {
            drawerLayout.toggleDrawer(Gravity.TOP);
            return true;
        }
        // Other items are not consumed here and fall through to the rest of the menu handling.
        return false;
    }

    private class LeagueAdapter extends BaseAdapter
    {
        /**
         * Starts empty so that getCount is 0 before the leagues arrive; setLeagues keeps the given
         * list itself.
         */
        private List<V5League> leagues = new ArrayList<>();

        void setLeagues(List<V5League> leagues)
        {
            this.leagues = leagues;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return leagues.size();
        }

        @Override
        public Object getItem(int position)
        {
            return leagues.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id, so ids change whenever setLeagues reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are recycled, so the text and click listener are set again on every call and a
            // reused row acts for its new league.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_highlights_filter, parent, false);
            }
            // Declared final so the click listener keeps this position's league.
            final V5League league = leagues.get(position);
            ((TextView) convertView.findViewById(R.id.highlights_filter_text)).setText(league.getName());
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showStandings(league);
                    TrackingEvents.trackLeagueStatistics(league.getName(), "CLICK");
                    drawerLayout.closeDrawer(Gravity.TOP);
                }
            });
            return convertView;
        }
    }
}
