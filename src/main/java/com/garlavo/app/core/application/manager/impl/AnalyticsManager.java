/*
 * Sends app usage data to the Segment analytics service: onInitialize builds a Segment client from
 * a key read from a string resource and installs it as the library singleton, and every other
 * method reaches that singleton through getAnalytics to send one identify, screen or track call.
 * Screen methods send a fixed screen name, while event methods pack their arguments into a
 * Properties map under fixed keys. Video events get their shared fields from buildVideoProperties,
 * which reads a game or program item, and then add a cast session id and playback figures.
 * onInitialize must run before any tracking method, because they all depend on the singleton it
 * installs.
 */
package com.garlavo.app.core.application.manager.impl;

import android.app.Application;

import com.garlavo.app.core.application.manager.AppManager;
import com.garlavo.app.core.bean.CriteriaSchedule;
import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.engine.application.AppModule;
import com.garlavo.engine.application.data.AppSettings;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

import java.util.Locale;

public class AnalyticsManager extends AppManager {

    /**
     * Looks the manager up in the module registry under a fixed key and casts it, so the registry
     * must hold an AnalyticsManager under that key or the cast throws ClassCastException.
     */
    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) AppModule.ModuleRegistry.get("app.manager.segmentanalytics");
    }

    @Override
    protected void onInitialize(Application application) {
        super.onInitialize(application);

        // Finds the write key resource by name at runtime, so the build needs no compile-time R
        // reference; getIdentifier returns 0 when no such string is defined.
        int stringId = getResources().getIdentifier("segmentKey", "string", application.getPackageName());

		String writeKey = "";
		// Only a found id is read, which avoids the Resources.NotFoundException that getString
		// throws for id 0.
		if (stringId != 0) {
			writeKey = getResources().getString(stringId);
		}

        // The builder turns on automatic lifecycle events and activity screen views, in addition
        // to the manual screen calls below.
        Analytics analytics = new Analytics.Builder(application, writeKey).trackApplicationLifecycleEvents().recordScreenViews().build();
        // Installing the client as the singleton is what lets getAnalytics reach it through
        // Analytics.with from every other method.
        Analytics.setSingletonInstance(analytics);
    }

    public void flush() {
        // Asks the client to send its queued events now instead of waiting for its own batching.
        getAnalytics().flush();
    }

	public void identifyUser(String userId, boolean hasSubscription){

		// Sends the user's country, read from the app settings, as an address trait together with
		// an entitlement trait.
		Traits traits = new Traits();
		Traits.Address address = new Traits.Address();
		address.putCountry(AppSettings.SettingValues.getString("country"));
		traits.putAddress(address);

		// hasSubscription true sends PREMIUM and false sends BASIC.
		traits.putValue("entitlement", (hasSubscription ? "PREMIUM" : "BASIC")); // Entitlement

		// Null options means the identify call uses the client's defaults.
		getAnalytics().identify(userId, traits, null);
	}

    public void trackConnectionType(boolean isWifi) {
        // Identify without a user id attaches the connectionType trait to whatever identity the
        // client currently holds; for example, true sends WIFI.
        getAnalytics().identify(new Traits().putValue("connectionType", (isWifi ? "WIFI" : "MOBILE")));
    }

    //Screen tracks
    public void trackHome() {
        // Each screen method sends one screen call with a fixed name, and that string is the name
        // recorded, so changing it records a different screen.
        getAnalytics().screen("Home");
    }

    public void trackCalendar() {
        getAnalytics().screen("Calendar");
    }

    public void trackHighlightVideos() {
        getAnalytics().screen("Highlight videos");
    }

    public void trackHighlightVideo() {
        getAnalytics().screen("Highlight Video");
    }

    public void trackNews() {
        getAnalytics().screen("News");
    }

    public void trackStats() {
        getAnalytics().screen("Stats");
    }

    public void trackSettings() {
        getAnalytics().screen("Settings");
    }

    public void trackRegister() {
        getAnalytics().screen("Register");
    }

    public void trackNotifications() {
        getAnalytics().screen("Notifications");
    }

    public void trackAppInfo() {
        getAnalytics().screen("App info");
    }

    public void trackTerms() {
        getAnalytics().screen("Terms and conditions");
    }

    public void trackPrivacyPolicy() {
        getAnalytics().screen("Privacy policy");
    }

    //Calendar
    public void trackMatchweekClicked(boolean isNext, CriteriaSchedule criteriaSchedule) {
        final Properties properties = new Properties();
        // All values come from the criteria object, and calendar_date carries its date unchanged.
        properties.putValue("calendar_date", criteriaSchedule.getDate());
        properties.putValue("championship_id", criteriaSchedule.getLeagueId());
        properties.putValue("championship_name", criteriaSchedule.getLeagueName());
        // The country is the country of the device's default locale, for example FR on a fr_FR
        // device, not one read from the league.
        properties.putValue("championship_country", Locale.getDefault().getCountry());

        // isNext picks the event name: true gives Next matchweek clicked and false gives Previous
        // matchweek clicked.
        getAnalytics().track((isNext ? "Next matchweek clicked" : "Previous matchweek clicked"), properties);
    }

    //Highlights
    public void trackHighlightVideoClicked(String videoTitle, String videoDuration, String championshipId, String championshipName) {
        // The clicked and viewed highlight events send the same five properties and differ only in
        // their event name.
        final Properties properties = new Properties();
        properties.putValue("video_title", videoTitle);
        properties.putValue("video_duration", videoDuration);
        properties.putValue("championship_id", championshipId);
        properties.putValue("championship_name", championshipName);
        properties.putValue("championship_country", Locale.getDefault().getCountry());

        getAnalytics().track("highlight video clicked", properties);
    }

    public void trackHighlightVideoViewed(String videoTitle, String videoDuration, String championshipId, String championshipName) {
        final Properties properties = new Properties();
        properties.putValue("video_title", videoTitle);
        properties.putValue("video_duration", videoDuration);
        properties.putValue("championship_id", championshipId);
        properties.putValue("championship_name", championshipName);
        properties.putValue("championship_country", Locale.getDefault().getCountry());

        getAnalytics().track("highlight video viewed", properties);
    }

    //Home screen
    public void trackEventReplayClicked(String matchName, String matchDate, String championshipId, String championshipName) {
        // Replay events carry the championship id and name but, unlike highlight events, no
        // championship_country.
        final Properties properties = new Properties();
        properties.putValue("match_name", matchName);
        properties.putValue("match_date", matchDate);
        properties.putValue("championship_id", championshipId);
        properties.putValue("championship_name", championshipName);

        getAnalytics().track("Event replay clicked",  properties);
    }

    public void trackEventReplayViewed(String matchName, String matchDate, String championshipId, String championshipName) {
        final Properties properties = new Properties();
        properties.putValue("match_name", matchName);
        properties.putValue("match_date", matchDate);
        properties.putValue("championship_id", championshipId);
        properties.putValue("championship_name", championshipName);

        getAnalytics().track("Event replay viewed", properties);
    }

    public void trackPromotedEventViewed(String matchName, String matchDate) {
        // Promoted events send only the match name and date.
        final Properties properties = new Properties();
        properties.putValue("match_name", matchName);
        properties.putValue("match_date", matchDate);

        getAnalytics().track("Promoted event viewed", properties);
    }

    public void trackPromotedEventClicked(String matchName, String matchDate) {
        final Properties properties = new Properties();
        properties.putValue("match_name", matchName);
        properties.putValue("match_date", matchDate);

        getAnalytics().track("Promoted event clicked", properties);
    }

    //News
    public void trackNewsListed() {
        // Sends the event with no properties.
        getAnalytics().track("News listed");
    }

    public void trackNewsClicked(String newsDate, String newsTitle) {
        // Properties.putValue returns the map, so the two values are chained in one expression.
        getAnalytics().track("News clicked", new Properties().putValue("news_date", newsDate).putValue("news_title", newsTitle));
    }

    public void trackNewsViewed(String newsDate, String newsTitle) {
        getAnalytics().track("News viewed", new Properties().putValue("news_date", newsDate).putValue("news_title", newsTitle));
    }

    //Share Click
    public void trackShareClicked() {
        getAnalytics().track("Share button Clicked");
    }

    //Video Player
    public void trackVideoStarted(Object item, String championshipId, String championshipName) {
      // Every video event starts from the shared item and championship fields and then adds the
      // cast session id from APIManager.
      final  Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        getAnalytics().track("Video Content started", properties);
    }

    public void trackVideoFinished(Object item, String championshipId, String championshipName) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        getAnalytics().track("Video Content finished", properties);
    }

    public void trackVideoPaused(Object item, String championshipId, String championshipName, int bitrate, long user_bandwidth, long position) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        // Paused, resumed, interrupted and resolution events also carry the bitrate, user
        // bandwidth and playback position as passed in.
        properties.putValue("bitrate", bitrate);
        properties.putValue("user_bandwidth", user_bandwidth);
        properties.putValue("position", position);

        getAnalytics().track("Video Content paused", properties);
    }

    public void trackVideoResumed(Object item, String championshipId, String championshipName, int bitrate, long user_bandwidth, long position) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.putValue("bitrate", bitrate);
        properties.putValue("user_bandwidth", user_bandwidth);
        properties.putValue("position", position);

        getAnalytics().track("Video Content resumed", properties);
    }

    public void trackVideoInterrupted(Object item, String championshipId, String championshipName, int bitrate, long userBandwidth, long position) {

        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.putValue("bitrate", bitrate);
        properties.putValue("user_bandwidth", userBandwidth);
        properties.putValue("position", position);

        getAnalytics().track("Video Content interrupted", properties);
    }

    public void trackVideoResolution(Object item, String championshipId, String championshipName, int bitrate, long userBandwidth, long position, String resolution) {
        final Properties properties = buildVideoProperties(item, championshipId, championshipName);
		properties.putValue("session_id", APIManager.getDefault().getCastSessionID()); //session id

        properties.putValue("bitrate", bitrate);
        properties.putValue("user_bandwidth", userBandwidth);
        properties.putValue("position", position);
        // The resolution event adds the new resolution string on top of the playback figures.
        properties.putValue("new_resolution", resolution);
        getAnalytics().track("Video Content resolution", properties);
    }

    /**
     * The item is typed Object so both game and program entries can be passed; any other type, or
     * null, yields only the three championship fields.
     */
    private Properties buildVideoProperties(Object item, String championshipId, String championshipName) {
        final Properties properties = new Properties();

        if (item instanceof UIGame) {
            UIGame uiGame = (UIGame) item;

            // Track Game Data
            properties.putValue("video_id", uiGame.getId());

            // Team fields are written only for items flagged as games, and each side only when its
            // team object is non-null, so a game without an away team sends the home fields alone.
            if (uiGame.isGame()) {
                if (uiGame.getHomeTeam() != null) {
                    properties.putValue("home_team", uiGame.getHomeTeam().getName());
                    properties.putValue("homeTeamId", uiGame.getHomeTeam().getCode());
                }

                if (uiGame.getAwayTeam() != null) {
                    properties.putValue("away_team", uiGame.getAwayTeam().getName());
                    properties.putValue("awayTeamId", uiGame.getAwayTeam().getCode());
                }
            }

            properties.putValue("title", uiGame.getEventName());
            // livestream is true only when the game state is LIVE, and total_length takes the
            // game's period value.
            properties.putValue("livestream", uiGame.getGameState() == UIGame.GameState.LIVE);
            properties.putValue("airdate", uiGame.getDateString());
            properties.putValue("total_length", uiGame.getPeriod());
            properties.putValue("Sport_name", uiGame.getSportName());
        } else if (item instanceof UIProgram) {
            UIProgram program = (UIProgram) item;
            properties.putValue("video_id", program.getId());
            properties.putValue("title", program.getName());
            // Programs are always sent with livestream false, and their length comes from the run
            // time.
            properties.putValue("livestream", false);
            properties.putValue("airdate", program.getReleaseDate());
            properties.putValue("total_length", program.getRunTime());
        }

        // Track championship details
		properties.putValue("championship_id", championshipId);
		properties.putValue("championship_name", championshipName);
		// These three fields are set for every item type, after the item branch.
		properties.putValue("championship_country", Locale.getDefault().getCountry());

        return properties;
    }

    private Analytics getAnalytics() {
        // Analytics.with returns the singleton installed in onInitialize.
        return Analytics.with(getApplication());
    }

}
