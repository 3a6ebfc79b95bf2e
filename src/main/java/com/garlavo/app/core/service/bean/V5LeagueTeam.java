/*
 * A team of a league that can be written to and read from a Parcel. Its four fields are written in
 * the order id, name, code, active, and the private Parcel constructor reads them in the same
 * order. CREATOR is what V5League passes to createTypedArrayList to rebuild its team list.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team of a league: {"id":"t1","name":"Lions","code":"LIO","active":true}.
 */
public class V5LeagueTeam implements Parcelable {

    private String id;
    private String name;
    private String code;
    private boolean active;

    public V5LeagueTeam() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(code);
        // Written as an int, 1 for true and 0 for false; on reading, any non-zero value counts as
        // true.
        out.writeInt(active ? 1 : 0);
    }

    private V5LeagueTeam(Parcel in) {
        id = in.readString();
        name = in.readString();
        code = in.readString();
        active = in.readInt() != 0;
    }

    public static final Creator<V5LeagueTeam> CREATOR = new Creator<V5LeagueTeam>() {
        @Override
        public V5LeagueTeam createFromParcel(Parcel in) {
            return new V5LeagueTeam(in);
        }

        @Override
        public V5LeagueTeam[] newArray(int size) {
            return new V5LeagueTeam[size];
        }
    };
}
