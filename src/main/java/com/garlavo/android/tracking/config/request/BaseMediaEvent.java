/*
 * A MediaEvent whose "_mediaType" key is put with a null value.
 */
package com.garlavo.android.tracking.config.request;

public class BaseMediaEvent extends MediaEvent {

    protected BaseMediaEvent() {
        super((String) null);
    }
}
