package com.garlavo.app.core.application.manager.impl;

import android.app.Application;

import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.manager.AppSettings;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.util.Locale;

/**
 * Sends app events to Segment analytics. The module is found in the registry under
 * "app.manager.segmentanalytics".
 */
public class AnalyticsManager extends AppManager {

    /**
     * The cast needs the module registered under this key to be an AnalyticsManager.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) AppModule.ModuleRegistry.get("app.manager.segmentanalytics");
    }

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);

        // getIdentifier returns 0 when there is no "segmentKey" string resource. The write key
        // then stays empty.
        int stringId = getResources().getIdentifier("segmentKey", "string", application.getPackageName());

		String writeKey = "";
		if (stringId != 0) {
			writeKey = getResources().getString(stringId);
		}

        Analytics analytics = new Analytics.Builder(application, writeKey).a().b().c();
        Analytics.a(analytics);
    }

    public void flush() {
        getAnalytics().e();
    }

	/**
	 * Identifies the user with the settings "country" as the address trait. Entitlement is PREMIUM
	 * when subscribed and BASIC otherwise.
	 */
	public void identifyUser(String userId, boolean hasSubscription){

		Traits options = new Traits();
		Traits.Address contextBuilder = new Traits.Address();
		contextBuilder.a(AppSettings.SettingValues.getString("country"));
		options.a(contextBuilder);

		options.c("entitlement", (hasSubscription ? "PREMIUM" : "BASIC")); // Entitlement

		getAnalytics().a(userId, options, null);
	}

    public void trackConnectionType(boolean isWifi) {
        // Reports WIFI for Wi-Fi and MOBILE for anything else.
        getAnalytics().a(new Traits().a("connectionType", (isWifi ? "WIFI" : "MOBILE")));
    }

    //Screen tracks
    public void trackHome() {
        // Screen names are sent as literal strings, so renaming one changes the name that is
        // recorded.
        getAnalytics().b("Home");
    }

    public void trackCalendar() {
        getAnalytics().b("Calendar");
    }

    public void trackHighlightVideos() {
        getAnalytics().b("Highlight videos");
    }

    public void trackHighlightVideo() {
        getAnalytics().b("Highlight Video");
    }

    public void trackNews() {
        getAnalytics().b("News");
    }

    public void trackStats() {
        getAnalytics().b("Stats");
    }

    public void trackSettings() {
        getAnalytics().b("Settings");
    }

    public void trackRegister() {
        getAnalytics().b("Register");
    }

    public void trackNotifications() {
        getAnalytics().b("Notifications");
    }

    public void trackAppInfo() {
        getAnalytics().b("App info");
    }

    public void trackTerms() {
        getAnalytics().b("Terms and conditions");
    }

    public void trackPrivacyPolicy() {
        getAnalytics().b("Privacy policy");
    }

    //Calendar
    public void trackMatchweekClicked(boolean isNext, CriteriaSchedule criteriaSchedule) {
        final Properties properties = new Properties();
        properties.a("calendar_date", criteriaSchedule.getDate());
        properties.a("championship_id", criteriaSchedule.getLeagueId());
        properties.a("championship_name", criteriaSchedule.getLeagueName());
        // Country is the device default locale's country, not the championship's.
        properties.a("championship_country", Locale.getDefault().getCountry());

        // One method covers both directions. isNext picks the event name.
        getAnalytics().a((isNext ? "Next matchweek clicked" : "Previous matchweek clicked"), properties);
    }

    //Highlights
    public void trackHighlightVideoClicked(String videoTitle, String videoDuration, String championshipId, String championshipName) {
        final Properties properties = new Properties();
        properties.a("video_title", videoTitle);
        properties.a("video_duration", videoDuration);
        properties.a("championship_id", championshipId);
        properties.a("championship_name", championshipName);
        properties.a("championship_country", Locale.getDefault().getCountry());

        getAnalytics().a("highlight video clicked", properties);
    }

    public void trackHighlightVideoViewed(String videoTitle, String videoDuration, String championshipId, String championshipName) {
        final Properties properties = new Properties();
        properties.a("video_title", videoTitle);
        properties.a("video_duration", videoDuration);
        properties.a("championship_id", championshipId);
        properties.a("championship_name", championshipName);
        properties.a("championship_country", Locale.getDefault().getCountry());

        getAnalytics().a("highlight video viewed", properties);
    }

    //Home screen
    public void trackEventReplayClicked(String matchName, String matchDate, String championshipId, String championshipName) {
        // Unlike the highlight events, the home screen events carry no championship_country.
        final Properties properties = new Properties();
        properties.a("match_name", matchName);
        properties.a("match_date", matchDate);
        properties.a("championship_id", championshipId);
        properties.a("championship_name", championshipName);

        getAnalytics().a("Event replay clicked",  properties);
    }

    public void trackEventReplayViewed(String matchName, String matchDate, String championshipId, String championshipName) {
        final Properties properties = new Properties();
        properties.a("match_name", matchName);
        properties.a("match_date", matchDate);
        properties.a("championship_id", championshipId);
        properties.a("championship_name", championshipName);

        getAnalytics().a("Event replay viewed", properties);
    }

