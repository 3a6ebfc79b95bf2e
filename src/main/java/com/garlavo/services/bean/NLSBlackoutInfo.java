/*
 * A non-null instance on a game or program is what marks the blackout; message is the text sent
 * with it.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Present on a program or game that is blacked out where the viewer is:
 * {"message":"Not available in your area"}.
 */
public class NLSBlackoutInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String message;

    public String getMessage() {
        return message;
    }
}
