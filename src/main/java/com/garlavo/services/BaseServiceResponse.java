/*
 * Gives service answers their code and message, plus a success test on the code.
 */
package com.garlavo.services;

import java.io.Serializable;

/**
 * Base of the NLS answers: the top-level "code" and "message" of the JSON object.
 */
public class BaseServiceResponse implements ServiceResponse, Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String message;

    @Override
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // The comparison ignores case, so "SUCCESS" also passes. A null code gives false instead
        // of throwing.
        return "success".equalsIgnoreCase(code);
    }
}
