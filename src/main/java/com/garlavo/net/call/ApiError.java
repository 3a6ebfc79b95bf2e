/*
 * Wraps any throwable as a checked exception and keeps it as the cause.
 */
package com.garlavo.net.call;

/**
 * An error that occurred while a call or task was processed; a {@link Response} carries it in
 * place of a result.
 */
public class ApiError extends Exception {

    public ApiError(Throwable cause) {
        super(cause);
    }
}
