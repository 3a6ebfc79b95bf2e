package com.garlavo.app.template.application;

import android.content.Context;

import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.AccessChecker;
import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.template.presenter.EntriesPresenter;
import com.garlavo.app.template.presenter.EntryListPresenter;
import com.garlavo.app.template.presenter.HomePresenter;
import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.presenter.ProgramPresenter;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.presenter.SchedulePresenter;
import com.garlavo.app.template.util.ImageUrlBuilder;
import com.garlavo.net.call.Request;

/**
 * The app's dependency component, built by {@link TigoApplication#createComponent} from the core
 * module and {@link TigoModule}; {@link Dagger_TigoComponent} implements it. The application keeps
 * it ({@code NMTBaseApplication.getComponent()}). Each method returns a new object from its
 * factory, with its members injected; the managers and the context are the application's own.
 */
public interface TigoComponent {

    Context context();

    Request request();

    APIManager apiManager();

    SettingsProvider settingsProvider();

    ImageUrlProvider imageUrlProvider();

    ImageUrlBuilder imageUrlBuilder();

    TrackingParamsBuilder trackingParamsBuilder();

    AccessChecker accessChecker();

    ListLoader listLoader();

    PptLoader pptLoader();

    EntriesPresenter entriesPresenter();

    EntryListPresenter entryListPresenter();

    HomePresenter homePresenter();

    LeaguesPresenter leaguesPresenter();

    ProgramPresenter programPresenter();

    SchedulePresenter schedulePresenter();

    MvpdSignInPresenter mvpdSignInPresenter();
}
