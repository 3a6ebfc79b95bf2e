/*
 * Loads and shows one league's standings in a RecyclerView driven by a ListController. The league
 * id arrives through newInstance's arguments. Every load goes through loadStandings, which syncs
 * the tab selection and asks entryListPresenter for entries in the current mode, reporting to
 * standingsCallback. The callback's flag records whether this view has shown a successful result.
 * A pull to refresh, or a failed reload, therefore keeps the old rows, while a fresh load (first
 * show, retry, tab switch) hides them behind the loading view. StandingsAdapter turns each UIEntry
 * into a header row or a team row by its type.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.ui.SimpleHolder;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.core.ui.composite.RetryListener;
import com.garlavo.app.core.ui.composite.TextComposite;
import com.garlavo.app.core.ui.list.ListController;
import com.garlavo.app.core.ui.list.OnRefreshListener;
import com.garlavo.app.template.R;
import com.garlavo.app.template.bean.origin.standings.StandingTeam;
import com.garlavo.app.template.presenter.EntryListPresenter;
import com.garlavo.app.template.standings.mapper.StandingEntryMapper;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderConfig;
import com.garlavo.engine.ui.util.ViewUtil;
import com.garlavo.engine.ui.widget.NLTextView;

import java.util.List;

/**
 * Shows one league's standings, overall (one header over every team in the feed's order) or by
 * division (a header over each group), chosen with the two tabs above the list.
 */
public class StandingsFragment extends TigoBaseFragment
{
    /**
     * The argument key is scoped by the class name, so it does not clash with other keys in the
     * same Bundle.
     */
    private static final String ARG_LEAGUE_ID = "com.garlavo.app.template.ui.fragment.impl.StandingsFragment.arguments.LEAGUE_ID";

