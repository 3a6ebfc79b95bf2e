package com.garlavo.app.template.application;

/**
 * The app's dependency component, built by {@link TigoApplication#createComponent} from the core
 * module and {@link TigoModule}; {@link Dagger_TigoComponent} implements it. The application keeps
 * it ({@code NMTBaseApplication.getComponent()}); pages and holders get their members through it.
 */
public interface TigoComponent {
}
