/*
 * One-method contract that row holders call to show their item in views.
 */
package com.garlavo.app.core.ui.binder;

/**
 * Shows a model in the views of a row or page it was made for.
 */
public interface ViewBinder<T> {

    void bind(T model);
}
