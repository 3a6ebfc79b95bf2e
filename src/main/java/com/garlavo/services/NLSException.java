/*
 * Holds the service's error code with its message, or just a cause with a null code.
 */
package com.garlavo.services;

/**
 * An NLS service call failed. When the service answered with an error code (see
 * {@link NLSRequest#checkResponse}), {@link #getCode()} holds that code; otherwise it is null.
 */
public class NLSException extends ServiceException {

    private final String code;

    public NLSException(String code, String message) {
        // Code "noaccess" with message "No rights" gives "noaccess: No rights"; a null message
        // gives "noaccess".
        super(message != null ? code + ": " + message : code);
        this.code = code;
    }

    public NLSException(Throwable cause) {
        super(cause);
        this.code = null;
    }

    public String getCode() {
        return code;
    }
}
