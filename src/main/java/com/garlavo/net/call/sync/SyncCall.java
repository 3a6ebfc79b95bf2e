package com.garlavo.net.call.sync;

import com.garlavo.net.call.Call;
import com.garlavo.net.call.Request;
import com.garlavo.net.api.execution.ExecutionException;
import com.garlavo.net.api.execution.ExecutionPolicy;
import com.garlavo.toolkit.async.task.ExecutionContext;

/**
 * A {@link Call} that runs synchronously.
 * <p/>
 * {@link #run()} creates an {@link ExecutionContext} with the default {@link ExecutionPolicy}, passes it to
 * {@link #execute(ExecutionContext)} and releases it afterwards. If the execution fails with an
 * {@link ExecutionException}, the result is {@code null}.
 *
 * @param <Result> The result type of this class implemented
 */
public abstract class SyncCall<Result> extends Call<Result> {

    public SyncCall(Request request) {
        super(request);
    }

    @Override
    protected final Result run() {
        Result r = null;
        // Each run builds its own context with the default policy; none is shared between runs.
        ExecutionContext context = new ExecutionContext(new ExecutionPolicy.DefaultPolicy());
        try {
            r = execute(context);
        } catch (ExecutionException e) {
            // a failed execution yields a null result
        } finally {
            // Runs on success, on ExecutionException, and before any unchecked exception
            // propagates, so the context is always released.
            context.release();
        }
        // Null either when execution threw ExecutionException or when execute returned null;
        // callers cannot tell these apart.
        return r;
    }

    /**
     * Implement this method to run the call synchronously.
     *
     * @param context The Context of this execution, holds information for current task
     * @return The result this use defined.
     */
    protected abstract Result execute(ExecutionContext context) throws ExecutionException;
}
