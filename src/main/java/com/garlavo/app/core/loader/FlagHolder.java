/*
 * Abstract loader callback that carries one boolean. setFlag returns this, so the flag can be set
 * inline while the callback is being passed.
 */
package com.garlavo.app.core.loader;

import com.garlavo.engine.ui.loader.LoaderCallback;

public abstract class FlagHolder<T> implements LoaderCallback<T> {
    private boolean flag;

    public FlagHolder<T> setFlag(boolean flag){
        this.flag = flag;
        return this;
    }

    public boolean isFlag() {
        return flag;
    }
}
