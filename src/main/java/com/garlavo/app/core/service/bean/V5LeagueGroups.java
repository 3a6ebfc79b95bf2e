/*
 * Holds one named group of leagues with an id, a name and a V5League list, read through getters,
 * and implements JsonParser.Parsable. Parceling writes the id, the name and then the list, and the
 * private Parcel constructor must read them in that same order. V5SportsLeagues parcels a list of
 * these groups and flattens their leagues.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.JsonParser;

import java.util.ArrayList;

public class V5LeagueGroups implements Parcelable,JsonParser.Parsable {
    private String id;
    private String name;
    private ArrayList<V5League> leagues;

    public V5LeagueGroups() {
    }

    public ArrayList<V5League> getLeagues() {
        return leagues;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeTypedList(leagues);
    }

    private V5LeagueGroups(Parcel in) {
        id = in.readString();
        name = in.readString();
        // A null leagues list comes back as null after the round trip, which is why callers such
        // as V5SportsLeagues check getLeagues for null.
        leagues = in.createTypedArrayList(V5League.CREATOR);
    }

    public static final Creator<V5LeagueGroups> CREATOR = new Creator<V5LeagueGroups>() {
        @Override
        public V5LeagueGroups createFromParcel(Parcel in) {
            return new V5LeagueGroups(in);
        }

        @Override
        public V5LeagueGroups[] newArray(int size) {
            return new V5LeagueGroups[size];
        }
    };
}
