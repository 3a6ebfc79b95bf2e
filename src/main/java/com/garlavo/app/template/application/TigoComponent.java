package com.garlavo.app.template.application;

import android.content.Context;

import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.net.call.Request;

/**
 * The app's dependency component, built by {@link TigoApplication#createComponent} from the core
 * module and {@link TigoModule}; {@link Dagger_TigoComponent} implements it. The application keeps
 * it ({@code NMTBaseApplication.getComponent()}); pages and holders get their members through it.
 * The context and the request are the application's own.
 */
public interface TigoComponent {

    Context context();

    Request request();

    SettingsProvider settingsProvider();
}