    public void trackPromotedEventViewed(String matchName, String matchDate) {
        final Properties properties = new Properties();
        properties.a("match_name", matchName);
        properties.a("match_date", matchDate);

        getAnalytics().a("Promoted event viewed", properties);
    }

    public void trackPromotedEventClicked(String matchName, String matchDate) {
        final Properties properties = new Properties();
        properties.a("match_name", matchName);
        properties.a("match_date", matchDate);

        getAnalytics().a("Promoted event clicked", properties);
    }

    //News
    public void trackNewsListed() {
        getAnalytics().a("News listed");
    }

    public void trackNewsClicked(String newsDate, String newsTitle) {
        getAnalytics().a("News clicked", new Properties().a("news_date", newsDate).a("news_title", newsTitle));
    }

    public void trackNewsViewed(String newsDate, String newsTitle) {
        getAnalytics().a("News viewed", new Properties().a("news_date", newsDate).a("news_title", newsTitle));
    }

    //Share Click
    public void trackShareClicked() {
        getAnalytics().a("Share button Clicked");
    }

    //Video Player
    public void trackVideoStarted(Object item, String championshipId, String championshipName) {
      final  Properties properties = buildVideoProperties(item, championshipId, championshipName);
		// session_id is added after the shared properties and comes from APIManager's cast
		// session.
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        getAnalytics().a("Video Content started", properties);
    }

    public void trackVideoFinished(Object item, String championshipId, String championshipName) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        getAnalytics().a("Video Content finished", properties);
    }

    public void trackVideoPaused(Object item, String championshipId, String championshipName, int bitrate, long user_bandwidth, long position) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        // Playback events also carry bitrate, bandwidth and position as passed in.
        properties.a("bitrate", bitrate);
        properties.a("user_bandwidth", user_bandwidth);
        properties.a("position", position);

        getAnalytics().a("Video Content paused", properties);
    }

    public void trackVideoResumed(Object item, String championshipId, String championshipName, int bitrate, long user_bandwidth, long position) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.a("bitrate", bitrate);
        properties.a("user_bandwidth", user_bandwidth);
        properties.a("position", position);

        getAnalytics().a("Video Content resumed", properties);
    }

    public void trackVideoInterrupted(Object item, String championshipId, String championshipName, int bitrate, long userBandwidth, long position) {

        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.a("bitrate", bitrate);
        properties.a("user_bandwidth", userBandwidth);
        properties.a("position", position);

        getAnalytics().a("Video Content interrupted", properties);
    }

    public void trackVideoResolution(Object item, String championshipId, String championshipName, int bitrate, long userBandwidth, long position, String resolution) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.a("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.a("bitrate", bitrate);
        properties.a("user_bandwidth", userBandwidth);
        properties.a("position", position);
        properties.a("new_resolution", resolution);
        getAnalytics().a("Video Content resolution", properties);
    }

    /**
     * Builds the common video properties. UIGame and UIProgram fill in the video fields. Any other
     * item, including null, gets only the championship fields.
     */
    private Properties buildVideoProperties(Object item, String championshipId, String championshipName) {
        final Properties properties = new Properties();

        if (item instanceof UIGame) {
            UIGame uiGame = (UIGame) item;

            // Track Game Data
            properties.a("video_id", uiGame.getId());

            // Team fields are added only for real games and only for teams that are present.
            if (uiGame.isGame()) {
                if (uiGame.getHomeTeam() != null) {
                    properties.a("home_team", uiGame.getHomeTeam().getName());
                    properties.a("homeTeamId", uiGame.getHomeTeam().getCode());
                }

                if (uiGame.getAwayTeam() != null) {
                    properties.a("away_team", uiGame.getAwayTeam().getName());
                    properties.a("awayTeamId", uiGame.getAwayTeam().getCode());
                }
            }

            properties.a("title", uiGame.getEventName());
            // livestream is true only while the game state is LIVE. Programs are never live.
            properties.a("livestream", uiGame.getGameState() == UIGame.GameState.LIVE);
            properties.a("airdate", uiGame.getDateString());
            // total_length is the game period for games and the run time for programs.
            properties.a("total_length", uiGame.getPeriod());
            properties.a("Sport_name", uiGame.getSportName());
        } else if (item instanceof UIProgram) {
            UIProgram program = (UIProgram) item;
            properties.a("video_id", program.getId());
            properties.a("title", program.getName());
            properties.a("livestream", false);
            properties.a("airdate", program.getReleaseDate());
            properties.a("total_length", program.getRunTime());
        }

        // Track championship details
		properties.a("championship_id", championshipId);
		properties.a("championship_name", championshipName);
		properties.a("championship_country", Locale.getDefault().getCountry());

        return properties;
    }

    /**
     * Reads the shared instance for this application on every call.
     */
    private Analytics getAnalytics() {
        return Analytics.a(getApplication());
    }

}
