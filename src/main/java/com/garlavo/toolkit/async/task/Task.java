/*
 * Defines the units of work an execution context runs and the lock-based handshake for waiting on
 * them. begin() resets the result code to 0 and marks the unit RUNNING. await() blocks until some
 * thread calls complete(), which sets FINISHED and wakes every waiter. Every read and write of the
 * shared state goes through the instance's own lock, so a status set by complete() on one thread
 * is seen by a thread waiting in await().
 */
package com.garlavo.toolkit.async.task;

/**
 * The units of work an {@link ExecutionContext} runs.
 * <p>
 * A {@link Step} is short work that may touch the UI: the context runs it on the main thread. A
 * {@link Job} is network or other long work: the context runs it on a background thread.
 * </p><p>
 * Result codes: {@code 0} until a run sets one, {@code -1} for success, {@code -2} for failure.
 * </p>
 */
public final class Task {

    private Task() {
    }

    /**
     * What {@link Step#run()} returns.
     */
    public enum Status {
        /** Not run yet. */
        PENDING,
        /** Still running: the step calls {@link Step#complete()} itself when it is done. */
        RUNNING,
        /** Done. */
        FINISHED
    }

    /**
     * Shared base for both kinds of unit; result code and status are guarded by the instance lock
     * that await() and complete() also use for wait and notify.
     */
    public abstract static class Step {

        /**
         * Holds 0 until the step or a failure sets it; begin() puts it back to 0 so a code from an
         * earlier run never leaks into the next one.
         */
        private int resultCode;

        private Status status = Status.PENDING;

        /**
         * Does the work of this step.
         *
         * @return {@link Status#FINISHED} when done, or {@link Status#RUNNING} if the step will
         * call {@link #complete()} later
         */
        protected abstract Status run();

        public synchronized void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public synchronized int getResultCode() {
            return resultCode;
        }

        public synchronized Status getStatus() {
            return status;
        }

        /**
         * Marks this step done and wakes whoever waits for it.
         */
        public synchronized void complete() {
            status = Status.FINISHED;
            notifyAll();
        }

        /**
         * Resetting status matters for a reused step: a FINISHED left over from a previous run
         * would make await() return at once.
         */
        synchronized void begin() {
            resultCode = 0;
            status = Status.RUNNING;
        }

        /**
         * The loop re-checks status after every wake-up, because wait() can return early or be
         * interrupted. A caught interrupt does not end the wait. It is remembered, and the
         * thread's interrupt flag is set again once the step has finished.
         */
        synchronized void await() {
            boolean interrupted = false;
            while (status != Status.FINISHED) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public abstract static class Job extends Step {

        /**
         * Called instead of (or while) running when the job is aborted: its context was cancelled.
         * Ends the job with {@code -2}.
         */
        protected void onFailure() {
            setResultCode(-2);
            // The code is set before complete(), so a thread woken in await() already sees -2 when
            // it reads the result.
            complete();
        }
    }
}
