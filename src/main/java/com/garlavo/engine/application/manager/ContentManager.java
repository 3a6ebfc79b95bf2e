package com.garlavo.engine.application.manager;

import com.garlavo.engine.application.AppModule;

/**
 * The content module, registered as "lib.manager.content". Nothing in the app asks it for
 * anything.
 */
public class ContentManager extends AppModule {
}
