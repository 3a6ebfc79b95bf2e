/*
 * Loads the headline entry list on a background task and delivers it to the caller's loader
 * callback. The repository it reads from is set by its members injector after construction. Each
 * new load cancels the previous task, so this presenter holds at most one task at a time.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

import java.util.List;

public class EntriesPresenter extends BaseDataLoader {

    public EntriesPresenter(Context context, Request entryRequestFactory) {
        super(context, entryRequestFactory);
    }

    /**
     * Package-private so the members injector can set it; null until injection.
     */
    HeadLineProvider entriesRepository;

    EntriesPresenter.EntriesTask task;

    /**
     * Cancels any earlier task before starting the new one with the given callback.
     */
    public void loadEntries(LoaderCallback<List<UIEntry>> callback) {
        if (task != null) {
            task.cancel();
        }
        task = new EntriesTask(callback);
        task.execute();
    }

    /**
     * False before the first load.
     */
    public boolean isLoading() {
        return task == null ? false : task.isRunning();
    }

    private final class EntriesTask extends LoadTask {
        public EntriesTask(LoaderCallback<List<UIEntry>> sink) {
            super(sink);
        }

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return fetchEntries();
        }

        protected List<UIEntry> fetchEntries()
                throws RequestException, ParseException {
            // Runs on the background task; request and parse failures propagate to LoadTask.
            return entriesRepository.getHeadLines();
        }
    }
}
