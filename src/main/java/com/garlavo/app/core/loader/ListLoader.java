package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.repository.ProgramRepository;
import com.garlavo.common.parser.exception.ParseException;
import com.garlavo.common.request.error.RequestException;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.net.call.Request;

import java.util.List;

import javax.inject.Inject;

public class ListLoader extends BaseDataLoader {
    private KeyedListTask keyedTask;
    private PagedListTask pagedTask;

    public ListLoader(Context context, Request request) {
        super(context, request);
    }

    @Inject
    ProgramRepository repository;

    public void loadByKey(LoaderCallback<List<UIEntry>> keyedListener, String key, ProgramRepository.LoadType filter){
        if(keyedTask != null){
            keyedTask.cancel();
        }

        keyedTask = new KeyedListTask(keyedListener, key, filter);
        keyedTask.execute();
    }

    public void loadByPage(LoaderCallback<List<UIEntry>> keyedListener, int page, ProgramRepository.LoadType filter){
        if(pagedTask != null){
            pagedTask.cancel();
        }

        pagedTask = new PagedListTask(keyedListener, page, filter);
        pagedTask.execute();
    }

    public class KeyedListTask extends LoadTask {
        private String key;
        private ProgramRepository.LoadType filter;

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return load();
        }

        public KeyedListTask(LoaderCallback<List<UIEntry>> listener, String key, ProgramRepository.LoadType filter) {
            super(listener);
            this.key = key;
            this.filter = filter;
        }

        protected List<UIEntry> load() throws RequestException, ParseException {
            return repository.getCategoryPrograms(key, filter);
        }
    }

    public class PagedListTask extends LoadTask {
        private ProgramRepository.LoadType filter;
        private int page;

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return load();
        }

        public PagedListTask(LoaderCallback<List<UIEntry>> listener, int page, ProgramRepository.LoadType filter) {
            super(listener);
            this.filter = filter;
            this.page = page;
        }

        protected List<UIEntry> load() throws RequestException, ParseException {
            return repository.searchPrograms(filter, page);
        }
    }
}
