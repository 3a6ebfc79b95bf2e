/*
 * Static helpers that turn app actions into tracking events and dispatch them through the
 * TrackingManager singleton. Page events are PageTrack objects with type PAGE, a category and an
 * event name, plus a pageName and usually a name or id. Error, login and ad events use TrackEvent
 * with a type and a category or action instead. Most page methods return without dispatching when
 * their identifying string or bean is null or empty. trackGameClick also reports replay clicks and
 * views to AnalyticsManager, and formatDate gives the date fields one shared month/day/year form.
 */
package com.garlavo.app.core.tracking;

import android.text.TextUtils;

import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.android.tracking.params.event.PageTrack;
import com.garlavo.android.tracking.params.event.TrackEvent;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.bean.UITeam;
import com.garlavo.engine.application.data.LocaleStore;

import java.util.Date;

public class TrackingEvents {

    public static void trackPageView(final String aEvent, final String aPageName) {
        // An empty category marks a generic page view, where the caller supplies both the event
        // name and the page name.
        PageTrack pageTrack = new PageTrack("PAGE", "", aEvent);
        pageTrack.put("pageName", aPageName);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackPurchaseStart(final String aSelectId) {
        if (TextUtils.isEmpty(aSelectId)) {
            // Nothing is tracked without a selection id; the methods below repeat the same guard
            // on their own identifier.
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "PURCHASE", "START");
        pageTrack.put("pageName", "SETTINGS");
        pageTrack.put("name", aSelectId);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackNewsDetail(final String aNewsId, final String aEvent) {
        if (TextUtils.isEmpty(aNewsId)) {
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "NEWS_DETAIL", aEvent);
        pageTrack.put("pageName", "NEWS");
        pageTrack.put("name", aNewsId);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackLeagueStatistics(final String aCategory, String aEvent) {
        if (TextUtils.isEmpty(aCategory)) {
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "LEAGUE", aEvent);
        pageTrack.put("pageName", "STATISTICS");
        pageTrack.put("name", aCategory);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackHomeLink(final String aLink) {
        if (TextUtils.isEmpty(aLink)) {
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "HOME_LINK", "CLICK");
        pageTrack.put("pageName", "HOME");
        pageTrack.put("name", aLink);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackNotificationSettings(final String id, final String aEvent) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "NOTIFICATION", aEvent);
        pageTrack.put("pageName", "SETTINGS");
        pageTrack.put("name", id);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackSignIn(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PageTrack pageTrack = new PageTrack("PAGE", "SIGN_IN", "START");
        pageTrack.put("pageName", "SETTINGS");
        pageTrack.put("name", id);
        TrackingManager.getInstance().dispatchEvent(pageTrack);
    }

    public static void trackProgramView(final UIProgram aProgram, final String aEvent, final String aPageName) {
        if (aProgram == null) {
            return;
        }
        // The title and date are computed before the track is built so that the dispatch check
        // below can test them.
        String programTitle = getProgramTitle(aProgram);
        String releaseDate = formatDate(aProgram.getReleaseDate());

        PageTrack pageTrack = new PageTrack("PAGE", "PROGRAM", aEvent);
        pageTrack.put("pageName", aPageName);
        pageTrack.put("id", aProgram.getId());
        pageTrack.put("name", programTitle);
        pageTrack.put("releaseDate", releaseDate);

        // A program without a title or a release date produces no event, even though the track
        // object was already filled.
        if (!TextUtils.isEmpty(programTitle) && !TextUtils.isEmpty(releaseDate)) {
            TrackingManager.getInstance().dispatchEvent(pageTrack);
        }
    }

    public static void trackGameClick(final UIGame aGame, final String aPageName, final String aEvent, final String aFrom) {
        if (aGame == null) {
            return;
        }
        String id = aGame.getId();
        String homeTeamName = "";
        String awayTeamName = "";
        UITeam awayTeam = aGame.getAwayTeam();
        if (awayTeam != null) {
            awayTeamName = awayTeam.getName();
        }
        UITeam homeTeam = aGame.getHomeTeam();
        if (homeTeam != null) {
            homeTeamName = homeTeam.getName();
        } else {
            // Without a home team the away name is reused, so both team fields hold the same name;
            // away "Reds" with no home team gives "Reds" twice.
            homeTeamName = awayTeamName;
        }
        String gameStartDate = formatDate(aGame.getGmtDate());

        PageTrack pageTrack = new PageTrack("PAGE", "", "CLICK");
        // Team names are sent only when the away team has a non-empty name; otherwise the game is
        // identified by its event name.
        if (!TextUtils.isEmpty(awayTeamName)) {
            pageTrack.put("awayTeamName", awayTeamName);
            pageTrack.put("homeTeamName", homeTeamName);
        } else {
            pageTrack.put("name", aGame.getEventName()); // eventName
        }
        pageTrack.put("pageName", aPageName);
        pageTrack.put("id", id);
        pageTrack.put("gameStartDate", gameStartDate);

        TrackingManager.getInstance().dispatchEvent(pageTrack);

        // The analytics name prefers the event name; when that is empty it is built from the
        // teams, so away "Reds" and home "Blues" give "Reds vs Blues".
        String eventName = !TextUtils.isEmpty(aGame.getEventName()) ? aGame.getEventName() : awayTeamName + " vs " + homeTeamName;
        String date = aGame.getDateString();
        // Both the replay-clicked and the replay-viewed calls fire on every click, with identical
        // arguments.
        AnalyticsManager.getInstance().trackEventReplayClicked(eventName, date, aEvent, aFrom);
        AnalyticsManager.getInstance().trackEventReplayViewed(eventName, date, aEvent, aFrom);
    }

    public static String formatDate(final Date aDate) {
        // The pattern pads month and day to two digits and uses a four-digit year, formatted
        // through LocaleStore.
        return LocaleStore.DateFormats.format(aDate, "MM/dd/yyyy");
    }

    private static String getProgramTitle(final UIProgram aProgram) {
        // The SEO name is only the fallback; a non-empty display name replaces it.
        String programTitle = aProgram.getSeoName();
        if (!TextUtils.isEmpty(aProgram.getName())) {
            programTitle = aProgram.getName();
        }
        return programTitle;
    }

    public static void trackError(final String aCategory, final String aMessage) {
        // Error events carry only the category and the message, with no page fields.
        TrackEvent event = new TrackEvent();
        event.setTrackType("EVENT");
        event.setTrackCategory(aCategory);
        event.put("errorMessage", aMessage);
        TrackingManager.getInstance().dispatchEvent(event);
    }

    public static void trackLoginSuccess(final String aId) {
        TrackEvent event = new TrackEvent();
        event.setTrackType("EVENT");
        event.setTrackCategory("LOGIN_SUCCESS");
        event.put("id", aId);
        TrackingManager.getInstance().dispatchEvent(event);
    }

    public static void trackAdStart(final String adId) {
        TrackEvent event = new TrackEvent();
        event.setTrackType("AD");
        event.setTrackAction("START");
        event.put("id", adId);
        // Every ad event here is tagged preroll; the stop event also reports the played duration
        // exactly as the caller passes it.
        event.put("adType", "preroll");
        TrackingManager.getInstance().dispatchEvent(event);
    }

    public static void trackAdStop(final String adId, float playedDuration) {
        TrackEvent event = new TrackEvent();
        event.setTrackType("AD");
        event.setTrackAction("STOP");
        event.put("id", adId);
        event.put("adType", "preroll");
        event.put("adPlayedDuration", playedDuration);
        TrackingManager.getInstance().dispatchEvent(event);
    }
}
