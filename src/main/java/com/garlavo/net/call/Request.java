/*
 * An empty, stateless context object. A call gets nothing from it beyond its identity.
 */
package com.garlavo.net.call;

/**
 * The task context a {@link Call} is created with. The module registry creates one and hands it
 * to every module ({@code AppModule.getTaskContext()}); loaders and presenters get it the same way.
 */
public class Request {

    public Request() {
    }
}
