/*
 * A sport from the leagues feed, an id and a name, that can pass through a Parcel. writeToParcel
 * writes id then name, the private Parcel constructor reads them in that order, and CREATOR
 * rebuilds the object.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sport of the leagues feed: {"id":"1","name":"Football"}.
 */
public class V5Sport implements Parcelable {

    private String id;
    private String name;

    public V5Sport() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
    }

    private V5Sport(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<V5Sport> CREATOR = new Creator<V5Sport>() {
        @Override
        public V5Sport createFromParcel(Parcel in) {
            return new V5Sport(in);
        }

        @Override
        public V5Sport[] newArray(int size) {
            return new V5Sport[size];
        }
    };
}
