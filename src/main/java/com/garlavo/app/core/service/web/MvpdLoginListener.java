/*
 * Callback for the end of a TV-provider sign-in, with one method for success and one for failure;
 * both take the data type first.
 */
package com.garlavo.app.core.service.web;

/**
 * Told how a TV-provider sign-in ended. The provider page reports back through
 * AndroidFunction.WebViewCallback(dataType, status, mvpdId, mvpdName); the arguments are handed on
 * in that order.
 */
public interface MvpdLoginListener {

    void onLoginSuccess(String dataType, String mvpdId, String mvpdName);

    void onLoginError(String dataType, String errorCode, String message);
}
