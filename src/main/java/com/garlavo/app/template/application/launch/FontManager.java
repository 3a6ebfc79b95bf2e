package com.garlavo.app.template.application.launch;

import com.garlavo.app.core.application.manager.AppManager;

/**
 * The app's font module, registered as "app.manager.font".
 */
public class FontManager extends AppManager {
}
