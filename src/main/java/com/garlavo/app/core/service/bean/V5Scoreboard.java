/*
 * The live score of one game, kept as strings, that can pass through a Parcel. Five strings are
 * written in the order id, p, c, away score, home score. The private Parcel constructor must read
 * them in exactly that order, since Parcel data carries no field names. CREATOR rebuilds the
 * object on the reading side.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The live score of one game in the scoreboard feed:
 * {"id":"g1","p":"FirstQuarter","c":"12:30","awayTeamScore":"7","homeTeamScore":"3"}
 * (p = period, c = clock).
 */
public class V5Scoreboard implements Parcelable {

    private String id;
    private String p;
    private String c;
    /**
     * Scores stay strings as the feed sends them; nothing here parses them, so a missing score is
     * null, not zero.
     */
    private String awayTeamScore;
    private String homeTeamScore;

    public V5Scoreboard() {
    }

    public String getId() {
        return id;
    }

    public String getP() {
        return p;
    }

    public String getC() {
        return c;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(p);
        out.writeString(c);
        out.writeString(awayTeamScore);
        out.writeString(homeTeamScore);
    }

    private V5Scoreboard(Parcel in) {
        id = in.readString();
        p = in.readString();
        c = in.readString();
        awayTeamScore = in.readString();
        homeTeamScore = in.readString();
    }

    public static final Creator<V5Scoreboard> CREATOR = new Creator<V5Scoreboard>() {
        @Override
        public V5Scoreboard createFromParcel(Parcel in) {
            return new V5Scoreboard(in);
        }

        @Override
        public V5Scoreboard[] newArray(int size) {
            return new V5Scoreboard[size];
        }
    };
}
