package com.garlavo.app.core.bean;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.annotation.ParserField;

/**
 * Response of an MVPD sign-in. Every annotated field is read from the nested "data" object.
 */
public class MvpdSignInInfo implements CommonParser.Parsable {

    @ParserField(parent = "data")
    private String mvpdId;
    @ParserField(parent = "data")
    private String refreshToken;
    /**
     * The source key is "username" in lower case, not the field name.
     */
    @ParserField(parent = "data", name = "username")
    private String userName;
    @ParserField(parent = "data")
    private String firstName;
    @ParserField(parent = "data")
    private String error;
    @ParserField(parent = "data")
    private String description;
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
