package com.garlavo.net.call;

/**
 * The basic data structure to represent the response from a call during a request process.
 * <p/>
 *
 * @param <Result> The result data type indicate this response.
 */
public class Response<Result> {

    /**
     * The result represents to denote data been process properly.
     */
    public final Result result;

    /**
     * If an error occurred during the request process, the error object maybe attach within the response object.
     * When the {@code result} is {@code null}, caller may check this to see what happened.
     */
    public final ApiError error;

    /**
     * Constructor. Use this when success.
     *
     * @param result The result represent success.
     */
    public Response(Result result) {
        // Success form: error is always null, though result itself may be null if passed so.
        this.result = result;
        this.error = null;
    }

    /**
     * Constructor. Use this when error occurred.
     *
     * @param error The error information attached to this object.
     */
    public Response(ApiError error) {
        // Error form: result is always null here, so a null result means callers should check
        // error.
        this.result = null;
        this.error = error;
    }
}
