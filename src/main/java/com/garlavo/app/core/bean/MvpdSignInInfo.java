/*
 * Read-only holder for a sign-in result that JsonParser fills from JSON. It has only getters, so
 * every value comes from parsing. Success fields (mvpd id, refresh token, user name, first name)
 * sit beside error and description fields in the same object.
 */
package com.garlavo.app.core.bean;

import com.garlavo.common.parser.JsonParser;
import com.garlavo.common.parser.annotation.ParseField;

public class MvpdSignInInfo implements JsonParser.Parsable {

    @ParseField(key = "data")
    private String mvpdId;
    @ParseField(key = "data")
    private String refreshToken;
    /**
     * The JSON name "username" differs from the field name, so it is given explicitly.
     */
    @ParseField(key = "data", name = "username")
    private String userName;
    @ParseField(key = "data")
    private String firstName;
    @ParseField(key = "data")
    private String error;
    @ParseField(key = "data")
    private String description;
    /**
     * Unlike every other field here, this one carries no ParseField annotation.
     */
    private String code;

    public String getUserName() {
        return userName;
    }

    public String getCode() {
        return code;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getError() {
        return error;
    }

    public String getDescription() {
        return description;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
