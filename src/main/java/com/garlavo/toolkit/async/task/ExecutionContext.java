/*
 * Runs a task's steps and jobs on the ExecutionPolicy's threads and tracks them so one cancel ends
 * them all. Each goes through begin (register in inFlight, or fail if cancelled), then dispatch or
 * perform, then await and done (unregister). startedJobs lets run start a job only once. lock
 * guards those sets and cancelled, while fail locks the step itself.
 */
package com.garlavo.toolkit.async.task;

import android.util.Log;

import com.garlavo.net.api.execution.ExecutionPolicy;
import com.garlavo.toolkit.async.task.Task.Job;
import com.garlavo.toolkit.async.task.Task.Status;
import com.garlavo.toolkit.async.task.Task.Step;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The context a task body runs its steps and jobs in.
 * <ul>
 * <li>{@link #run(Step)} on a {@link Step} runs it on the main thread and returns when it is done.</li>
 * <li>{@link #run(Step)} on a {@link Job} starts it on a background thread and returns at once; a later
 * {@link #run(Step)} of the same job in this context waits until it is done.</li>
 * <li>{@link #execute(Job)} runs a job and returns when it is done.</li>
 * </ul>
 * Each returns its argument, so its result code can be read right after. Once the context is
 * cancelled (or released), nothing more runs: every step or job in flight, and every one run
 * afterwards, ends with {@code -2} (a job through {@link Job#onFailure()}).
 */
public class ExecutionContext {

    private static final String TAG = "ExecutionContext";

    private final ExecutionPolicy policy;

    private final Object lock = new Object();

    /**
     * Set by cancel and never cleared, so a cancelled context stays unusable.
     */
    private boolean cancelled;

    /** Jobs started by {@link #run(Step)} in this context. */
    private final Set<Job> startedJobs = Collections.newSetFromMap(new IdentityHashMap<Job, Boolean>());

    /** Steps and jobs begun and not yet done. */
    private final Set<Step> inFlight = new LinkedHashSet<>();

    public ExecutionContext() {
        this(new ExecutionPolicy.DefaultPolicy());
    }

    public ExecutionContext(ExecutionPolicy policy) {
        this.policy = policy;
    }

    public <S extends Step> S run(S step) {
        if (step instanceof Job) {
            Job job = (Job) step;
            boolean start;
            synchronized (lock) {
                // Identity decides: two equal but distinct jobs each start.
                start = startedJobs.add(job);
            }
            // A first run returns without await or done, so the job stays in inFlight until a
            // second run awaits it or cancel fails it.
            if (start) {
                if (begin(job)) {
                    dispatch(job, false);
                }
                return step;
            }
        } else if (begin(step)) {
            dispatch(step, true);
        }
        step.await();
        done(step);
        return step;
    }

    /**
     * Does not record the job in startedJobs, so a later run of the same job starts it again.
     */
    public <J extends Job> J execute(J job) {
        if (begin(job)) {
            // On the step thread the job goes to the job executor and this thread blocks in await;
            // elsewhere it runs right here.
            if (policy.isStepThread()) {
                dispatch(job, false);
            } else {
                perform(job);
            }
        }
        job.await();
        done(job);
        return job;
    }

    /**
     * Stops this context: whatever is in flight ends with {@code -2}, and so does whatever is run
     * afterwards.
     */
    public void cancel() {
        // Snapshot and clear under lock, then fail outside it, so no step monitor or onFailure
        // runs while lock is held.
        List<Step> aborted;
        synchronized (lock) {
            cancelled = true;
            aborted = new ArrayList<>(inFlight);
            inFlight.clear();
        }
        for (Step step : aborted) {
            fail(step);
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    /**
     * Releases this context once its task is done; jobs still running are aborted.
     */
    public void release() {
        // A second call fails nothing: inFlight is empty, and begin adds nothing once cancelled.
        cancel();
    }

    /**
     * @return {@code false} if the context is cancelled: the step has then already failed
     */
    private boolean begin(Step step) {
        step.begin();
        synchronized (lock) {
            // Checking and adding under the same lock as cancel's snapshot means each step is
            // either in that snapshot or sees cancelled here.
            if (!cancelled) {
                inFlight.add(step);
                return true;
            }
        }
        fail(step);
        return false;
    }

    private void dispatch(final Step step, boolean onStepThread) {
        if (onStepThread && policy.isStepThread()) {
            perform(step);
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                perform(step);
            }
        };
        if (onStepThread) {
            policy.getStepExecutor().execute(runnable);
        } else {
            policy.getJobExecutor().execute(runnable);
        }
    }

    private void perform(Step step) {
        // Cancel may land between dispatch and the executor starting the work; a cancel after this
        // check does not stop step.run().
        if (isCancelled()) {
            fail(step);
            return;
        }
        Status status;
        try {
            status = step.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "Failed to run " + step.getClass().getSimpleName(), e);
            fail(step);
            return;
        }
        // A RUNNING step stays uncompleted here, so its await waits until something else completes
        // or fails it.
        if (status != Status.RUNNING) {
            step.complete();
        }
    }

    private void done(Step step) {
        synchronized (lock) {
            inFlight.remove(step);
        }
    }

    private static void fail(Step step) {
        synchronized (step) {
            // A finished step keeps its own result; a late cancel does not turn it into -2.
            if (step.getStatus() == Status.FINISHED) {
                return;
            }
            if (step instanceof Job) {
                ((Job) step).onFailure();
            } else {
                step.setResultCode(-2);
            }
            step.complete();
        }
    }
}
