/*
 * Binds a UIGame to the five text views of a schedule row. bind uses the team names for a game or
 * the event name for any other event, fills in scores only once the game has started, and takes
 * the status line from statusOf. The helpers turn a missing team, score, period or clock into
 * empty text.
 */
package com.garlavo.app.template.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garlavo.app.core.bean.UIGame;
import com.garlavo.app.core.bean.UITeam;
import com.garlavo.app.core.ui.binder.ViewBinder;
import com.garlavo.app.template.R;
import com.garlavo.engine.ui.widget.NLTextView;

/**
 * A game row of item_schedule: the two teams (or the event's name), their scores once the game
 * has started, and its time (the period and clock while it is live).
 */
public class ScheduleViewHolder implements ViewBinder<UIGame> {
    private final TextView awayTeam;
    private final TextView homeTeam;
    private final TextView awayScore;
    private final TextView homeScore;
    private final TextView status;

    public ScheduleViewHolder(View view) {
        awayTeam = (TextView) view.findViewById(R.id.schedule_away_team);
        homeTeam = (TextView) view.findViewById(R.id.schedule_home_team);
        awayScore = (TextView) view.findViewById(R.id.schedule_away_score);
        homeScore = (TextView) view.findViewById(R.id.schedule_home_score);
        status = (TextView) view.findViewById(R.id.schedule_status);
    }

    @Override
    public void bind(UIGame game) {
        // A non-game event has a single name, so the home field is cleared and a recycled row
        // shows no old team.
        if (game.isGame()) {
            NLTextView.setText(awayTeam, nameOf(game.getAwayTeam()));
            NLTextView.setText(homeTeam, nameOf(game.getHomeTeam()));
        } else {
            NLTextView.setText(awayTeam, game.getEventName());
            NLTextView.setText(homeTeam, "");
        }
        // Before the start, both scores are left blank rather than showing zero.
        boolean started = game.hasStarted();
        NLTextView.setText(awayScore, started ? scoreOf(game.getAwayTeam()) : "");
        NLTextView.setText(homeScore, started ? scoreOf(game.getHomeTeam()) : "");
        NLTextView.setText(status, statusOf(game));
    }

    private static String statusOf(UIGame game) {
        // Live and live DVR show the period and the clock; for example, period "2nd" and clock
        // "12:30" give "2nd 12:30", and with only a clock, trim removes the leading space.
        if (game.getGameState() == UIGame.GameState.LIVE || game.getGameState() == UIGame.GameState.LIVE_DVR) {
            String live = ((game.getPeriod() != null ? game.getPeriod() : "") + " "
                    + (game.getClock() != null ? game.getClock() : "")).trim();
            // When both period and clock are missing, the live text is empty and the local time is
            // shown, as for any other state.
            if (!TextUtils.isEmpty(live)) {
                return live;
            }
        }
        return game.getLocalTime();
    }

    /**
     * A missing team shows empty text, not the word null.
     */
    private static String nameOf(UITeam team) {
        return team != null ? team.getName() : "";
    }

    private static String scoreOf(UITeam team) {
        return team != null && team.getScore() != null ? team.getScore() : "";
    }
}
