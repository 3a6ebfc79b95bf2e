/*
 * Holds a scoreboard response made of the current game date, a list of V5Scoreboard entries and a
 * string t, all read-only through getters, and implements JsonParser.Parsable. It moves between
 * Android components as a Parcelable: the fields are written in a fixed order, and the private
 * Parcel constructor reads them back in that same order.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.JsonParser;

import java.util.ArrayList;

public class V5GamesScoreboard implements Parcelable, JsonParser.Parsable {

    private String curGameDate;
    private ArrayList<V5Scoreboard> sb;
    private String t;

    public String getCurGameDate() {
        return curGameDate;
    }

    public ArrayList<V5Scoreboard> getSb() {
        return sb;
    }

    public String getT() {
        return t;
    }

    public V5GamesScoreboard() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(curGameDate);
        dest.writeTypedList(sb);
        dest.writeString(t);
    }

    private V5GamesScoreboard(Parcel in) {
        curGameDate = in.readString();
        // This must stay in step with writeToParcel, which writes the date, then the list, then t.
        // A null sb is written as null and comes back as null, not as an empty list.
        sb = in.createTypedArrayList(V5Scoreboard.CREATOR);
        t = in.readString();
    }

    public static final Creator<V5GamesScoreboard> CREATOR = new Creator<V5GamesScoreboard>() {
        @Override
        public V5GamesScoreboard createFromParcel(Parcel in) {
            return new V5GamesScoreboard(in);
        }

        @Override
        public V5GamesScoreboard[] newArray(int size) {
            return new V5GamesScoreboard[size];
        }
    };
}
