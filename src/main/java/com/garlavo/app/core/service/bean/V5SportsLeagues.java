/*
 * Holds the sports list, the league groups and the ungrouped leagues, and gives one flat league
 * list built from both kinds of league. It is parcelled as three typed lists in a fixed order, and
 * V5LeagueGroups and V5League parcel their own contents.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garlavo.common.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class V5SportsLeagues implements Parcelable, JsonParser.Parsable {
    private ArrayList<V5Sport> sports;
    private ArrayList<V5LeagueGroups> leagueGroups;
    private ArrayList<V5League> leagues;

    /**
     * Builds a new list on each call: first the leagues of every group in group order, then the
     * top-level leagues, skipping null lists. A league present in both places appears twice. For a
     * group A holding l1 and l2 and top-level leagues l3, the result is l1, l2, l3.
     */
    public List<V5League> getLeaguesAndGroups(){
        List<V5League> leaguesAndGroups = new ArrayList<V5League>();

        if(leagueGroups!=null && leagueGroups.size()>0){
            for (V5LeagueGroups leagueGroup : leagueGroups) {
                if(leagueGroup.getLeagues()!=null){
                    leaguesAndGroups.addAll(leagueGroup.getLeagues());
                }
            }
        }

        if (leagues!=null) {
            leaguesAndGroups.addAll(leagues);
        }

        return leaguesAndGroups;
    }

    public ArrayList<V5LeagueGroups> getLeagueGroups() {
        return leagueGroups;
    }

    public ArrayList<V5League> getLeagues() {
        return leagues;
    }

    public ArrayList<V5Sport> getSports() {
        return sports;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as null and read back as null, so the getters can return null
        // after a round trip.
        dest.writeTypedList(sports);
        dest.writeTypedList(leagueGroups);
        dest.writeTypedList(leagues);
    }

    public V5SportsLeagues() {
    }

    // Read in the same order as writeToParcel writes.
    private V5SportsLeagues(Parcel in) {
        sports = in.createTypedArrayList(V5Sport.CREATOR);
        leagueGroups = in.createTypedArrayList(V5LeagueGroups.CREATOR);
        leagues = in.createTypedArrayList(V5League.CREATOR);
    }

    public static final Parcelable.Creator<V5SportsLeagues> CREATOR = new Parcelable.Creator<V5SportsLeagues>() {
        @Override
        public V5SportsLeagues createFromParcel(Parcel in) {
            return new V5SportsLeagues(in);
        }

        @Override
        public V5SportsLeagues[] newArray(int size) {
            return new V5SportsLeagues[size];
        }
    };
}
