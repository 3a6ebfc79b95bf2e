/*
 * Shows a home-screen row of promoted leads in a ViewPager that seems endless and turns by itself.
 * The adapter repeats the lead list loopMultiplier times, and bind starts at the middle, so the
 * user can swipe either way for a long time. AutoScrollHandler advances one page every 10 seconds.
 * The page-change listener keeps the handler's page counter in step with swipes, cancels pending
 * scrolls while the user drags, and re-arms them when scrolling stops. Clicks and page views go to
 * tracking and analytics, and clicks are forwarded to the home listener.
 */
package com.garlavo.app.template.ui.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UIDynamicLead;
import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.bean.UITeam;
import com.garlavo.app.core.component.PageEntry;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.adapter.ItemAdapter;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.core.ui.widget.NLViewPager;
import com.garlavo.app.core.image.ImageLoaderHelper;
import com.garlavo.app.template.R;
import com.garlavo.app.template.ui.fragment.impl.HomeFragment;
import com.garlavo.engine.application.data.LocaleStore;

import java.lang.ref.WeakReference;
import java.util.List;

public class LeadsPagerHolder implements ViewBinder<UIEntry>{
    /**
     * Number of times the list repeats in the pager; with 5 leads the pager has 5 * 1000 = 5000
     * pages.
     */
    public static int loopMultiplier = 1000;
    private final HomeFragment.HomeListener listener;
    private final ViewPager pager;
    /**
     * The handler holds the holder only through a weak reference, so delayed messages still queued
     * do not keep the holder reachable; once it is collected they are ignored.
     */
    private AutoScrollHandler handler = new AutoScrollHandler(new WeakReference<>(this));
    public LeadsPagerHolder(View v, HomeFragment.HomeListener listener){
        this.pager = (ViewPager) v.findViewById(R.id.pager);
        this.pager.setAdapter(new LeadsPagerAdapter(v.getContext()));
        // Keeps up to 5 pages on each side of the current one alive instead of rebuilding them
        // during scrolls.
        this.pager.setOffscreenPageLimit(5);
        this.pager.setOnPageChangeListener(pageChangeListener);

        this.listener = listener;

    }
    @Override
    public void bind(UIEntry model) {
        final LeadsPagerAdapter adapter = (LeadsPagerAdapter) pager.getAdapter();
        List<UIEntry> list = model.getChildren();

        // This is a reference comparison. Binding the same list instance again keeps the current
        // page, while a new list object, even with equal contents, replaces the items and jumps
        // back to the middle.
        if (adapter.getItems() != list) {

            adapter.setItems(list);
            // Starting in the middle leaves room to scroll both ways. With 5 leads the pager jumps
            // to page 2500, and 2500 % 5 = 0 shows the first lead; false skips the scroll
            // animation.
            pager.setCurrentItem(adapter.getCount() / 2, false);
        }

        // An auto-scroll is due in 10 seconds. Extra copies queued by repeated binds are cleared
        // when the first one is handled.
        handler.sendEmptyMessageDelayed(AutoScrollHandler.PAGE_AUTO_SCROLL, 10000);
    }

    class LeadsPagerAdapter extends ItemAdapter<UIEntry>{

        LeadsPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public View createView(int position, ViewGroup parent) {
            final View v = getInflater().inflate(R.layout.item_dynamic_leads_pager, parent, false);

            // Every child of the bound entry must be a UIDynamicLead, or this cast throws.
            final UIDynamicLead lead = (UIDynamicLead) getEntry(position);
            // Only game, link and program leads get a click listener; a lead of another type is
            // shown but does nothing when tapped.
            if (lead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_GAME) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TrackingEvents.trackGameClick(lead.getGame(), "HOME", "", "");
                            if (lead.getGame() != null) {
                                UITeam teamA = lead.getGame().getAwayTeam();
                                UITeam teamB = lead.getGame().getHomeTeam();
                                String teamAName = teamA != null ? teamA.getName() : "";
                                String teamBName = teamB != null ? teamB.getName() : "";
                                // The analytics label defaults to the away and home team names,
                                // for example "A vs B", with an empty string for a missing team; a
                                // non-empty event name replaces it.
                                String championship = teamAName + " vs " + teamBName;
                                if (!TextUtils.isEmpty(lead.getGame().getEventName())) {
                                    championship = lead.getGame().getEventName();
                                }
                                String versusDate = lead.getGame().getDateString();
                                AnalyticsManager.getInstance().trackPromotedEventClicked(championship, versusDate);
                            }
                            listener.onGameSelected(lead.getGame(), "", "");
                        }
                    }
                });
            }
            else if (lead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_LINK) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TrackingEvents.trackHomeLink(lead.getTitle());
                            // A link lead becomes a new PageEntry carrying only the lead's link,
                            // which is handed to the listener.
                            PageEntry en = PageEntry.create(null);
                            en.setLink(lead.getLink());
                            listener.onEntrySelected(en);
                        }
                    }
                });
            }
            else if (lead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_PROGRAM) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            TrackingEvents.trackProgramView(lead.getProgram(), "CLICK", "HOME");
                            if (lead.getProgram() != null) {
                                String title = lead.getProgram().getName();
                                // Programs are labelled by name and by release date in MM/dd/yyyy
                                // form.
                                String date = LocaleStore.DateFormats.format(lead.getProgram().getReleaseDate(), "MM/dd/yyyy");
                                AnalyticsManager.getInstance().trackPromotedEventClicked(title, date);
                            }
                            listener.onProgramSelected(lead.getProgram());
                        }
                    }
                });
            }
            ImageView image = (ImageView) v.findViewById(R.id.image);
            ImageLoaderHelper.load(image, lead.getPrimaryImage());

            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and recreate every page when the data set
            // changes, so a new lead list is not shown in stale pages.
            return PagerAdapter.POSITION_NONE;
        }
        @Override
        public int getCount() {
            // A null or empty list gives 0 pages, so the pager shows nothing.
            List<UIEntry> list = getItems();
            // the items repeat loopMultiplier times so the pager can scroll on endlessly
            return list != null && list.size() > 0 ? list.size() * loopMultiplier :0;
        }

        public UIEntry getEntry(int position){
            List<UIEntry> list = getItems();
            // The modulo maps a pager position back onto the real list: with 5 leads, position
            // 2503 shows lead 3. Returns null when the list is null or empty.
            return list != null && list.size() > 0?list.get(position%list.size()):null;
        }

        @Override
        public int getRealCount() {
            List<UIEntry> list = getItems();
            // Counts the real leads but reports 0 unless there are at least two, so a single lead
            // gives 0.
            return list != null && list.size() > 1 ?list.size():0;
        }
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new NLViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int position) {

            // Reporting the new position lets the handler count on from the page actually shown,
            // so after a swipe the next auto-scroll moves one page on from there rather than from
            // an older count.
            handler.sendMessage(
                    Message.obtain(handler,
                                    AutoScrollHandler.PAGE_SELECTED_COMPLETED,
                                    position,
                                    0));
            // The same modulo mapping gives the lead; it is null only when the list is empty.
            UIDynamicLead uiDynamicLead = (UIDynamicLead) ((LeadsPagerAdapter)pager.getAdapter()).getEntry(position);
            if (uiDynamicLead != null) {

                if (uiDynamicLead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_GAME) {
                    UIGame game = uiDynamicLead.getGame();
                    if (game != null) {
                        String eventName = game.getEventName();
                        String extra = game.getDateString();
                        AnalyticsManager.getInstance().trackPromotedEventViewed(eventName, extra);
                    }
                }
                else if (uiDynamicLead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_PROGRAM) {
                    UIProgram program = uiDynamicLead.getProgram();
                    if (program != null) {
                        String name = program.getName();
                        String date = LocaleStore.DateFormats.format(program.getReleaseDate(), "MM/dd/yyyy");
                        AnalyticsManager.getInstance().trackPromotedEventViewed(name, date);
                    }
                }
                else if (uiDynamicLead.getDynamicLeadType() == UIDynamicLead.DynamicLeadType.TYPE_LINK) {
                    String link = uiDynamicLead.getLink();
                    // Link leads are reported by their link, with an empty second value.
                    AnalyticsManager.getInstance().trackPromotedEventViewed(link, "");
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            switch (state){
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Handling any message drops pending auto-scrolls, and PAGE_DRAGGING does
                    // nothing else, so a drag stops the timer.
                    handler.sendEmptyMessage(AutoScrollHandler.PAGE_DRAGGING);
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // When the pager comes to rest, after a drag or an animated page change, the
                    // 10-second timer is armed again.
                    handler.sendEmptyMessageDelayed(AutoScrollHandler.PAGE_AUTO_SCROLL, 10000);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    };

    private static class AutoScrollHandler extends Handler{

        /**
         * Last page index known to the handler; auto-scroll moves to currentPage + 1, and page
         * selections overwrite it.
         */
        private int currentPage = 0;
        private WeakReference<LeadsPagerHolder> pagerRef;

        /**
         * PAGE_AUTO_SCROLL turns the page and PAGE_DRAGGING only cancels.
         * PAGE_REDIRECT_AUTO_SCROLL only re-arms the timer, and PAGE_SELECTED_COMPLETED carries
         * the selected position in arg1.
         */
        protected static final int PAGE_AUTO_SCROLL = 1;
        protected static final int PAGE_DRAGGING = 2;
        protected static final int PAGE_REDIRECT_AUTO_SCROLL = 3;
        protected static final int PAGE_SELECTED_COMPLETED = 4;

        protected AutoScrollHandler(WeakReference<LeadsPagerHolder> pagerRef) {
            this.pagerRef = pagerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the holder has already been collected, the message is dropped without action.
            LeadsPagerHolder pager = pagerRef.get();
            if (pager != null) {
                // Whatever the message, pending auto-scrolls are cleared first, so only sends made
                // after this point keep the timer running.
                if (pager.handler.hasMessages(PAGE_AUTO_SCROLL)) {
                    pager.handler.removeMessages(PAGE_AUTO_SCROLL);
                }
                switch (msg.what){
                    case PAGE_AUTO_SCROLL:
                        // Moves one page forward with animation; setCurrentItem fires
                        // onPageSelected, which sends the new index back as
                        // PAGE_SELECTED_COMPLETED.
                        currentPage++;
                        pager.pager.setCurrentItem(currentPage);
                        // Re-arms the next turn. This is cleared again if another message, such as
                        // that PAGE_SELECTED_COMPLETED, is handled before it fires; the idle
                        // scroll state then arms a new one.
                        pager.handler.sendEmptyMessageDelayed(PAGE_AUTO_SCROLL, 10000);
                        break;
                    case PAGE_REDIRECT_AUTO_SCROLL:
                        pager.handler.sendEmptyMessageDelayed(PAGE_AUTO_SCROLL, 10000);
                        break;
                    case PAGE_SELECTED_COMPLETED:
                        currentPage = msg.arg1;
                        break;

                }
            }



        }
    }
}
