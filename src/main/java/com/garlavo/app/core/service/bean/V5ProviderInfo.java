/*
 * Carries a redirect URL, a style, a height and a width, each annotated as parsed from the key
 * "data", plus an mvpdId that only its setter fills. It is Serializable with a fixed
 * serialVersionUID and, unlike V5Mvpd, is not Parcelable.
 */
package com.garlavo.app.core.service.bean;

import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.annotation.ParseField;

import java.io.Serializable;

public class V5ProviderInfo implements JsonParser.Mappable, Serializable {

    private static final long serialVersionUID = -3419251348279849704L;

    @ParseField(key = "data")
    private String redirectUrl;

    @ParseField(key = "data")
    private String style;

    @ParseField(key = "data")
    private String height;

    @ParseField(key = "data")
    private String width;

    private String mvpdId;

    public V5ProviderInfo() {
    }

    /**
     * This follows the same rule as V5Mvpd.isLargeDialog: only the exact style "1" counts as
     * large, and null or any other value does not.
     */
    public boolean isLargeDialog() {
        return "1".equals(style);
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public String getMvpdId() {
        return mvpdId;
    }
}
