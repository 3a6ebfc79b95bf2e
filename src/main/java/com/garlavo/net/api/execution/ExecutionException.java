package com.garlavo.net.api.execution;

/**
 * Thrown by an execution that could not produce its result.
 */
public class ExecutionException extends Exception {
}
