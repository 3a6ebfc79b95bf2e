/*
 * Part of the stand-in for the app's servers (see StubServer): the sports, games, programs and
 * news of the data folder, turned into the objects the app's beans read (member names as the
 * bean classes declare them: NLSGame, NLSTeam, NLSProgram, NLSCategory, V5League, V5HeadLine...).
 */
package com.garlavo.stub.server;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {

    /**
     * Tells whether the viewer of the request may watch a content of the data.
     */
    interface Viewer {
        boolean hasAccess(Map<String, Object> content) throws IOException;
    }

    private final StubData data;

    Catalog(StubData data) {
        this.data = data;
    }

    // Sports, leagues and teams (sports.json)

    Map<String, Object> sports() throws IOException {
        return data.json("sports.json");
    }

    Map<String, Object> league(String id) throws IOException {
        return StubData.find(Json.objects(sports().get("leagues")), id);
    }

    String sportIdOf(String leagueId) throws IOException {
        Map<String, Object> league = league(leagueId);
        return league != null ? Json.text(league, "sportId") : null;
    }

    String sportName(String leagueId) throws IOException {
        Map<String, Object> sport = StubData.find(Json.objects(sports().get("sports")), sportIdOf(leagueId));
        return sport != null ? Json.text(sport, "name") : null;
    }

    /**
     * The ids of the leagues of a league group.
     */
    List<String> groupLeagues(String groupId) throws IOException {
        Map<String, Object> group = StubData.find(Json.objects(sports().get("leagueGroups")), groupId);
        return group != null ? Json.texts(group, "leagues") : new ArrayList<String>();
    }

    /**
     * A team as NLSTeam: id, name, code, logo.
     */
    Map<String, Object> team(String id) throws IOException {
        Map<String, Object> team = StubData.find(Json.objects(sports().get("teams")), id);
        if (team == null) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", Json.text(team, "id"));
        out.put("name", Json.text(team, "name"));
        out.put("code", Json.text(team, "code"));
        out.put("logo", Json.text(team, "logo"));
        return out;
    }

    /**
     * The leagues feed as V5SportsLeagues: sports, leagueGroups (with their leagues) and the
     * leagues of no group, each league with its teams (V5LeagueTeam: id, name, code, active).
     */
    Map<String, Object> leaguesFeed() throws IOException {
        Map<String, Object> sports = sports();
        List<Map<String, Object>> leagues = Json.objects(sports.get("leagues"));
        List<Map<String, Object>> teams = Json.objects(sports.get("teams"));
        List<String> grouped = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> group : Json.objects(sports.get("leagueGroups"))) {
            List<Object> members = new ArrayList<>();
            for (String id : Json.texts(group, "leagues")) {
                Map<String, Object> league = StubData.find(leagues, id);
                if (league != null) {
                    members.add(leagueJson(league, teams));
                    grouped.add(id.toLowerCase(Locale.US));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", Json.text(group, "id"));
            out.put("name", Json.text(group, "name"));
            out.put("leagues", members);
            groups.add(out);
        }
        List<Object> single = new ArrayList<>();
        for (Map<String, Object> league : leagues) {
            if (!grouped.contains(String.valueOf(Json.text(league, "id")).toLowerCase(Locale.US))) {
                single.add(leagueJson(league, teams));
            }
        }
        List<Object> sportList = new ArrayList<>();
        for (Map<String, Object> sport : Json.objects(sports.get("sports"))) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", Json.text(sport, "id"));
            out.put("name", Json.text(sport, "name"));
            sportList.add(out);
        }
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("sports", sportList);
        feed.put("leagueGroups", groups);
        feed.put("leagues", single);
        return feed;
    }

    private static Map<String, Object> leagueJson(Map<String, Object> league, List<Map<String, Object>> teams) {
        String id = Json.text(league, "id");
        List<Object> members = new ArrayList<>();
        for (Map<String, Object> team : teams) {
            if (StubData.containsLower(Json.texts(team, "leagues"), id)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", Json.text(team, "id"));
                out.put("name", Json.text(team, "name"));
                out.put("code", Json.text(team, "code"));
                out.put("active", !team.containsKey("active") || Json.flag(team, "active"));
                members.add(out);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("name", Json.text(league, "name"));
        out.put("sportId", Json.text(league, "sportId"));
        out.put("teams", members);
        return out;
    }

    // Games (games.json)

    List<Map<String, Object>> games() throws IOException {
        return Json.objects(data.json("games.json").get("games"));
    }

    /**
     * A game by id or seo name.
     */
    Map<String, Object> game(String id) throws IOException {
        return StubData.findByIdOrSeoName(games(), id);
    }

    Instant start(Map<String, Object> game) throws IOException {
        return data.time(Json.text(game, "dateTimeGMT"));
    }

    Instant end(Map<String, Object> game) throws IOException {
        Instant end = data.time(Json.text(game, "endDateTimeGMT"));
        Instant start = start(game);
        if (end == null && start != null) {
            end = start.plusSeconds(60 * Json.number(game, "duration", 120));
        }
        return end;
    }

    /**
     * The game's state: its "gameState" when the data sets one, else from its times and the
     * server's clock: 0 upcoming, 1 live (2 with "dvr"), 3 over.
     */
    int state(Map<String, Object> game) throws IOException {
        if (game.get("gameState") != null) {
            return (int) Json.number(game, "gameState", 0);
        }
        Instant now = data.now();
        Instant start = start(game);
        Instant end = end(game);
        if (start == null || now.isBefore(start)) {
            return 0;
        }
        if (end == null || now.isBefore(end)) {
            return Json.flag(game, "dvr") ? 2 : 1;
        }
        return 3;
    }

    /**
     * Whether a game passes the filters given (null or empty: no filter).
     */
    boolean matches(Map<String, Object> game, List<String> sports, List<String> leagues, List<String> teams) throws IOException {
        String leagueId = Json.text(game, "leagueId");
        if (leagues != null && !leagues.isEmpty() && (leagueId == null || !StubData.containsLower(leagues, leagueId))) {
            return false;
        }
        if (sports != null && !sports.isEmpty()) {
            String sportId = sportIdOf(leagueId);
            if (sportId == null || !StubData.containsLower(sports, sportId)) {
                return false;
            }
        }
        if (teams != null && !teams.isEmpty()) {
            return StubData.containsLower(teams, Json.text(game, "homeTeam")) || StubData.containsLower(teams, Json.text(game, "awayTeam"));
        }
        return true;
    }

    /**
     * The games starting on the days [from, to) of the server's zone that pass the filters, by
     * start time.
     */
    List<Map<String, Object>> gamesBetween(LocalDate from, LocalDate to, List<String> sports, List<String> leagues) throws IOException {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> game : games()) {
            Instant start = start(game);
            if (start == null) {
                continue;
            }
            LocalDate day = data.day(start);
            if (!day.isBefore(from) && day.isBefore(to) && matches(game, sports, leagues, null)) {
                found.add(game);
            }
        }
        sortByTime(found, "dateTimeGMT", false);
        return found;
    }

    /**
     * A game as NLSGame.
     */
    Map<String, Object> gameJson(Map<String, Object> game, Viewer viewer) throws IOException {
        String leagueId = Json.text(game, "leagueId");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", Json.text(game, "id"));
        out.put("seoName", Json.text(game, "seoName"));
        out.put("name", Json.text(game, "name"));
        out.put("gameState", state(game));
        out.put("dateTimeGMT", StubData.gmt(start(game)));
        out.put("endDateTimeGMT", StubData.gmt(end(game)));
        out.put("leagueId", leagueId);
        out.put("sportName", sportName(leagueId));
        out.put("homeTeam", team(Json.text(game, "homeTeam")));
        out.put("awayTeam", team(Json.text(game, "awayTeam")));
        out.put("free", Json.text(game, "free"));
        out.put("drm", Json.flag(game, "drm"));
        out.put("noAccess", viewer != null && !viewer.hasAccess(game));
        Map<String, Object> blackout = blackout(game);
        if (blackout != null) {
            out.put("blackout", blackout);
        }
        return out;
    }

    /**
     * The scores of the games that have one (state live or over), as V5Scoreboard.
     */
    Map<String, Object> scoreboardFeed() throws IOException {
        List<Object> scores = new ArrayList<>();
        for (Map<String, Object> game : games()) {
            if (state(game) > 0 && (game.get("homeScore") != null || game.get("awayScore") != null)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", Json.text(game, "id"));
                out.put("p", Json.text(game, "period"));
                out.put("c", Json.text(game, "clock"));
                out.put("awayTeamScore", Json.text(game, "awayScore"));
                out.put("homeTeamScore", Json.text(game, "homeScore"));
                scores.add(out);
            }
        }
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("curGameDate", StubData.DAY.format(data.today()));
        feed.put("sb", scores);
        feed.put("t", StubData.gmt(data.now()));
        return feed;
    }

    // Programs, categories and channels (programs.json)

    List<Map<String, Object>> programs() throws IOException {
        List<Map<String, Object>> programs = Json.objects(data.json("programs.json").get("programs"));
        sortByTime(programs, "releaseDate", true);
        return programs;
    }

    Map<String, Object> program(String id) throws IOException {
        return StubData.findByIdOrSeoName(programs(), id);
    }

    List<Map<String, Object>> categories() throws IOException {
        return Json.objects(data.json("programs.json").get("categories"));
    }

    Map<String, Object> channel(String id) throws IOException {
        return StubData.find(Json.objects(data.json("programs.json").get("channels")), id);
    }

    /**
     * A program as NLSProgram.
     */
    Map<String, Object> programJson(Map<String, Object> program, Viewer viewer) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", Json.text(program, "id"));
        out.put("seoName", Json.text(program, "seoName"));
        out.put("name", Json.text(program, "name"));
        out.put("description", Json.text(program, "description"));
        out.put("runtime", Json.text(program, "runtime"));
        out.put("releaseDate", StubData.gmt(data.time(Json.text(program, "releaseDate"))));
        out.put("image", Json.text(program, "image"));
        out.put("dvr", Json.flag(program, "dvr"));
        out.put("drm", Json.flag(program, "drm"));
        out.put("beginDateTimeGMT", StubData.gmt(data.time(Json.text(program, "beginDateTimeGMT"))));
        out.put("endDateTimeGMT", StubData.gmt(data.time(Json.text(program, "endDateTimeGMT"))));
        out.put("noAccess", viewer != null && !viewer.hasAccess(program));
        Map<String, Object> blackout = blackout(program);
        if (blackout != null) {
            out.put("blackout", blackout);
        }
        return out;
    }

    static Map<String, Object> categoryJson(Map<String, Object> category) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", Json.text(category, "id"));
        out.put("name", Json.text(category, "name"));
        out.put("image", Json.text(category, "image"));
        return out;
    }

    /**
     * The blackout of a game, program or channel as NLSBlackoutInfo, or null. The data's
     * "blackout" is {"message": ..., "countries": [...], "regions": [...]}: without lists it
     * always applies, else where the viewer's country or region (service.json "geo") is listed.
     */
    Map<String, Object> blackout(Map<String, Object> content) throws IOException {
        Object value = content.get("blackout");
        if (value == null || Boolean.FALSE.equals(value)) {
            return null;
        }
        Map<String, Object> blackout = Json.object(value);
        List<String> countries = Json.texts(blackout, "countries");
        List<String> regions = Json.texts(blackout, "regions");
        if (!countries.isEmpty() || !regions.isEmpty()) {
            Map<String, Object> geo = Json.object(data.json("service.json").get("geo"));
            if (!StubData.containsLower(countries, Json.text(geo, "country")) && !StubData.containsLower(regions, Json.text(geo, "region"))) {
                return null;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("message", Json.text(blackout, "message"));
        return out;
    }

    // News (news.json)

    /**
     * The news feed: the headlines as V5HeadLine, newest first.
     */
    List<Object> newsFeed() throws IOException {
        List<Map<String, Object>> headlines = Json.objects(data.json("news.json").get("headlines"));
        sortByTime(headlines, "date", true);
        List<Object> feed = new ArrayList<>();
        for (Map<String, Object> headline : headlines) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", Json.text(headline, "id"));
            out.put("title", Json.text(headline, "title"));
            out.put("description", Json.text(headline, "description"));
            out.put("image", Json.text(headline, "image"));
            out.put("link", Json.text(headline, "link"));
            out.put("date", StubData.gmt(data.time(Json.text(headline, "date"))));
            feed.add(out);
        }
        return feed;
    }

    /**
     * Sorts items by the data time of their member (oldest first, or newest first); an item
     * without one counts as the oldest.
     */
    private void sortByTime(List<Map<String, Object>> items, String member, final boolean newestFirst) throws IOException {
        final Map<Map<String, Object>, Instant> times = new IdentityHashMap<>();
        for (Map<String, Object> item : items) {
            Instant time = data.time(Json.text(item, member));
            times.put(item, time != null ? time : Instant.EPOCH);
        }
        Collections.sort(items, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return newestFirst ? times.get(b).compareTo(times.get(a)) : times.get(a).compareTo(times.get(b));
            }
        });
    }

    // Standings (standings.json)

    /**
     * The standings of a league: {"standing": {"leagueId": ..., "teams": [row...]}}, each row the
     * data's row with the team's name, code and logo put in; {} for a league without standings.
     */
    Map<String, Object> standingsFeed(String leagueId) throws IOException {
        Map<String, Object> leagues = Json.object(data.json("standings.json").get("leagues"));
        Map<String, Object> feed = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : leagues.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(leagueId)) {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> row : Json.objects(entry.getValue())) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    Map<String, Object> team = team(Json.text(row, "id"));
                    if (team != null) {
                        out.putAll(team);
                    }
                    out.putAll(row);
                    rows.add(out);
                }
                Map<String, Object> standing = new LinkedHashMap<>();
                standing.put("leagueId", entry.getKey());
                standing.put("teams", rows);
                feed.put("standing", standing);
            }
        }
        return feed;
    }
}
