package com.garlavo.net.call;

/**
 * Inteface for Task Client.
 * <p/>
 */
public interface TaskClient {

    /**
     * Get thw Request object used to create a Call to process a request.
     *
     * @return Request used to create Call.
     */
    Request getRequest();
}
