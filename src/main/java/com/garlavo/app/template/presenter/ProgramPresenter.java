/*
 * Loads the detail of one program by id on a background task and delivers it to the caller's
 * loader callback. The repository is set by its members injector. Each new load cancels the
 * previous task.
 */
package com.garlavo.app.template.presenter;

import android.content.Context;

import com.garlavo.app.core.bean.UIProgram;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.repository.ProgramRepository;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

public class ProgramPresenter extends BaseDataLoader {

    /**
     * Package-private so the members injector can set it; null until injection.
     */
    ProgramRepository programRepository;

    private ProgramLoadTask loadTask;

    /**
     * Cancels any earlier task, so a new id replaces the pending request.
     */
    public void loadProgram(LoaderCallback<UIProgram> callback, String programId) {

        if (loadTask != null) {
            loadTask.cancel();
        }
        loadTask = new ProgramLoadTask(callback, programId);
        loadTask.execute();

    }


    private class ProgramLoadTask extends LoadTask {

        /**
         * Captured per task, so a later load with another id does not change what a running task
         * fetches.
         */
        private String programId;

        public ProgramLoadTask(LoaderCallback<UIProgram> sink, String programId) {
            super(sink);
            this.programId = programId;
        }

        @Override
        protected Object loadInBackground() {

            return fetchProgram();
        }

        protected UIProgram fetchProgram() {
            return programRepository.getProgramDetail(programId);
        }
    }

    public ProgramPresenter(Context context, Request contentRequestFactory) {
        super(context, contentRequestFactory);
    }
}
