/*
 * Stand-in for the Urban Airship SDK's com.urbanairship.push.PushMessage: the push payload as the SDK
 * hands it on (a Bundle of the message's extras; the alert text under "com.urbanairship.push.ALERT").
 */
package com.urbanairship.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps the push Bundle and reads only its alert and title, plus Intent and Parcel round-trips;
 * unlike the SDK's PushMessage, it has no other accessors, such as getSendId.
 */
public class PushMessage implements Parcelable {

    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    public static PushMessage fromIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        return bundle == null ? null : new PushMessage(bundle);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    @Override
    public String toString() {
        return "PushMessage{alert=" + getAlert() + ", extras=" + pushBundle + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(pushBundle);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
