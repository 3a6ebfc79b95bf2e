/*
 * Base for the app's data loaders. Every constructor call applies one default LoaderConfig, built
 * once when the class loads, which shows progress and errors, disables retry and reports errors as
 * DATA_NOT_FOUND.
 */
package com.garlavo.app.core.loader;

import android.content.Context;

import com.garlavo.engine.ui.loader.BaseLoader;
import com.garlavo.engine.ui.loader.LoaderConfig;
import com.garlavo.net.call.Request;

public class BaseDataLoader extends BaseLoader {

    private static final LoaderConfig defaultState = createDefaultState();

    public BaseDataLoader(Context context, Request request){
        super(context, request);
        // The same config object is handed to every instance. A subclass that needs other
        // behaviour has to set its own config after this call.
        setLoaderConfig(defaultState);
    }

    private static LoaderConfig createDefaultState(){
        LoaderConfig config = new LoaderConfig();

        config.setShowProgress(true);
        config.setRetryEnabled(false);
        config.setShowError(true);

        config.setErrorType(LoaderConfig.ErrorType.DATA_NOT_FOUND);
        return config;
    }

}
