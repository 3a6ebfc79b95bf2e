/*
 * Fetches a league's standings feed and flattens it into header and team rows for display.
 * loadStandings builds the feed URL, downloads and parses the JSON, and passes the teams to
 * buildEntries. buildEntries either adds a header for each division group or puts all teams under
 * one generic header. Each team row comes from entryMapper, which must be set before loading.
 */
package com.garlavo.app.template.standings;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.util.ErrorLogger;
import com.garlavo.app.template.bean.UIStandingHeader;
import com.garlavo.app.template.bean.origin.standings.StandingTeam;
import com.garlavo.app.template.bean.origin.standings.Standings;
import com.garlavo.app.template.standings.mapper.StandingEntryMapper;
import com.garlavo.common.request.RequestExecutor;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.engine.application.data.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandingsLoader {

  /**
   * Never assigned in this class; if it is still null when a team is mapped, loadStandings logs
   * the failure and returns null.
   */
  StandingEntryMapper entryMapper;

  public List<UIEntry> loadStandings(String leagueId, boolean isDivisional) throws RequestException, ParseException {
    // Any exception raised in the try block is logged and becomes a null result, so callers get
    // null rather than an exception.
    try {
      String response = RequestExecutor.execute(buildStandingsUrl(leagueId));
      Standings standings = JsonParser.parse(response, Standings.class);
      if (standings.getStanding() != null) {
        return buildEntries(standings.getStanding().getTeams(), isDivisional);
      }
    } catch (Exception e) {
      ErrorLogger.log(e);
    }

    // Null means a failed load or a feed with no standing block; an empty list means the standing
    // had no teams.
    return null;
  }

  public String buildStandingsUrl(String leagueId) {
    // The league id is lower-cased, so "ABC" and "abc" produce the same URL.
    return AppSettings.Config.getUrl("nl.feed.standings",
        AppSettings.Config.Params.of("leagueId", leagueId.toLowerCase()));
  }

  private List<UIEntry> buildEntries(List<StandingTeam> standingTeams, boolean isDivisional) {
    List<UIEntry> entries = new ArrayList<>();
    if (standingTeams == null || standingTeams.isEmpty()) {
      return entries;
    }

    if (isDivisional) {
      // Sorts the caller's list in place by StandingTeam's natural order before grouping.
      Collections.sort(standingTeams);
      List<String> groups = new ArrayList<>();
      for (StandingTeam standingTeam : standingTeams) {
        String group = standingTeam.getGroupId();
        // A header is added the first time a group id appears. For ids A, A, B the result is
        // header A, team, team, header B, team.
        if (!groups.contains(group)) {
          groups.add(group);
          entries.add(new UIStandingHeader(standingTeam.getGroupName()));
        }

        entries.add(entryMapper.map(standingTeam));
      }
    } else {
      // Without divisions, one generic team header precedes every team row.
      entries.add(new UIStandingHeader(AppSettings.Config.Strings.get("nl.p.standings.team")));
      for (StandingTeam standingTeam : standingTeams) {
        entries.add(entryMapper.map(standingTeam));
      }
    }

    return entries;
  }

}
