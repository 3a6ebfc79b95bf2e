/*
 * Common base for failed service calls, built from either a message or the causing throwable, so
 * callers can catch one type.
 */
package com.garlavo.services;

/**
 * A call to a back-end service failed: no answer, an answer that could not be read, or an answer
 * carrying an error code.
 */
public class ServiceException extends Exception {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
