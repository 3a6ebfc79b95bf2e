/*
 * Loads lists of UIEntry from a ProgramRepository in the background, either by a category key or
 * by a numeric type, each with a LoadType filter. The two kinds of load keep separate task slots,
 * so a new key load cancels only the previous key load and a new type load cancels only the
 * previous type load. The tasks are inner classes that read the outer loader's repository. That
 * field is set by member injection and must be filled before either load method runs.
 */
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
    private TypeListTask typeTask;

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

    /**
     * The task calls searchPrograms with the filter first and the type second, the reverse of this
     * method's argument order.
     */
    public void loadByType(LoaderCallback<List<UIEntry>> listener, int type, ProgramRepository.LoadType filter){
        if(typeTask != null){
            typeTask.cancel();
        }

        typeTask = new TypeListTask(listener, type, filter);
        typeTask.execute();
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

    public class TypeListTask extends LoadTask {
        private ProgramRepository.LoadType filter;
        private int type;

        @Override
        protected Object loadInBackground() throws RequestException, ParseException {
            return load();
        }

        public TypeListTask(LoaderCallback<List<UIEntry>> listener, int type, ProgramRepository.LoadType filter) {
            super(listener);
            this.filter = filter;
            this.type = type;
        }

        protected List<UIEntry> load() throws RequestException, ParseException {
            return repository.searchPrograms(filter, type);
        }
    }
}
