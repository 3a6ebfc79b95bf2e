/*
 * A league from the leagues feed that can travel in a Parcel together with its teams.
 * writeToParcel writes id, name, sportId, then the team list. The private Parcel constructor reads
 * them back in that same order, so the two must change together. CREATOR is the object Android
 * uses to rebuild a league.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A league of the leagues feed: {"id":"1","name":"Premier","sportId":"1","teams":[team...]}.
 */
public class V5League implements Parcelable {

    private String id;
    private String name;
    private String sportId;
    private ArrayList<V5LeagueTeam> teams;

    public V5League() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSportId() {
        return sportId;
    }

    public ArrayList<V5LeagueTeam> getTeams() {
        return teams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(sportId);
        // writeTypedList marks a null list and createTypedArrayList turns the mark back into null,
        // so a league without teams still has none after the round trip.
        out.writeTypedList(teams);
    }

    private V5League(Parcel in) {
        id = in.readString();
        name = in.readString();
        sportId = in.readString();
        teams = in.createTypedArrayList(V5LeagueTeam.CREATOR);
    }

    public static final Creator<V5League> CREATOR = new Creator<V5League>() {
        @Override
        public V5League createFromParcel(Parcel in) {
            return new V5League(in);
        }

        @Override
        public V5League[] newArray(int size) {
            return new V5League[size];
        }
    };
}
