/*
 * Hosts a top drawer of league filters above a child schedule fragment. When the view is created,
 * it fills the filter list with a single "all" row, asks the presenter for leagues, and appends
 * one row per returned league. Tapping a row replaces the child with a schedule for that league
 * and closes the drawer. The options menu item toggles the drawer. Calls from the host, such as
 * `selectGame`, `setScheduleActive` and being shown again, are forwarded to the current child
 * schedule.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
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

import com.garlavo.app.core.service.bean.V5League;
import com.garlavo.app.core.service.bean.V5SportsLeagues;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.widget.NLVerticalDrawerLayout;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.engine.ui.util.FragmentUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleMasterFragment extends TigoBaseFragment
{
    /**
     * Text shown on the first filter row, read from settings. The row's id stays "All" whatever
     * this text is.
     */
    private String allLabel;
    private NLVerticalDrawerLayout drawerLayout;
    private NLVerticalDrawerLayout.ToggleDrawable drawerToggle;
    private ListView filterList;
    private FilterAdapter filterAdapter;
    /**
     * The child created by the latest `showSchedule`; each filter tap replaces it.
     */
    private ScheduleFragment scheduleFragment;

    LeaguesPresenter leaguesLoader;

    /**
     * Holds only the leagues from the latest successful load and is cleared each time. The filter
     * adapter keeps its own list, which also holds the "All" row.
     */
    private List<LeagueItem> leagues = new ArrayList<>();

    public class LeagueItem implements Serializable
    {
        private String id, name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public ScheduleMasterFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_content_with_vertical_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        com.garlavo.app.core.application.manager.impl.AnalyticsManager.getInstance().trackCalendar();
        allLabel = com.garlavo.engine.application.data.AppSettings.SettingValues.Strings.get("nl.ui.all");
        bindViews(view);
        setupFilterList();
        loadLeagues();
        // The first schedule uses "All" as both id and name, not the settings label.
        showSchedule("All", "All");
    }

    /**
     * Must run after `bindViews`, which sets `filterList`, and before `loadLeagues`, whose
     * callback appends to `filterAdapter`.
     */
    private void setupFilterList() {
        List<LeagueItem> leagueItems = new ArrayList<>();
        LeagueItem leagueItem = new LeagueItem();
        leagueItem.setName(allLabel);
        leagueItem.setId("All");
        leagueItems.add(leagueItem);
        filterAdapter = new FilterAdapter(leagueItems);
        filterList.setAdapter(filterAdapter);
    }

    /**
     * Start and failure are ignored, so after a failed load the filter shows only the "All" row.
     */
    private LoaderCallback<V5SportsLeagues> leaguesCallback = new LoaderCallback<V5SportsLeagues>() {

        @Override
        public void onLoadStarted(LoadState state) {

        }

        @Override
        public void onLoadSucceeded(V5SportsLeagues sportsLeagues, LoadState state) {
            List<LeagueItem> leagueItems = new ArrayList<>();
            leagues.clear();
            if(sportsLeagues != null){
                List<V5League> v5Leagues = sportsLeagues.getLeaguesAndGroups();
                if (v5Leagues != null) {
                    for(V5League v5League : v5Leagues) {
                        LeagueItem leagueItem = new LeagueItem();
                        leagueItem.setName(v5League.getName());
                        // Numeric league ids are turned into strings, so they can be passed on as
                        // schedule arguments.
                        leagueItem.setId(String.valueOf(v5League.getId()));
                        leagueItems.add(leagueItem);
                        leagues.add(leagueItem);
                    }
                }
            }
            // Appends after the rows already in the adapter, which include the "All" row.
            filterAdapter.addItems(leagueItems);
        }

        @Override
        public void onLoadFailed(LoadState state) {

        }
    };

    private void loadLeagues() {
        leaguesLoader.loadLeagues(leaguesCallback);
    }

    private void bindViews(View view)
    {
        drawerLayout = (NLVerticalDrawerLayout) view.findViewById(R.id.vertical_drawer_layout);
        // The toggle drawable is later reused as the icon of the filter menu item.
        drawerToggle = new NLVerticalDrawerLayout.ToggleDrawable(drawerLayout, R.drawable.app_header_arrow).attach();

        filterList = (ListView) view.findViewById(R.id.filter_list_selector);
    }

    /**
     * Builds a new child for each call and replaces the old one in `fragment_content`.
     * `commitAllowingStateLoss` lets this run even after state has been saved, and in that case
     * the change can be lost when the state is restored.
     */
    public void showSchedule(String leagueId, String leagueName) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        scheduleFragment = ScheduleFragment.newInstance(leagueId, leagueName);
        ft.replace(R.id.fragment_content, scheduleFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Posted to the calling thread's looper, so the scroll request reaches whichever schedule
     * fragment is current when the post runs. It is dropped if there is none.
     */
    public void selectGame(final String gameId) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scheduleFragment != null)
                    scheduleFragment.scrollToGameId(gameId);
            }
        });
    }

    @Override
    public boolean onBackPressed()
    {
        // The child container gets the back press first; the base class handles it only if the
        // child does not.
        return FragmentUtil.handleBackPressed(getChildFragmentManager(), R.id.fragment_content) || super.onBackPressed();
    }

    public void setScheduleActive(boolean active) {
        if(scheduleFragment != null){
            scheduleFragment.setActive(active);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a change to visible is forwarded, and only when a child exists.
        if(!hidden && scheduleFragment != null){
            scheduleFragment.notifySelectedGame();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.vertical_drawer_filter_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.vertical_drawer_filter);
        menuItem.setIcon(drawerToggle);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            // Only the filter item is handled, and it opens or closes the drawer from the top.
            case R.id.vertical_drawer_filter:
                drawerLayout.toggleDrawer(Gravity.TOP);
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public class FilterAdapter extends BaseAdapter
    {
        private List<LeagueItem> items;

        public FilterAdapter(List<LeagueItem> items)
        {
            this.items = items;
        }

        /**
         * With no list yet, the given list is adopted as it is. Otherwise each item is appended to
         * the existing list. Either way the list view is told to refresh.
         */
        public void addItems(List<LeagueItem> items) {
            if(this.items != null) {
                for (LeagueItem league : items) {
                    this.items.add(league);
                }
            } else {
                this.items = items;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null for positions past the end instead of throwing.
            return items == null || position >= items.size() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FilterViewHolder titleHolder;
            // Rows are recycled: a new view stores its holder as a tag, and a reused view reads it
            // back.
            if (convertView == null)
            {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_highlights_filter, parent, false);
                titleHolder = new FilterViewHolder(convertView);
                convertView.setTag(titleHolder);
            }
            else
            {
                titleHolder = (FilterViewHolder) convertView.getTag();
            }
            final LeagueItem league = (LeagueItem) getItem(position);
            if (league != null)
            {
                titleHolder.label.setText(league.getName());
                titleHolder.leagueId = league.getId();
            }
            // The listener is set again on every bind. The id comes from the holder, the name from
            // the item bound here, and with no item the name is empty.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View convertView)
                {
                    Object tag = convertView.getTag();
                    if (tag instanceof FilterViewHolder)
                    {
                        if (league != null) {
                            showSchedule(((FilterViewHolder) tag).leagueId, league.getName());
                        }else {
                            showSchedule(((FilterViewHolder) tag).leagueId, "");

                        }
                    }
                    // The drawer closes on every tap, including one whose tag is not a holder.
                    drawerLayout.closeDrawer(Gravity.TOP);
                }
            });
            return convertView;
        }
    }

    /**
     * `leagueId` is overwritten on each bind, so the click always reads the id of the row
     * currently shown in this view.
     */
    public class FilterViewHolder extends BaseRecyclerAdapter.BaseViewHolder
    {
        private TextView label;
        private String leagueId;

        public FilterViewHolder(View itemView)
        {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.highlights_filter_text);
        }
    }
}