    /**
     * The league id is passed through arguments, which the framework restores when it recreates
     * the fragment; a constructor parameter would not be restored.
     */
    public static StandingsFragment newInstance(String leagueId)
    {
        StandingsFragment standingsFragment = new StandingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LEAGUE_ID, leagueId);
        standingsFragment.setArguments(bundle);
        return standingsFragment;
    }

    /**
     * Must be non-null by onViewCreated, which loads through it; onDetach destroys and clears it.
     */
    EntryListPresenter entryListPresenter;

    private String leagueId;
    /**
     * True groups the teams by division, so the screen opens on the division tab.
     */
    private boolean divisional = true;
    private ListController standingsList;
    private View emptyView;
    private View overallTab;
    private View divisionTab;

    private final OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(boolean fromUser) {
            // Only a pull by the user reloads, and that reload is not fresh, so rows already on
            // screen stay visible while it runs.
            if (fromUser) {
                loadStandings(false);
            }
        }
    };

    private final RetryListener retryListener = new RetryListener() {

        @Override
        public void retry(boolean once) {
            // A retry from the error view is always a fresh load, whatever the once argument says.
            loadStandings(true);
        }
    };

    /**
     * The flag is false until a load succeeds; while it is false, a start hides the list behind
     * the loading view and a failure shows the empty view (no standings) or the error.
     */
    private final FlagHolder<List<UIEntry>> standingsCallback = new FlagHolder<List<UIEntry>>() {

        @Override
        public void onLoadStarted(LoadState state) {
            // Once standings have been shown (flag true), a later start leaves the list, the empty
            // view and the message exactly as they are.
            if (!isFlag()) {
                standingsList.setContentShown(false);
                setEmptyVisible(false);
                if (standingsList.getMessageView() != null) {
                    standingsList.getMessageView().setMessageShown(false);
                }
                // A silent load still hides the content but shows no spinner.
                standingsList.setLoadingShown(!state.isSilent());
            }
        }

        @Override
        public void onLoadSucceeded(List<UIEntry> entries, LoadState state) {
            // The flag is set first, so later refreshes that start or fail keep these rows on
            // screen.
            setFlag(true);
            standingsList.stopRefreshing();
            standingsList.setLoadingShown(false);
            ((StandingsAdapter) standingsList.getAdapter()).setItems(entries);
            // A league whose standings list no team shows the empty view.
            boolean empty = entries.isEmpty();
            setEmptyVisible(empty);
            standingsList.setContentShown(!empty);
        }

        @Override
        public void onLoadFailed(LoadState state) {
            // The indicators stop whether or not rows were shown; for example, a failed pull to
            // refresh stops its spinner but keeps the old standings with no error.
            standingsList.stopRefreshing();
            standingsList.setLoadingShown(false);
            // An error or empty view appears only when nothing has been shown since the last fresh
            // load.
            if (!isFlag()) {
                standingsList.setContentShown(false);
                // DATA_NOT_FOUND: the league has no standings.
                if (state.getError() == LoaderConfig.ErrorType.DATA_NOT_FOUND) {
                    setEmptyVisible(true);
                } else {
                    // Any other error goes to the message view, whose retry triggers a fresh load
                    // through retryListener.
                    ErrorMessageHelper.showError(standingsList.getMessageView(), state.getError());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, leagueId stays null and is passed to the presenter as null.
        Bundle args = getArguments();
        if (args != null) {
            leagueId = args.getString(ARG_LEAGUE_ID);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // The presenter is released when the fragment leaves its activity, which comes after its
        // view has been destroyed.
        entryListPresenter.destroy();
        entryListPresenter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_standings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Every new view starts with a fresh load, so a flag left over from an earlier view cannot
        // hide the loading state.
        loadStandings(true);
    }

    private void initViews(View view)
    {
        // Pull to refresh reaches refreshListener through the controller, which is built on this
        // fragment's root view.
        standingsList = new ListController(view, refreshListener);
        standingsList.setAdapter(new StandingsAdapter(getActivity()));
        // The message view is optional, which is why every use of it checks for null.
        if (standingsList.getMessageView() != null) {
            standingsList.getMessageView().setRetryListener(retryListener);
        }
        emptyView = view.findViewById(R.id.standings_empty);
        overallTab = view.findViewById(R.id.standings_overall);
        divisionTab = view.findViewById(R.id.standings_division);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the unselected tab reloads; for example, tapping division while
                // divisional is already true does nothing.
                boolean byDivision = v == divisionTab;
                if (byDivision != divisional) {
                    divisional = byDivision;
                    loadStandings(true);
                }
            }
        };
        overallTab.setOnClickListener(tabListener);
        divisionTab.setOnClickListener(tabListener);
    }

    /**
     * A fresh load (not a pull to refresh) hides what is shown until the new standings arrive.
     */
    private void loadStandings(boolean fresh)
    {
        // Selection is set on every load, so the highlighted tab always matches the mode being
        // requested.
        overallTab.setSelected(!divisional);
        divisionTab.setSelected(divisional);
        if (fresh) {
            // Clearing the flag makes onLoadStarted hide the current rows, and lets onLoadFailed
            // show the empty view or the error.
            standingsCallback.setFlag(false);
        }
        // The same callback object receives every load, whether fresh or a refresh.
        entryListPresenter.loadEntries(standingsCallback, leagueId, divisional);
    }

    private void setEmptyVisible(boolean visible)
    {
        ViewUtil.setVisible(emptyView, visible);
    }

    /**
     * Holds the UIEntry list that onLoadSucceeded sets, and picks each row's layout from the
     * entry's type.
     */
    private class StandingsAdapter extends BaseRecyclerAdapter
    {
        StandingsAdapter(Context context)
        {
            super(context);
        }

        /**
         * 5 is a standings header, 1 a team.
         */
        @Override
        public int getItemViewType(int position)
        {
            return ((UIEntry) getItem(position)).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            SimpleHolder holder;
            switch (viewType)
            {
                // A header row shows only a title, which TextComposite binds from the entry.
                case 5:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_standings_header);
                    holder.setBinder(new TextComposite(holder.itemView, R.id.standings_header_title));
                    break;
                case 1:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_standings_team);
                    holder.setBinder(new TeamBinder(holder.itemView));
                    break;
                default:
                    // Any other entry type fails as soon as its row is created, instead of showing
                    // a blank row.
                    throw new IllegalStateException("Unsupported view type: " + viewType);
            }
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            ((BaseRecyclerAdapter.BaseViewHolder<UIEntry>) holder).bind(getItem(position));
        }
    }

    /**
     * A team row of item_standings_team: its rank, name, games played, won, drawn and lost, and
     * its points.
     */
    private static class TeamBinder implements ViewBinder<StandingEntryMapper.TeamEntry>
    {
        private final TextView rank;
        private final TextView name;
        private final TextView played;
        private final TextView won;
        private final TextView drawn;
        private final TextView lost;
        private final TextView points;

        /**
         * All seven views must exist in item_standings_team; they are looked up once per holder
         * and reused on every bind.
         */
        TeamBinder(View view)
        {
            rank = (TextView) view.findViewById(R.id.standings_rank);
            name = (TextView) view.findViewById(R.id.standings_team);
            played = (TextView) view.findViewById(R.id.standings_played);
            won = (TextView) view.findViewById(R.id.standings_won);
            drawn = (TextView) view.findViewById(R.id.standings_drawn);
            lost = (TextView) view.findViewById(R.id.standings_lost);
            points = (TextView) view.findViewById(R.id.standings_points);
        }

        /**
         * Each bind overwrites all seven fields, so a recycled row keeps nothing from its previous
         * team.
         */
        @Override
        public void bind(StandingEntryMapper.TeamEntry entry)
        {
            StandingTeam team = entry.getTeam();
            NLTextView.setText(rank, String.valueOf(team.getRank()));
            NLTextView.setText(name, team.getName());
            NLTextView.setText(played, String.valueOf(team.getPlayed()));
            NLTextView.setText(won, String.valueOf(team.getWon()));
            NLTextView.setText(drawn, String.valueOf(team.getDrawn()));
            NLTextView.setText(lost, String.valueOf(team.getLost()));
            NLTextView.setText(points, String.valueOf(team.getPoints()));
        }
    }
}
