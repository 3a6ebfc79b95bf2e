/*
 * Describes one MVPD entry: its id, name, dialog style, status, link, integer type, dimensions and
 * a base path for logo images. The status and style strings become flags, the image base joined
 * with the id builds the logo URLs, and the type together with an app setting picks the shape of
 * the login URL. V5Mvpds sets the image base on each entry before handing it out. The object can
 * be parcelled or serialized, and the parcel keeps every field, including the image base.
 */
package com.garlavo.app.core.service.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garlavo.toolkit.util.SettingParser;
import com.garlavo.common.parser.annotation.ParseField;
import com.garlavo.engine.application.data.AppSettings;

import java.io.Serializable;

public class V5Mvpd implements Parcelable, Serializable {

    /**
     * These are values for the type field. Only MVPD_TYPE_CUSTOM is tested here, in isCustomMVPD,
     * and it switches getMVPDOauthUrl to the mvpd path.
     */
    public static final int MVPD_TYPE_OAUTH_CODE = 0;
    public static final int MVPD_TYPE_OAUTH_TOKEN = 1;
    public static final int MVPD_TYPE_SAML = 2;
    public static final int MVPD_TYPE_CUSTOM = 3;

    private String id;
    private String name;
    private String style;
    private String status;
    @ParseField(key = "links", platform = "android")
    private String link;
    private int type;
    private int width;
    private int height;
    /**
     * This is the base path for the logo URLs. It is set through setLocMVPDImages, which
     * V5Mvpds.getAvailableMVPDs calls for each entry.
     */
    @ParseField(local = true)
    private String locMVPDImages;

    public void setLocMVPDImages(String locMVPDImages) {
        this.locMVPDImages = locMVPDImages;
    }

    /**
     * Any non-empty status counts as enabled, so a status of "false" makes isEnable and isHide
     * both true.
     */
    public boolean isEnable() {
        return !TextUtils.isEmpty(status);
    }

    public boolean isHide() {
        return "false".equalsIgnoreCase(status);
    }

    public boolean isLargeDialog() {
        return "1".equals(style);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getLink() {
        return link;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * With locMVPDImages "L" and id "x" this gives "L/x_m_1.png", and getDarkBgLogoUrl gives
     * "L/x_m_2.png". The image base must be set before either method is called.
     */
    public String getLightBgLogoUrl() {
        return locMVPDImages + "/" + id + "_m_1.png";
    }

    public String getDarkBgLogoUrl() {
        return locMVPDImages + "/" + id + "_m_2.png";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCustomMVPD() {
        return type == MVPD_TYPE_CUSTOM;
    }

    /**
     * A purchase request adds "&purchase=true"; otherwise no flag is appended.
     */
    public String getMVPDOauthUrl(String host, boolean isPurchase) {
        return getMVPDOauthUrl(host, isPurchase ? "purchase" : null);
    }

    public String getMVPDOauthRegisterUrl(String host) {
        return getMVPDOauthUrl(host, "register");
    }

    /**
     * Here type is a query flag name, not the MVPD type field. With host "H" and id "x", a custom
     * entry gives "H/mvpd?id=x&redirect=webview". Otherwise the result is
     * "H/oauth?id=x&redirect=webview", or redirect=applink when externalLogin is true. A type of
     * "register" then appends "&register=true", and null or empty appends nothing.
     */
    public String getMVPDOauthUrl(String host, String type) {
        final String url;
        if (isCustomMVPD()) {
            url = host + "/mvpd?id=" + getId() + "&redirect=webview";
        } else {
            // The externalLogin setting in the nl.service.mvpd group is read on every call, with
            // false passed as the default.
            boolean isExternalLoin = SettingParser.parseBoolean(AppSettings.SettingValues.getValue("nl.service.mvpd", "externalLogin"), false);
            url = host + "/oauth?id=" + getId() + "&redirect=" + (isExternalLoin ? "applink" : "webview");
        }

        return !TextUtils.isEmpty(type) ? (url + "&" + type + "=true") : url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Nine fields are written in this order, and the Parcel constructor reads them back in
        // exactly this order. A field added here must be added there at the same position.
        out.writeString(id);
        out.writeString(name);
        out.writeString(style);
        out.writeString(status);
        out.writeString(link);
        out.writeInt(type);
        out.writeInt(width);
        out.writeInt(height);
        out.writeString(locMVPDImages);
    }

    public V5Mvpd() {
    }

    private V5Mvpd(Parcel in) {
        id = in.readString();
        name = in.readString();
        style = in.readString();
        status = in.readString();
        link = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        locMVPDImages = in.readString();
    }

    public static final Creator<V5Mvpd> CREATOR = new Creator<V5Mvpd>() {
        @Override
        public V5Mvpd createFromParcel(Parcel in) {
            return new V5Mvpd(in);
        }

        @Override
        public V5Mvpd[] newArray(int size) {
            return new V5Mvpd[size];
        }
    };
}
