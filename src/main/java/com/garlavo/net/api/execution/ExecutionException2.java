package com.garlavo.net.api.execution;

/**
 * Thrown by an execution that could not produce its result.
 */
public class ExecutionException2 extends Exception {

    public ExecutionException2(String message) {
        super(message);
    }

    public ExecutionException2(Throwable cause) {
        super(cause);
    }

    public ExecutionException2(String message, Throwable cause) {
        super(message, cause);
    }
}
