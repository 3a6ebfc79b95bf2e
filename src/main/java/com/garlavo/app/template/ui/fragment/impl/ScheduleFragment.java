/*
 * Shows the games of one league, a week at a time, with previous and next arrows, pull-to-refresh,
 * and a reload on each resume after the first. Every load goes through the presenter with the
 * single shared `scheduleCallback`. That callback chooses between the progress view, the refresh
 * indicator, the content, the empty view and an error message, and stores the neighbouring dates
 * that the arrows use next. Its flag records whether a load has succeeded since the flag was last
 * cleared. While the flag is set, a failing or uncached load leaves the list already shown in
 * place. Game taps go to the host's listener, and `scrollToGameId` either scrolls now or waits for
 * the next successful load.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UISchedule;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.ui.SimpleHolder;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.composite.TextComposite;
import com.garlavo.app.core.ui.list.ListController;
import com.garlavo.app.core.ui.list.OnRefreshListener;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.SchedulePresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.holder.ScheduleViewHolder;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderConfig;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.engine.ui.util.ViewUtil;

import java.util.List;

public class ScheduleFragment extends TigoBaseFragment
{
    /**
     * Set from outside through `setActive`. `notifySelectedGame` acts only while this is true, and
     * it clears it, so each activation gives one notification at most.
     */
    private boolean active;
    /**
     * Id that `scrollToHighlightedGame` searches for. It is kept after a scroll, so a later
     * deferred scroll uses the same id unless a new one is set.
     */
    private String highlightedGameId;
    private UIGame selectedGame;
    /**
     * Set when a scroll request arrives during a load, and cleared at the end of every successful
     * load whether or not the game was found.
     */
    private boolean scrollPending;
    /**
     * Compared by reference, not by content, so the server's scroll position is applied only when
     * a load delivers a different object from the one already shown.
     */
    private UISchedule shownSchedule;

    /**
     * Both values go into the arguments, and `onCreate` copies them into the criteria. The master
     * fragment passes "All" and "All" for its unfiltered view.
     */
    public static ScheduleFragment newInstance(String leagueId, String leagueName)
    {
        ScheduleFragment scheduleFragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_LEAGUE_ID, leagueId);
        bundle.putString(ARG_LEAGUE_NAME, leagueName);
        scheduleFragment.setArguments(bundle);
        return scheduleFragment;
    }

    public interface OnGameSelectedListener
    {
        void onGameSelected(UIGame uiGame, String leagueId, String leagueName);
    }

    private static final String ARG_LEAGUE_ID = "com.garlavo.app.template.ui.fragment.impl.ScheduleFragment.arguments.LEAGUE_ID";
    private static final String ARG_LEAGUE_NAME = "com.garlavo.app.template.ui.fragment.impl.ScheduleFragment.arguments.LEAGUE_NAME";

    private TextView dateRangeView;
    private View emptyView;
    /**
     * Filled from each successful load. Before the first success both are null, and an arrow tap
     * passes that null to `setDate`.
     */
    private String previousDate, nextDate;
    /**
     * True from an arrow tap until its load ends in success or failure. While true, the progress
     * view is used instead of the pull-to-refresh indicator.
     */
    private boolean navigating;
    /**
     * Lets `onResume` skip the first resume, because `onViewCreated` has already started that
     * load.
     */
    private boolean firstResume = true;

    private OnGameSelectedListener gameSelectedListener;

    /**
     * Reloads only for refreshes the user started. The flag is left as it is, so after an earlier
     * success a failing refresh does not hide the list.
     */
    private final OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh(boolean fromUser) {
            if (fromUser) {
                scheduleLoader.loadSchedule(scheduleCriteria, scheduleCallback);
            }
        }
    };

    private CriteriaSchedule scheduleCriteria;

    SchedulePresenter scheduleLoader;

    private ListController scheduleList;

    private final FlagHolder<UISchedule> scheduleCallback = new FlagHolder<UISchedule>() {

        @Override
        public void onLoadStarted(LoadState state) {
            // With navigation, the progress view is shown and refreshing is forced off. Otherwise
            // the refresh indicator shows only for uncached loads; for example, a cached reload
            // shows no spinner at all.
            boolean uncached = !state.isCached();
            if(navigating) {
                scheduleList.getProgressView().setVisibility(View.VISIBLE);
                scheduleList.setRefreshing(false);
            }else{
                scheduleList.setRefreshing(uncached);
            }
            // Content is hidden only on a first or reset load, meaning the flag is false and the
            // data is not cached.
            if (uncached && !isFlag()) {
                scheduleList.setContentShown(false);
                if (scheduleList.getMessageView() != null) {
                    scheduleList.getMessageView().setMessageShown(false);
                }
            }
        }

        @Override
        public void onLoadFailed(LoadState state) {
            // Refreshing and the navigation progress view are always ended, even when the failure
            // is ignored because content already exists.
            scheduleList.stopRefreshing();
            if(navigating){
                navigating = false;
                scheduleList.getProgressView().setVisibility(View.GONE);
            }
            if (!state.isCached() && !isFlag()) {
                scheduleList.setContentShown(false);
                // A DATA_NOT_FOUND error shows the empty-games view instead of an error message.
                // Any other error type goes to `ErrorMessageHelper`.
                if(state.getError().equals(LoaderConfig.ErrorType.DATA_NOT_FOUND)) {
                    setEmptyVisible(true);
                    scheduleList.getMessageView().setMessageShown(false);
                }else {
                    ErrorMessageHelper.showError(scheduleList.getMessageView(), state.getError());
                }
            }
        }

        @Override
        public void onLoadSucceeded(UISchedule schedule, LoadState state) {
            // Marks a success, so later uncached starts or failures keep this content until the
            // flag is cleared again.
            setFlag(true);
            scheduleList.stopRefreshing();
            if(navigating) {
                navigating = false;
                scheduleList.getProgressView().setVisibility(View.GONE);
            }
            // A null or empty game list shows the empty view. The content is still marked shown,
            // so the date range and arrows update for empty weeks too.
            if(schedule.getGames() == null || (schedule.getGames() != null && schedule.getGames().size() == 0)){
                setEmptyVisible(true);
            }else {
                setEmptyVisible(false);
            }
            scheduleList.setContentShown(true);
            if (scheduleList.getAdapter() != null) {
                ((ScheduleAdapter) scheduleList.getAdapter()).setItems(schedule.getEntries());
            }

            // The header and the stored neighbour dates always come from the latest success, so
            // the arrows step relative to the week now shown.
            dateRangeView.setText(schedule.getDateRange());
            previousDate = schedule.getPreviousDate();
            nextDate = schedule.getNextDate();
            // If a scroll to a game is pending and that game is found, the server's scroll
            // position is skipped. Position 0 needs no scroll, nor does a score refresh of the
            // schedule already shown.
            if(!scrollPending || !scrollToHighlightedGame()) {
                if (schedule.getScrollToPos() > 0 && schedule != shownSchedule) {
                    scheduleList.getRecyclerView().scrollToPosition(schedule.getScrollToPos());
                }
            }
            // Recorded only after the scroll check, so the check above compares the new schedule
            // against the one shown before it.
            shownSchedule = schedule;
            scrollPending = false;
        }
    };

    /**
     * Does nothing without a host listener. Otherwise it stores the game for a later
     * `notifySelectedGame`, tracks the tap, and forwards the game with the current league id and
     * name.
     */
    BaseRecyclerAdapter.OnItemClickListener gameClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseRecyclerAdapter.BaseViewHolder viewHolder, View sender) {
            if(gameSelectedListener != null){
                UIGame game = ((SimpleHolder<UIGame>) viewHolder).getItem();
                setSelectedGame(game);
                com.garlavo.app.core.tracking.TrackingEvents.trackGameClick(game, "SCHEDULE", scheduleCriteria.getLeagueId(), scheduleCriteria.getLeagueName());
                gameSelectedListener.onGameSelected(game, scheduleCriteria.getLeagueId(), scheduleCriteria.getLeagueName());
            }
        }
    };

    public ScheduleFragment()
    {
        super();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity or parent supplies the listener. It may be absent, which disables game
        // taps.
        gameSelectedListener = FragmentUtil.getCallback(this, OnGameSelectedListener.class);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        com.garlavo.app.core.tracking.TrackingEvents.trackPageView("START", "SCHEDULE");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        com.garlavo.app.core.tracking.TrackingEvents.trackPageView("STOP", "SCHEDULE");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Destroys and drops the presenter. After this, `scrollToGameId` searches the shown
        // entries directly instead of deferring.
        scheduleLoader.destroy();
        scheduleLoader = null;
        gameSelectedListener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        scheduleCriteria = new CriteriaSchedule();
        // A weekly range with no date set. The date is set only when an arrow is tapped.
        scheduleCriteria.setType(CriteriaSchedule.ScheduleRangeType.WEEKLY);
        Bundle args = getArguments();
        if (args != null)
        {
            String leagueId = args.getString(ARG_LEAGUE_ID);
            String leagueName = args.getString(ARG_LEAGUE_NAME);
            scheduleCriteria.setLeagueId(leagueId);
            scheduleCriteria.setLeagueName(leagueName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load is started in onViewCreated; later resumes reload.
        if(!firstResume) {
            // Clearing the flag makes this reload act like a first load, so an uncached start or
            // failure hides the current list.
            scheduleLoader.loadSchedule(scheduleCriteria, scheduleCallback.setFlag(false));
        }
        // Flips the flag to false once; every later resume reloads.
        if(firstResume) {
            firstResume = !firstResume;
        }
    }

    /**
     * One-shot: consumes the active state, then re-sends the stored game only when device linking
     * is on and both a listener and a game exist.
     */
    public void notifySelectedGame(){
        if(active) {
            setActive(!active);
            if(APIManager.getDefault().isDeviceLinking() && gameSelectedListener != null && selectedGame != null) {
                gameSelectedListener.onGameSelected(selectedGame, scheduleCriteria.getLeagueId(), scheduleCriteria.getLeagueName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates with the activity's inflater, not the one passed in.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound first, because the callback uses `scheduleList` and
        // `dateRangeView` as soon as the load reports.
        initViews(view);
        scheduleLoader.loadSchedule(scheduleCriteria, scheduleCallback.setFlag(false));
    }

    private void initViews(View view)
    {
        View emptyGame = view.findViewById(R.id.empty_game);
        // Fills the same `empty_game` view that is stored in `emptyView` below, using a text from
        // app settings.
        ViewUtil.setText(emptyGame, AppSettings.SettingValues.Strings.get("nl.message.nogamesscheduled"));
        scheduleList = new ListController(view, refreshListener);
        scheduleList.setAdapter(new ScheduleAdapter(getActivity()));
        view.findViewById(R.id.schedule_arrow_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Set before the load starts, so `onLoadStarted` already sees navigation and shows
                // the progress view. The flag is not cleared, so the current week stays visible
                // while the next one loads.
                navigating = true;
                scheduleCriteria.setDate(previousDate);
                scheduleLoader.loadSchedule(scheduleCriteria, scheduleCallback);
                com.garlavo.app.core.application.manager.impl.AnalyticsManager.getInstance().trackMatchweekClicked(false, scheduleCriteria);
            }
        });
        view.findViewById(R.id.schedule_arrow_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigating = true;
                scheduleCriteria.setDate(nextDate);
                scheduleLoader.loadSchedule(scheduleCriteria, scheduleCallback);
                com.garlavo.app.core.application.manager.impl.AnalyticsManager.getInstance().trackMatchweekClicked(true, scheduleCriteria);
            }
        });
        dateRangeView = (TextView)view.findViewById(R.id.date_range);
        emptyView = view.findViewById(R.id.empty_game);
    }

    private void setEmptyVisible(boolean visible){
        ViewUtil.setVisible(emptyView, visible);
    }


    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelectedGame(UIGame game){
        this.selectedGame = game;
    }

    /**
     * The id is stored first, so both the immediate search and the deferred one after the next
     * success look for it.
     */
    public void scrollToGameId(String gameId) {
        highlightedGameId = gameId;

        // When isLoading() is true, the scroll waits for the next successful load.
        // Otherwise, including with no presenter, it searches the entries already shown.
        if (scheduleLoader != null && scheduleLoader.isLoading()) {
            scrollPending = true;
        } else {
            scrollToHighlightedGame();
        }
    }

    /**
     * Scans the adapter entries in order for the first game whose id equals `highlightedGameId`.
     * For entries [date, game "a", game "b"] and the id "b", it scrolls to position 2. It returns
     * true when a match is found, and false when there are no adapter items, the id is null, or no
     * game matches.
     */
    private boolean scrollToHighlightedGame() {
        if(scheduleList.getAdapter() != null && ((ScheduleAdapter)scheduleList.getAdapter()).getItems() != null) {
            List<? extends UIEntry> contentItems = ((ScheduleAdapter) scheduleList.getAdapter()).getItems();
            if(highlightedGameId != null) {
                for (int i = 0; i < contentItems.size(); i++) {
                    UIEntry contentEntry = contentItems.get(i);
                    if (contentEntry instanceof UIGame) {
                        UIGame gameContentEntry = (UIGame) contentEntry;
                        if (highlightedGameId.equals(gameContentEntry.getId())) {
                            final int position = i;
                            // `new Handler()` binds to the calling thread's looper, so the scroll
                            // runs there 200 ms later, after this method has already returned
                            // true.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scheduleList.getRecyclerView().scrollToPosition(position);
                                }
                            }, 200);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each entry's own `getType` becomes its view type, which selects the layout in
     * `createEntryHolder`.
     */
    private class ScheduleAdapter extends BaseRecyclerAdapter
    {
        ScheduleAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemViewType(int position)
        {
            UIEntry entry = (UIEntry) getItem(position);
            return entry.getType();
        }

        @SuppressWarnings("unchecked")
        public BaseRecyclerAdapter.BaseViewHolder<UIEntry> createEntryHolder(ViewGroup parent, int viewType)
        {
            SimpleHolder holder;
            switch (viewType)
            {
                // Entries of type 5 use the date row layout, with a text binder on
                // `schedule_date`.
                case 5:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_schedule_date);
                    holder.setBinder(new TextComposite(holder.itemView, R.id.schedule_date));
                    break;
                // Entries of type 2 use the game row layout with `ScheduleViewHolder`, and only
                // these rows take taps. Any other type throws.
                case 2:
                    holder = new SimpleHolder<>(getContext(), parent, R.layout.item_schedule);
                    holder.setBinder(new ScheduleViewHolder(holder.itemView));
                    holder.setOnItemClickListener(gameClickListener);
                    break;
                default:
                    throw new IllegalStateException("Unsupported view type: " + viewType);
            }
            return holder;
        }

        public void bindEntry(BaseRecyclerAdapter.BaseViewHolder<UIEntry> viewHolder, int position)
        {
            viewHolder.bind(getItem(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The holder is cast to an entry holder and binding goes to `bindEntry`, which passes
            // the entry at that position to the holder.
            bindEntry((BaseRecyclerAdapter.BaseViewHolder<UIEntry>) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createEntryHolder(parent, viewType);
        }
    }
}
