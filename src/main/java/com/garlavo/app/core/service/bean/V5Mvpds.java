/*
 * Wraps the list of MVPD entries and offers lookups over it: a filtered list of the visible
 * entries, and a search by id for an entry or its name. It is parcelled as that single typed list
 * and can also be serialized.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garlavo.common.parser.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class V5Mvpds implements Parcelable, JsonParser.Mappable, Serializable {

    private ArrayList<V5Mvpd> mvpd;

    /**
     * Sets the image base on every entry, hidden ones included, then returns a new list of the
     * entries whose status is not "false". A null list gives an empty result.
     */
    public List<V5Mvpd> getAvailableMVPDs(String locMVPDImages){
        ArrayList<V5Mvpd> available = new ArrayList<V5Mvpd>();
        if (mvpd != null) {
            for (V5Mvpd item : mvpd) {
                item.setLocMVPDImages(locMVPDImages);
                if (!item.isHide() ) {
                    available.add(item);
                }
            }
        }
        return available;
    }

    /**
     * Returns the first entry whose id equals mvpdId. It returns null for a null list, an empty id
     * or no match, and getMvpdName returns null in the same cases.
     */
    public V5Mvpd getMvpd(String mvpdId) {
        if (mvpd == null || TextUtils.isEmpty(mvpdId)) {
            return null;
        }

        for (V5Mvpd item : mvpd) {
            if (TextUtils.equals(mvpdId, item.getId())) {
                return item;
            }

        }

        return null;
    }

    public String getMvpdName(String mvpdId){
        V5Mvpd mvpd = getMvpd(mvpdId);

        return mvpd != null && mvpd.getName() != null ? mvpd.getName() : null;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mvpd);
    }

    public static final Creator<V5Mvpds> CREATOR = new Creator<V5Mvpds>() {
        @Override
        public V5Mvpds createFromParcel(Parcel source) {
            return new V5Mvpds(source);
        }

        @Override
        public V5Mvpds[] newArray(int size) {
            return new V5Mvpds[size];
        }
    };

    public V5Mvpds() {
    }

    private V5Mvpds(Parcel in) {
        mvpd = in.createTypedArrayList(V5Mvpd.CREATOR);
    }

}
