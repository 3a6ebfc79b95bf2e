/*
 * Shows the home screen as one scrolling list: HomePresenter loads a UIHome, buildEntries flattens
 * it into typed UIEntry rows, and HomeAdapter picks a layout and holder for each row type. Load
 * progress, failure and success reach the screen through homeCallback, whose flag records whether
 * content has already been shown since the view was created. That flag decides whether a later
 * blocking load hides the list and whether a failure replaces it with an error. Taps on game and
 * headline rows go to the host's HomeListener. The last tapped game is kept so onHiddenChanged can
 * reopen it when the fragment becomes visible again.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIHeadLine;
import com.garlavo.app.core.bean.UIHome;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.core.notification.NotificationApplication;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.CompositeViewHolder;
import com.garlavo.app.core.ui.adapter.BaseRecyclerAdapter;
import com.garlavo.app.core.ui.adapter.DataRecyclerAdapter;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.core.ui.composite.LoadingRecyclerComposite;
import com.garlavo.app.core.ui.composite.RetryListener;
import com.garlavo.app.core.ui.composite.TextComposite;
import com.garlavo.app.core.ui.widget.NLRecyclerView;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.HomePresenter;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.holder.HeadLineViewHolder;
import com.garlavo.app.template.ui.holder.LeadsPagerHolder;
import com.garlavo.app.template.ui.holder.NewsHeaderViewHolder;
import com.garlavo.app.template.ui.holder.ScheduleViewHolder;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.FragmentUtil;
import com.garlavo.notification.bean.impl.TeamNotification;
import com.garlavo.services.bean.NLSTeam;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends TigoBaseFragment
{
    /**
     * Resolved from the host in onAttach and cleared in onDetach; the click handler returns early
     * while it is null.
     */
    private HomeFragment.HomeListener listener;

    public static interface HomeListener
    {
        public void onGameSelected(UIGame game, String trackingCategory, String trackingLabel);
        public void onEntrySelected(PageEntry entry);
        public void onProgramSelected(UIProgram program);
        public void onHeadLineSelected(UIHeadLine headLine);
    }

    /**
     * Used by onViewCreated and by retry to start loads, and destroyed then nulled in onDetach.
     */
    HomePresenter dataLoader;

    private final RetryListener retryListener = new RetryListener()
    {
        @Override
        public void retry(boolean once)
        {
            // A retry request with once set to false is ignored; only a one-shot retry reloads the
            // home data.
            if (once)
            {
                dataLoader.loadHome(homeCallback);
            }
        }
    };

    /**
     * The flag is false until the first successful load after onViewCreated resets it. After that,
     * loads and failures leave the existing rows on screen.
     */
    private final FlagHolder<UIHome> homeCallback = new FlagHolder<UIHome>()
    {
        @Override
        public void onLoadStarted(LoadState state)
        {
            // A silent load only shows a non-blocking indicator. For example, on the first load
            // isSilent is false and the flag is false, so the content and the loading message are
            // both hidden until a result arrives.
            final boolean blocking = !state.isSilent();
            homeView.showLoading(blocking);
            if (blocking && !isFlag())
            {
                homeView.setContentShown(false);
                if (homeView.getLoadingView() != null)
                {
                    homeView.getLoadingView().setMessageShown(false);
                }
            }
        }

        @Override
        public void onLoadFailed(LoadState state)
        {
            homeView.hideLoading();
            // The error replaces the list only for a non-silent failure before any content has
            // loaded; a failed refresh keeps the rows already shown.
            if (!state.isSilent() && !isFlag())
            {
                homeView.setContentShown(false);
                ErrorMessageHelper.showError(homeView.getLoadingView(), state.getError());
            }
        }

        @Override
        public void onLoadSucceeded(UIHome prefetched, LoadState state)
        {
            final TeamNotification[] notifications = NotificationApplication.getNotifier().getTeams();
            if (prefetched != null)
            {
                List<NLSTeam> teams = prefetched.getTeams();
                if (teams != null && teams.size() > 0 && notifications != null && notifications.length <= 0)
                {
                    // currently no action is taken here
                }
            }
            // Marks content as loaded before it is shown, so later blocking loads and failures no
            // longer hide it.
            setFlag(true);
            homeView.hideLoading();
            homeView.setContentShown(true);
            // The adapter is installed in initView; the whole row list is rebuilt from the new
            // UIHome on every success.
            if (homeView.getAdapter() != null)
            {
                ((HomeAdapter) homeView.getAdapter()).setItems(buildEntries(prefetched));
            }
        }
    };
    private LoadingRecyclerComposite homeView;


    /**
     * Dispatches on the row's view type: 2 is a schedule game row and 7 is a headline row. Every
     * other type does nothing here; the lead pager gets the listener directly in createItemHolder.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(BaseRecyclerAdapter.BaseViewHolder viewHolder, View view)
        {
            if (listener == null)
            {
                return;
            }
            switch (viewHolder.getItemViewType())
            {
                case 2:
                    if (listener != null)
                    {
                        final UIGame game = (UIGame) ((CompositeViewHolder) viewHolder).getData();
                        // Kept so onHiddenChanged can send the same game again later.
                        setSelectedGame(game);
                        TrackingEvents.trackGameClick(game, "HOME", "", "");
                        listener.onGameSelected(game, "", "");
                    }
                    break;
                case 7:
                    listener.onHeadLineSelected((UIHeadLine) ((CompositeViewHolder) viewHolder).getData());
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = FragmentUtil.getCallback(this, HomeListener.class);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with the STOP event in onStop, so each visible period is tracked as a start and a
        // stop.
        TrackingEvents.trackPageView("START", "HOME");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        TrackingEvents.trackPageView("STOP", "HOME");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Releases the presenter and the host callback once the fragment leaves its activity.
        dataLoader.destroy();
        dataLoader = null;
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.getInstance().trackHome();
        initView(view);
        // initView must run first because every homeCallback method uses homeView. setFlag returns
        // the holder itself, so the flag is reset and the same object is passed as the callback in
        // one expression.
        dataLoader.loadHome(homeCallback.setFlag(false));
    }

    private void initView(View view)
    {
        homeView = new LoadingRecyclerComposite(view, retryListener);
        homeView.setAdapter(new HomeAdapter(getActivity()));
    }

    /**
     * Builds the rows in a fixed order: the dynamic lead, then schedule entries, then a separator
     * marker, a news header marker and the headlines. The headlines are capped by the "newsAmount"
     * setting, which defaults to -1 when it cannot be parsed. With a cap of 3 and 10 headlines,
     * only the first 3 are added. With a cap of 3 and 2 headlines, or with a cap of -1, all
     * headlines are added.
     */
    private List<UIEntry> buildEntries(UIHome home)
    {
        final List<UIEntry> items = new ArrayList<UIEntry>();
        if (home.getDynamicLead() != null)
        {
            items.add(home.getDynamicLead());
        }
        if (home.getSchedule() != null && home.getSchedule().getEntries() != null && !home.getSchedule().getEntries().isEmpty())
        {
            items.addAll(home.getSchedule().getEntries());
        }
        if (home.getHeadLine() != null && !home.getHeadLine().isEmpty())
        {
            // The marker types 4 and 6 match the separator and news header cases in
            // createItemHolder.
            items.add(new UIEntry.SimpleEntry(4));
            items.add(new UIEntry.SimpleEntry(6));
            List<UIEntry> headLineEntries = home.getHeadLine();
            int newsAmount = SettingParser.parseInt(AppSettings.SettingValues.getValue("newsAmount"), -1);
            if ((newsAmount > 0)&(headLineEntries.size() > newsAmount))
            {
                items.addAll(headLineEntries.subList(0, newsAmount));
            }
            else
            {
                items.addAll(headLineEntries);
            }
        }
        return items;
    }

    /**
     * Set from outside the fragment and used up once by the next onHiddenChanged that shows the
     * fragment.
     */
    private boolean needsRefresh;

    public void setNeedsRefresh(boolean needsRefresh)
    {
        this.needsRefresh = needsRefresh;
    }

    private UIGame selectedGame;

    public void setSelectedGame(UIGame selectedGame)
    {
        this.selectedGame = selectedGame;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (!hidden && needsRefresh)
        {
            // needsRefresh is true on this path, so this clears it and the refresh runs only once
            // per request.
            setNeedsRefresh(!needsRefresh);
            // The last tapped game is sent again only while the device is linking and a game has
            // been tapped.
            if (APIManager.getDefault().isDeviceLinking())
            {
                if (listener != null && selectedGame != null)
                {
                    listener.onGameSelected(selectedGame, "", "");
                }
            }
        }
    }

    /**
     * The row's view type comes straight from UIEntry.getType. Types 0, 2, 4, 5, 6 and 7 are
     * handled, and any other type throws when its holder is created.
     */
    private class HomeAdapter extends DataRecyclerAdapter
    {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItemHolder((DataRecyclerAdapter.DataViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createItemHolder(parent, viewType);
        }

        HomeAdapter(Context context)
        {
            super(context);
        }

        @Override
        public int getItemViewType(int position)
        {
            return ((UIEntry) getItem(position)).getType();
        }

        public DataRecyclerAdapter.DataViewHolder<UIEntry> createItemHolder(ViewGroup parent, int viewType)
        {
            CompositeViewHolder<UIEntry> viewHolder;
            ViewBinder composite = null;

            switch (viewType)
            {
                case 2:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_schedule);
                    composite = new ScheduleViewHolder(viewHolder.itemView);
                    break;
                case 4:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_news_separator);
                    break;
                case 6:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_news_header);
                    composite = new NewsHeaderViewHolder(viewHolder.itemView, getActivity());
                    break;
                case 7:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_head_line);
                    // Headline rows get side margins from app_list_margin_sides. The cast requires
                    // the inflated view to carry NLStaggeredGridLayoutManager layout params from
                    // its parent.
                    NLRecyclerView.NLStaggeredGridLayoutManager.LayoutParams lp = (NLRecyclerView.NLStaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                    lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.app_list_margin_sides);
                    lp.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.app_list_margin_sides);
                    viewHolder.itemView.setLayoutParams(lp);
                    composite = new HeadLineViewHolder(viewHolder.itemView, getActivity());
                    // The headline holder, like the leads pager holder in case 0, is also
                    // registered with the fragment itself.
                    HomeFragment.this.registerViewHolder(composite);
                    break;
                case 5:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_schedule_date);
                    composite = new TextComposite(viewHolder.itemView, R.id.schedule_date);
                    viewHolder.addComposite(composite);
                    break;
                case 0:
                    viewHolder = new CompositeViewHolder<UIEntry>(getInflater(), parent, R.layout.item_dynamic_leads);
                    composite = new LeadsPagerHolder(viewHolder.itemView, listener);
                    HomeFragment.this.registerViewHolder(composite);
                    break;
                default:
                    throw new IllegalStateException("Unsupported view type: " + viewType);
            }

            // Every holder shares one click listener, which filters by view type itself.
            viewHolder.setOnItemClickListener(itemClickListener);
            viewHolder.addComposite(composite);
            return viewHolder;
        }

        public void bindItemHolder(DataRecyclerAdapter.DataViewHolder<UIEntry> viewHolder, int position)
        {
            // Binding only passes the entry at this position to the holder through setData.
            viewHolder.setData(getItem(position));
        }
    }
}
