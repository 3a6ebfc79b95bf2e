/*
 * Holds a page type and its extras. It passes through a Parcel as the type's name followed by the
 * bundle, and createFromParcel reads them back in the same order. Each type names the menu page
 * that shows it.
 */
package com.garlavo.app.core.application.deeplink;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request to open a page of the app, with the page's extras (content or category id). It travels
 * as the Intent extra "com.garlavo.core.intent.extra.DEEPLINKREQUEST".
 */
public class DeepLinkRequest implements Parcelable {

    public enum Type {
        GAME("kSchedule"),
        NEWS("kNews"),
        PROGRAM("kHighlights"),
        MAIN(null);

        private final String menuId;

        Type(String menuId) {
            this.menuId = menuId;
        }

        /**
         * The id of the main menu page that shows this kind of content; null for the main page.
         */
        public String getMenuId() {
            return menuId;
        }
    }

    private final Type type;
    private final Bundle extras;

    public DeepLinkRequest(Type type, Bundle extras) {
        this.type = type;
        // The bundle is kept, not copied, so later changes to it show in this request.
        this.extras = extras;
    }

    public Type getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "DeepLinkRequest{type=" + type + ", extras=" + extras + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written, not the ordinal, so reordering the constants keeps parcels
        // readable; a null type is written as null.
        dest.writeString(type == null ? null : type.name());
        dest.writeBundle(extras);
    }

    public static final Creator<DeepLinkRequest> CREATOR = new Creator<DeepLinkRequest>() {
        @Override
        public DeepLinkRequest createFromParcel(Parcel in) {
            String type = in.readString();
            // valueOf throws for a name that is no longer a constant, so renaming one breaks
            // reading parcels written before the rename; the class loader lets the bundle read the
            // app's own Parcelable values.
            return new DeepLinkRequest(type == null ? null : Type.valueOf(type),
                    in.readBundle(DeepLinkRequest.class.getClassLoader()));
        }

        @Override
        public DeepLinkRequest[] newArray(int size) {
            return new DeepLinkRequest[size];
        }
    };
}
