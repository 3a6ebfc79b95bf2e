/*
 * A MediaEvent preset to "_mediaType" PROGRAM and "_mediaStatus" VOD, with an "id" setter.
 */
package com.garlavo.android.tracking.config.request;

public class ProgramEvent extends MediaEvent {

    public ProgramEvent() {
        super("PROGRAM");
        setMediaStatus("VOD");
    }

    public ProgramEvent setId(String id) {
        put("id", id);
        return this;
    }
}
