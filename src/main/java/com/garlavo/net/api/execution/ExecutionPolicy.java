/*
 * Splits work by where it runs. A policy gives one executor for UI steps and one for background
 * jobs, and a check of whether the caller is on the step thread. DefaultPolicy ties steps to the
 * main looper and jobs to one process-wide cached pool.
 */
package com.garlavo.net.api.execution;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tells an execution context where its work runs: steps (work that touches the UI) on one
 * thread, jobs (network and other long work) on background threads.
 */
public interface ExecutionPolicy {

    /**
     * @return the executor that runs steps
     */
    Executor getStepExecutor();

    /**
     * @return {@code true} when the calling thread is the one the step executor runs on
     */
    boolean isStepThread();

    /**
     * @return the executor that runs jobs in the background
     */
    Executor getJobExecutor();

    /**
     * Steps run on the main thread; jobs run on a shared pool of background threads.
     */
    class DefaultPolicy implements ExecutionPolicy {

        /**
         * Static and created lazily, so every DefaultPolicy instance shares one pool. Nothing here
         * shuts the pool down.
         */
        private static ExecutorService jobExecutor;

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private final Executor stepExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Posting always queues the command, even from the main thread. The command runs
                // after the current message has been handled.
                mainHandler.post(command);
            }
        };

        @Override
        public Executor getStepExecutor() {
            return stepExecutor;
        }

        @Override
        public boolean isStepThread() {
            return Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public Executor getJobExecutor() {
            // Locks on the class because the pool is static. Locking on the instance would let two
            // policies each create a pool.
            synchronized (DefaultPolicy.class) {
                if (jobExecutor == null) {
                    jobExecutor = Executors.newCachedThreadPool(new JobThreadFactory());
                }
                return jobExecutor;
            }
        }
    }

    class JobThreadFactory implements ThreadFactory {

        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Execution Job #" + threadCount.getAndIncrement());
            // Daemon threads do not keep the process's JVM running. Thread names count up from #1
            // for each factory instance.
            thread.setDaemon(true);
            return thread;
        }
    }
}
