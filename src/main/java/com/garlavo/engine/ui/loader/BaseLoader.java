/*
 * Runs loads on a thread pool shared by all loaders and reports each run to its callback on the
 * main thread. While a LoadTask is active it sits in the loader's task list, and that list is also
 * the lock for each task's cancelled, running and interval fields. A run starts in runOnce with
 * onLoadStarted, loads on a worker, then finishRun reports success or failure, then
 * onLoadFinished, then schedules the next repeat. Cancelling sets the flag under the lock, so a
 * result that arrives later is dropped.
 */
package com.garlavo.engine.ui.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.net.api.execution.ExecutionPolicy;
import com.garlavo.net.call.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the app's loaders and presenters. Its {@link LoadTask}s load off the main thread and
 * report to a {@link LoaderCallback} on the main thread; {@link #destroy()} stops every task the
 * loader still runs, repeating ones included.
 */
public class BaseLoader {

    /**
     * A cached pool creates threads as loads need them and reuses idle ones.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ExecutionPolicy.JobThreadFactory());

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the active tasks and also serves as the monitor for every task's state fields.
     */
    private final List<LoadTask> tasks = new ArrayList<>();
    private LoaderConfig config = new LoaderConfig();

    public BaseLoader(Context context, Request request) {
    }

    protected void setLoaderConfig(LoaderConfig config) {
        this.config = config;
    }

    /**
     * Stops every task of this loader: runs in progress deliver nothing and repeating tasks do not
     * run again.
     */
    public void destroy() {
        List<LoadTask> running;
        synchronized (tasks) {
            // Copied under the lock and cancelled outside it, because cancel removes the task from
            // this list and would break the iteration.
            running = new ArrayList<>(tasks);
        }
        for (LoadTask task : running) {
            task.cancel();
        }
    }

    /**
     * One load: {@link #loadInBackground()} runs on a background thread, its result or failure is
     * reported on the main thread. {@link #execute()} runs it once, {@link #startRepeating(long)}
     * runs it again every interval until {@link #cancel()} or the loader's {@link #destroy()}.
     */
    public abstract class LoadTask {

        private final LoaderCallback<?> callback;
        private final Runnable runner = new Runnable() {
            @Override
            public void run() {
                runOnce();
            }
        };

        private long interval;
        private boolean cancelled;
        private boolean running;
        private int runs;
        private boolean dataPresent;
        private Object lastResult;
        private LoadState state;

        public LoadTask(LoaderCallback<?> callback) {
            this.callback = callback;
        }

        /**
         * The load itself, off the main thread. A null result counts as "no data".
         */
        protected abstract Object loadInBackground() throws RequestException, ParseException;

        /**
         * Runs the task once.
         */
        public void execute() {
            start(0);
        }

        /**
         * Runs the task now and then again every {@code intervalMs} ms after each run.
         */
        public void startRepeating(long intervalMs) {
            start(intervalMs);
        }

        private void start(long intervalMs) {
            synchronized (tasks) {
                interval = intervalMs;
                cancelled = false;
                if (!tasks.contains(this)) {
                    tasks.add(this);
                }
            }
            // Drops a repeat that is already queued, so a restart never leaves two chains of runs.
            handler.removeCallbacks(runner);
            // On the main thread the run starts at once; from any other thread it is posted, so
            // onLoadStarted is always called on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runOnce();
            } else {
                handler.post(runner);
            }
        }

        public void cancel() {
            synchronized (tasks) {
                cancelled = true;
                running = false;
                tasks.remove(this);
            }
            handler.removeCallbacks(runner);
        }

        /**
         * True while a run is loading, until its result has been delivered.
         */
        public boolean isRunning() {
            synchronized (tasks) {
                return running;
            }
        }

        private boolean isCancelled() {
            synchronized (tasks) {
                return cancelled;
            }
        }

        /**
         * Whether a result equal to the one delivered before is delivered again. The default keeps
         * the caller's request; a task whose result is the same object updated in place returns
         * true.
         */
        protected boolean ignoreCache(boolean requestIgnoreCache) {
            return requestIgnoreCache;
        }

        /**
         * Main thread: hands a result to the callback. A result equal to the last one delivered is
         * skipped unless {@link #ignoreCache(boolean)} says otherwise.
         */
        @SuppressWarnings("unchecked")
        protected void deliverResult(Object result, boolean isSameAsLast) {
            // ignoreCache is asked with false, so by default an equal result is skipped, while an
            // override returning true delivers it.
            if (isSameAsLast && !ignoreCache(false)) {
                return;
            }
            ((LoaderCallback<Object>) callback).onLoadSucceeded(result, state);
        }

        private void runOnce() {
            // Captured once, so the start state and finishRun use the same config even if
            // setLoaderConfig runs in between.
            final LoaderConfig loaderConfig = config;
            synchronized (tasks) {
                if (cancelled) {
                    return;
                }
                running = true;
            }
            // Counts every run of this task, separate execute calls included. On the first run 0 >
            // 0 is false; on the second 1 > 0 is true, so that run is silent.
            boolean repeated = runs++ > 0;
            // hasData reflects only earlier runs, and a success reports this same state. For
            // example, the first successful run arrives with hasData false.
            state = new LoadState(repeated || !loaderConfig.isShowProgress(), dataPresent);
            callback.onLoadStarted(state);
            // onLoadStarted may cancel the task; in that case no load is started.
            if (isCancelled()) {
                return;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Object result = null;
                    Throwable failure = null;
                    try {
                        result = loadInBackground();
                    } catch (Exception e) {
                        failure = e;
                    }
                    final Object loaded = result;
                    final Throwable error = failure;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishRun(loaded, error, loaderConfig, repeated);
                        }
                    });
                }
            });
        }

        private void finishRun(Object result, Throwable error, LoaderConfig loaderConfig, boolean repeated) {
            long repeatAfter;
            synchronized (tasks) {
                // A task cancelled while loading drops its result here; cancel has already cleared
                // running.
                if (cancelled) {
                    return;
                }
                running = false;
                repeatAfter = interval;
                // A one-shot task leaves the list once it finishes; a repeating task stays until
                // it is cancelled.
                if (repeatAfter <= 0) {
                    tasks.remove(this);
                }
            }
            if (error == null && result != null) {
                // Compared by equals with the last delivered result, which only this task holds;
                // on the first success lastResult is null, so this is false.
                boolean isSameAsLast = result.equals(lastResult);
                lastResult = result;
                deliverResult(result, isSameAsLast);
                dataPresent = true;
            } else {
                // A null result with no exception takes the config's error type; a ParseException
                // gives PARSE_ERROR, and any other exception gives NETWORK_ERROR.
                LoaderConfig.ErrorType type = error == null ? loaderConfig.getErrorType()
                        : error instanceof ParseException ? LoaderConfig.ErrorType.PARSE_ERROR
                        : LoaderConfig.ErrorType.NETWORK_ERROR;
                // Replaces the start state so onLoadFailed and onLoadFinished both get the error;
                // dataPresent is kept, so earlier data is still reported.
                state = new LoadState(repeated || !loaderConfig.isShowError(), dataPresent, type, error);
                callback.onLoadFailed(state);
            }
            // Either callback may have cancelled the task; then onLoadFinished and the next repeat
            // are skipped.
            if (!isCancelled()) {
                callback.onLoadFinished(state);
            }
            if (repeatAfter > 0 && !isCancelled()) {
                // Scheduled only after this run finishes, so the interval is measured from the end
                // of one run to the start of the next.
                handler.postDelayed(runner, repeatAfter);
            }
        }
    }
}
