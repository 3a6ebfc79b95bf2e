/*
 * Ties a unit of work to the request it was created with. Subclasses supply run, and the request
 * is exposed as the task client's request.
 */
package com.garlavo.net.call;

/**
 * A unit of work created from a {@link Request}.
 *
 * @param <Result> The result type of the call
 */
public abstract class Call<Result> implements TaskClient {

    private final Request request;

    public Call(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    /**
     * Runs the call and returns its result.
     */
    protected abstract Result run();
}
