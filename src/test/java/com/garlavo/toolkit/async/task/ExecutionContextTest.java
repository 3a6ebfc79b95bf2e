/*
 * Runs Jobs and Steps through an ExecutionContext from a worker thread and checks where each ran
 * and the result code each ended with. CountingJob records how many times it ran and on which
 * thread; MainThreadStep records whether it ran on the main looper. The first test checks that
 * jobs run off the main thread, that steps run on it, and that a job passed to run a second time
 * is not run again. The second test cancels the context from inside a running job and checks that
 * both the job and a later step end with -2.
 */
package com.garlavo.toolkit.async.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.garlavo.app.template.AppRun;
import com.garlavo.toolkit.async.task.Task.Job;
import com.garlavo.toolkit.async.task.Task.Status;
import com.garlavo.toolkit.async.task.Task.Step;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExecutionContextTest {

    private static class CountingJob extends Job {
        final AtomicInteger runs = new AtomicInteger();
        final int code;
        /**
         * Written on the thread that runs the job and read by the test afterwards, hence volatile.
         */
        volatile Thread thread;

        CountingJob(int code) {
            this.code = code;
        }

        @Override
        protected Status run() {
            runs.incrementAndGet();
            thread = Thread.currentThread();
            setResultCode(code);
            return Status.FINISHED;
        }
    }

    private static class MainThreadStep extends Step {
        volatile boolean onMain;

        @Override
        protected Status run() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            setResultCode(-1);
            return Status.FINISHED;
        }
    }

    @Test
    public void stepsRunOnTheMainThreadAndJobsOffIt() throws Exception {
        final ExecutionContext context = new ExecutionContext();
        final CountingJob ok = new CountingJob(-1);
        final CountingJob failing = new CountingJob(-2);
        final MainThreadStep step = new MainThreadStep();

        AppRun.offMain(() -> {
            // execute hands back the same job; its code -2 is checked after the worker returns.
            assertSame(failing, context.execute(failing));
            assertSame(ok, context.run(ok));   // started
            context.run(step);
            context.run(ok);                   // joined, not run again
            return null;
        });

        assertEquals(-2, failing.getResultCode());
        assertEquals(-1, ok.getResultCode());
        assertEquals(1, ok.runs.get());
        // The job ran on a thread other than the main looper's, although it was started from the
        // worker thread.
        assertTrue(ok.thread != Looper.getMainLooper().getThread());
        assertTrue(step.onMain);
        assertEquals(-1, step.getResultCode());
        assertEquals(Status.FINISHED, step.getStatus());
    }

    @Test
    public void cancellingAbortsTheRunningJobAndFailsLaterSteps() throws Exception {
        final ExecutionContext context = new ExecutionContext();
        final AtomicInteger failures = new AtomicInteger();
        final Job waiting = new Job() {
            @Override
            protected Status run() {
                context.cancel();   // as if the task were cancelled while this job runs
                // RUNNING leaves the job unfinished, so the cancellation decides how it ends:
                // onFailure runs once and the code becomes -2.
                return Status.RUNNING;
            }

            @Override
            protected void onFailure() {
                failures.incrementAndGet();
                super.onFailure();
            }
        };
        final MainThreadStep later = new MainThreadStep();

        AppRun.offMain(() -> {
            context.execute(waiting);
            context.run(later);
            return null;
        });

        assertEquals(-2, waiting.getResultCode());
        assertEquals(1, failures.get());
        // A step that ran would set -1, so -2 together with onMain false shows that later's run()
        // never executed.
        assertEquals(-2, later.getResultCode());
        assertFalse(later.onMain);
        assertTrue(context.isCancelled());
    }
}
