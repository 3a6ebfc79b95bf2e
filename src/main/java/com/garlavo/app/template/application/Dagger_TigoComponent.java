/*
 * Builds the app's object graph from a CoreModule and a TigoModule. Builder.build checks the
 * modules and passes them to the private constructor, which runs initialize once. initialize
 * assigns the provider and injector fields so that each is created only after every field it is
 * handed, since Java passes a field's current value and an unassigned one would go in as null.
 * Pages, the main activity and the headline holder go into a class-keyed map that injectMembers
 * reads. The core providers route each get() through checkProvided, so a module returning null
 * fails where the value is asked for.
 */
package com.garlavo.app.template.application;

import android.content.Context;

import com.garlavo.app.core.application.CoreModule;
import com.garlavo.app.core.application.manager.impl.APIManager;
import com.garlavo.app.core.loader.AccessChecker;
import com.garlavo.app.core.loader.AccessCheckerFactory;
import com.garlavo.app.core.loader.BaseDataLoader;
import com.garlavo.app.core.loader.ListLoader;
import com.garlavo.app.core.loader.ListLoaderFactory;
import com.garlavo.app.core.loader.ListLoaderInjector;
import com.garlavo.app.core.loader.PptLoader;
import com.garlavo.app.core.loader.PptLoaderFactory;
import com.garlavo.app.core.loader.PptLoaderInjector;
import com.garlavo.app.core.repository.ApiHolder;
import com.garlavo.app.core.repository.ApiHolderFactory;
import com.garlavo.app.core.repository.ApiHolderMembersInjector;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.app.core.repository.HeadLineProviderFactory;
import com.garlavo.app.core.repository.HeadLineProviderMembersInjector;
import com.garlavo.app.core.repository.HomeRepository;
import com.garlavo.app.core.repository.HomeRepositoryFactory;
import com.garlavo.app.core.repository.HomeRepositoryMembersInjector;
import com.garlavo.app.core.repository.MvpdRepository;
import com.garlavo.app.core.repository.MvpdRepositoryFactory;
import com.garlavo.app.core.repository.MvpdRepositoryMembersInjector;
import com.garlavo.app.core.repository.ProgramRepository;
import com.garlavo.app.core.repository.ProgramRepositoryFactory;
import com.garlavo.app.core.repository.ProgramRepositoryMembersInjector;
import com.garlavo.app.core.repository.ScheduleRepository;
import com.garlavo.app.core.repository.ScheduleRepositoryFactory;
import com.garlavo.app.core.repository.ScheduleRepositoryMembersInjector;
import com.garlavo.app.core.repository.SportsLeaguesRepository;
import com.garlavo.app.core.repository.SportsLeaguesRepositoryFactory;
import com.garlavo.app.core.repository.SportsLeaguesRepositoryMembersInjector;
import com.garlavo.app.core.repository.converter.HeadLineConverter;
import com.garlavo.app.core.repository.converter.HeadLineConverterFactory;
import com.garlavo.app.core.repository.converter.HomeConverter;
import com.garlavo.app.core.repository.converter.HomeConverterFactory;
import com.garlavo.app.core.repository.converter.ProgramConverter;
import com.garlavo.app.core.repository.converter.ProgramConverterFactory;
import com.garlavo.app.core.repository.converter.ScheduleConverter;
import com.garlavo.app.core.repository.converter.ScheduleConverterFactory;
import com.garlavo.app.core.repository.converter.SubCategoryConverter;
import com.garlavo.app.core.repository.converter.SubCategoryConverterFactory;
import com.garlavo.app.core.tracking.TrackingParamsBuilder;
import com.garlavo.app.core.tracking.TrackingParamsBuilderFactory;
import com.garlavo.app.core.tracking.TrackingParamsBuilderMembersInjector;
import com.garlavo.app.core.util.DateConverter;
import com.garlavo.app.core.util.DateConverterFactory;
import com.garlavo.app.core.util.ImageUrlProvider;
import com.garlavo.app.core.util.SettingsProvider;
import com.garlavo.app.template.presenter.EntriesPresenter;
import com.garlavo.app.template.presenter.EntriesPresenterFactory;
import com.garlavo.app.template.presenter.EntriesPresenterMembersInjector;
import com.garlavo.app.template.presenter.EntryListPresenter;
import com.garlavo.app.template.presenter.EntryListPresenterFactory;
import com.garlavo.app.template.presenter.EntryListPresenterMembersInjector;
import com.garlavo.app.template.presenter.HomePresenter;
import com.garlavo.app.template.presenter.HomePresenterFactory;
import com.garlavo.app.template.presenter.HomePresenterMembersInjector;
import com.garlavo.app.template.presenter.LeaguesPresenter;
import com.garlavo.app.template.presenter.LeaguesPresenterFactory;
import com.garlavo.app.template.presenter.LeaguesPresenterMembersInjector;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.presenter.MvpdSignInPresenterFactory;
import com.garlavo.app.template.presenter.MvpdSignInPresenterMembersInjector;
import com.garlavo.app.template.presenter.ProgramPresenter;
import com.garlavo.app.template.presenter.ProgramPresenterFactory;
import com.garlavo.app.template.presenter.ProgramPresenterMembersInjector;
import com.garlavo.app.template.presenter.SchedulePresenter;
import com.garlavo.app.template.presenter.SchedulePresenterFactory;
import com.garlavo.app.template.presenter.SchedulePresenterMembersInjector;
import com.garlavo.app.template.standings.StandingsLoader;
import com.garlavo.app.template.ui.activity.impl.MainActivity;
import com.garlavo.app.template.ui.activity.impl.MainActivityMembersInjector;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdOtherDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdOtherDetailFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.MvpdPurchaseWebViewFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdPurchaseWebViewFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInMasterFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInProviderFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInProviderFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInWebViewFragment;
import com.garlavo.app.template.ui.fragment.impl.MvpdSignInWebViewFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.TigoBaseMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsDetailFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.HighlightsFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.HighlightsMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.HighlightsMasterFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.HomeFragment;
import com.garlavo.app.template.ui.fragment.impl.HomeFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.NewsDetailFragment;
import com.garlavo.app.template.ui.fragment.impl.NewsDetailFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.NewsFragment;
import com.garlavo.app.template.ui.fragment.impl.NewsFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.ScheduleFragment;
import com.garlavo.app.template.ui.fragment.impl.ScheduleFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.ScheduleMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.ScheduleMasterFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.StandingsFragment;
import com.garlavo.app.template.ui.fragment.impl.StandingsFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.StandingsMasterFragment;
import com.garlavo.app.template.ui.fragment.impl.StandingsMasterFragmentMembersInjector;
import com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragment;
import com.garlavo.app.template.ui.fragment.impl.VideoPlayerFragmentMembersInjector;
import com.garlavo.app.template.standings.StandingsLoaderFactory;
import com.garlavo.app.template.standings.StandingsLoaderMembersInjector;
import com.garlavo.app.template.standings.mapper.StandingEntryMapperFactory;
import com.garlavo.app.template.ui.holder.HeadLineViewHolder;
import com.garlavo.app.template.ui.holder.HeadLineViewHolderInjector;
import com.garlavo.app.template.util.DateTextFormatter;
import com.garlavo.app.template.util.ImageUrlBuilder;
import com.garlavo.app.template.util.ImageUrlBuilderFactory;
import com.garlavo.net.call.Request;

import org.slf4j.Logger;

import java.util.HashMap;
import java.util.Map;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * The component of {@link TigoComponent}, written in the manner of the generated factories and
 * injectors it wires: {@link #initialize} builds one provider or injector per binding, in
 * dependency order; each method of the component reads its provider, and pages and holders are
 * injected by their class ({@link #injectMembers(Object)}). A new binding is a field and a line in
 * {@link #initialize} after the bindings it needs.
 */
public final class Dagger_TigoComponent implements TigoComponent, MembersInjector<Object> {
  // CoreModule
  private Provider<Context> provideContextProvider;
  /**
   * Each get() calls the CoreModule's provideRequest, checked for null. This provider is passed to
   * the AccessChecker factory and to every loader and presenter factory.
   */
  private Provider<Request> provideRequestProvider;
  /**
   * APIManager reaches most repository members injectors, the schedule presenter and two
   * fragments; the ProgramRepository injector is wired without it.
   */
  private Provider<APIManager> provideAPIManagerProvider;
  /**
   * Only the TrackingParamsBuilder members injector takes the logger.
   */
  private Provider<Logger> provideLoggerProvider;
  // TigoModule
  private Provider<DateTextFormatter> dateTextFormatterProvider;
  /**
   * Typed as SettingsProvider and made by the TigoModule from the DateTextFormatter provider. The
   * schedule converter and HighlightsDetailFragment read it.
   */
  private Provider<SettingsProvider> provideDateFormatterProvider;
  /**
   * The concrete builder is given as is to HeadLineViewHolder and NewsDetailFragment. The
   * converters and repositories get it only through the ImageUrlProvider binding below.
   */
  private Provider<ImageUrlBuilder> imageUrlBuilderProvider;
  /**
   * The ImageUrlProvider binding the TigoModule makes from imageUrlBuilderProvider. It reaches the
   * program, subcategory and home converters and the home and program repositories.
   */
  private Provider<ImageUrlProvider> provideImageUrlProviderProvider;
  // converters
  private Provider<DateConverter> dateConverterProvider;
  private Provider<HeadLineConverter> headLineConverterProvider;
  private Provider<ScheduleConverter> scheduleConverterProvider;
  private Provider<ProgramConverter> programConverterProvider;
  private Provider<SubCategoryConverter> subCategoryConverterProvider;
  private Provider<HomeConverter> homeConverterProvider;
  // repositories
  private MembersInjector<ApiHolder> apiHolderMembersInjector;
  /**
   * Each repository provider below is created from the members injector declared just above it, so
   * that injector has to be assigned first.
   */
  private Provider<ApiHolder> apiHolderProvider;
  private MembersInjector<HeadLineProvider> headLineProviderMembersInjector;
  private Provider<HeadLineProvider> headLineProviderProvider;
  private MembersInjector<HomeRepository> homeRepositoryMembersInjector;
  private Provider<HomeRepository> homeRepositoryProvider;
  private MembersInjector<MvpdRepository> mvpdRepositoryMembersInjector;
  private Provider<MvpdRepository> mvpdRepositoryProvider;
  private MembersInjector<ProgramRepository> programRepositoryMembersInjector;
  private Provider<ProgramRepository> programRepositoryProvider;
  private MembersInjector<ScheduleRepository> scheduleRepositoryMembersInjector;
  private Provider<ScheduleRepository> scheduleRepositoryProvider;
  private MembersInjector<SportsLeaguesRepository> sportsLeaguesRepositoryMembersInjector;
  private Provider<SportsLeaguesRepository> sportsLeaguesRepositoryProvider;
  private MembersInjector<StandingsLoader> standingsLoaderMembersInjector;
  /**
   * Kept with the repositories because the EntryListPresenter members injector takes this
   * provider.
   */
  private Provider<StandingsLoader> standingsLoaderProvider;
  private MembersInjector<TrackingParamsBuilder> trackingParamsBuilderMembersInjector;
  /**
   * Shared by VideoPlayerFragment and HighlightsDetailFragment through their members injectors.
   */
  private Provider<TrackingParamsBuilder> trackingParamsBuilderProvider;
  // loaders and presenters
  private MembersInjector<BaseDataLoader> baseDataLoaderMembersInjector;
  /**
   * Made with a no-op members injector plus the context and request providers. MainActivity and
   * HighlightsDetailFragment receive it.
   */
  private Provider<AccessChecker> accessCheckerProvider;
  private MembersInjector<ListLoader> listLoaderMembersInjector;
  /**
   * Read by both highlights fragments; its members injector adds ProgramRepository on top of the
   * shared BaseDataLoader step.
   */
  private Provider<ListLoader> listLoaderProvider;
  private MembersInjector<PptLoader> pptLoaderMembersInjector;
  /**
   * Its members injector adds ApiHolder; the video player and highlights detail fragments use it.
   */
  private Provider<PptLoader> pptLoaderProvider;
  private MembersInjector<EntriesPresenter> entriesPresenterMembersInjector;
  private Provider<EntriesPresenter> entriesPresenterProvider;
  private MembersInjector<EntryListPresenter> entryListPresenterMembersInjector;
  private Provider<EntryListPresenter> entryListPresenterProvider;
  private MembersInjector<LeaguesPresenter> leaguesPresenterMembersInjector;
  private Provider<LeaguesPresenter> leaguesPresenterProvider;
  private MembersInjector<ProgramPresenter> programPresenterMembersInjector;
  private Provider<ProgramPresenter> programPresenterProvider;
  private MembersInjector<SchedulePresenter> schedulePresenterMembersInjector;
  private Provider<SchedulePresenter> schedulePresenterProvider;
  private MembersInjector<HomePresenter> homePresenterMembersInjector;
  /**
   * The HomePresenter members injector also takes the schedule presenter provider, so the schedule
   * pair must be assigned before the home pair.
   */
  private Provider<HomePresenter> homePresenterProvider;
  private MembersInjector<MvpdSignInPresenter> mvpdSignInPresenterMembersInjector;
  /**
   * One provider is given to all five Mvpd fragments.
   */
  private Provider<MvpdSignInPresenter> mvpdSignInPresenterProvider;
  // pages and holders, injected by their class through injectMembers(Object)
  private final Map<Class<?>, MembersInjector<?>> membersInjectors = new HashMap<>();

  /**
   * Private, so a component comes only from Builder.build, which has already checked coreModule.
   * The assert fires only when assertions are enabled.
   */
  private Dagger_TigoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Start of construction: set coreModule (required), optionally set tigoModule, then call
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. Each factory is handed the field values current at its
   * creation. A line that reads a field assigned further down would pass null and fail only when
   * that provider is used, so keep new lines below what they need.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The four core providers wrap builder.coreModule, which build() guarantees is set. They cache
    // nothing, so each get() calls the module again.
    this.provideContextProvider = new CoreModule_ProvideContextFactory(builder.coreModule);
    this.provideRequestProvider = new CoreModule_ProvideRequestFactory(builder.coreModule);
    this.provideAPIManagerProvider = new CoreModule_ProvideAPIManagerFactory(builder.coreModule);
    this.provideLoggerProvider = new CoreModule_ProvideLoggerFactory(builder.coreModule);

    // builder.tigoModule is never null here, because build() fills in a new TigoModule when none
    // was given.
    this.dateTextFormatterProvider = new DateTextFormatter_Factory();
    this.provideDateFormatterProvider = new DateFormatterFactory(builder.tigoModule, dateTextFormatterProvider);
    // ImageUrlBuilder has no injected fields, hence the no-op members injector.
    this.imageUrlBuilderProvider = ImageUrlBuilderFactory.create(MembersInjectors.<ImageUrlBuilder>noOp());
    this.provideImageUrlProviderProvider = new ImageUrlProviderFactory(builder.tigoModule, imageUrlBuilderProvider);

    // DateConverter comes first among the converters because the headline, schedule and program
    // converters all take its provider. Each get() makes a new DateConverter.
    this.dateConverterProvider = DateConverterFactory.create();
    this.headLineConverterProvider = HeadLineConverterFactory.create(dateConverterProvider);
    this.scheduleConverterProvider = ScheduleConverterFactory.create(provideDateFormatterProvider, dateConverterProvider);
    this.programConverterProvider = ProgramConverterFactory.create(provideImageUrlProviderProvider, dateConverterProvider);
    this.subCategoryConverterProvider = SubCategoryConverterFactory.create(provideImageUrlProviderProvider);
    // The home converter is last because it takes the schedule and program converter providers
    // assigned just above.
    this.homeConverterProvider = HomeConverterFactory.create(scheduleConverterProvider, programConverterProvider, provideImageUrlProviderProvider);

    // Each repository's members injector is built before its provider, because the provider is
    // created from it.
    this.apiHolderMembersInjector = ApiHolderMembersInjector.create(provideAPIManagerProvider);
    this.apiHolderProvider = ApiHolderFactory.create(apiHolderMembersInjector);
    this.headLineProviderMembersInjector = HeadLineProviderMembersInjector.create(provideAPIManagerProvider, headLineConverterProvider);
    this.headLineProviderProvider = HeadLineProviderFactory.create(headLineProviderMembersInjector);
    this.homeRepositoryMembersInjector = HomeRepositoryMembersInjector.create(provideAPIManagerProvider, provideImageUrlProviderProvider, homeConverterProvider);
    this.homeRepositoryProvider = HomeRepositoryFactory.create(homeRepositoryMembersInjector);
    this.mvpdRepositoryMembersInjector = MvpdRepositoryMembersInjector.create(provideAPIManagerProvider);
    this.mvpdRepositoryProvider = MvpdRepositoryFactory.create(mvpdRepositoryMembersInjector);
    // ProgramRepository takes two converters, the date converter and the image URL binding, but no
    // APIManager.
    this.programRepositoryMembersInjector = ProgramRepositoryMembersInjector.create(programConverterProvider, subCategoryConverterProvider, dateConverterProvider, provideImageUrlProviderProvider);
    this.programRepositoryProvider = ProgramRepositoryFactory.create(programRepositoryMembersInjector);
    this.scheduleRepositoryMembersInjector = ScheduleRepositoryMembersInjector.create(provideAPIManagerProvider, scheduleConverterProvider);
    this.scheduleRepositoryProvider = ScheduleRepositoryFactory.create(scheduleRepositoryMembersInjector);
    this.sportsLeaguesRepositoryMembersInjector = SportsLeaguesRepositoryMembersInjector.create(provideAPIManagerProvider);
    this.sportsLeaguesRepositoryProvider = SportsLeaguesRepositoryFactory.create(sportsLeaguesRepositoryMembersInjector);
    // The standing entry mapper factory is created inline and kept in no field, so no other
    // binding here can reuse it.
    this.standingsLoaderMembersInjector = StandingsLoaderMembersInjector.create(StandingEntryMapperFactory.create());
    this.standingsLoaderProvider = StandingsLoaderFactory.create(standingsLoaderMembersInjector);
    this.trackingParamsBuilderMembersInjector = TrackingParamsBuilderMembersInjector.create(provideLoggerProvider);
    this.trackingParamsBuilderProvider = TrackingParamsBuilderFactory.create(trackingParamsBuilderMembersInjector);

    // BaseDataLoader has no injected members
    this.baseDataLoaderMembersInjector = MembersInjectors.<BaseDataLoader>noOp();
    // AccessChecker, like the loaders and presenters below, gets the context and request providers
    // as factory arguments next to its members injector.
    this.accessCheckerProvider = AccessCheckerFactory.create(MembersInjectors.<AccessChecker>noOp(), provideContextProvider, provideRequestProvider);
    // Every loader and presenter members injector starts from the shared no-op BaseDataLoader
    // injector and adds its own repository or provider. Each factory then also receives context
    // and request.
    this.listLoaderMembersInjector = ListLoaderInjector.create(baseDataLoaderMembersInjector, programRepositoryProvider);
    this.listLoaderProvider = ListLoaderFactory.create(listLoaderMembersInjector, provideContextProvider, provideRequestProvider);
    this.pptLoaderMembersInjector = PptLoaderInjector.create(baseDataLoaderMembersInjector, apiHolderProvider);
    this.pptLoaderProvider = PptLoaderFactory.create(pptLoaderMembersInjector, provideContextProvider, provideRequestProvider);
    this.entriesPresenterMembersInjector = EntriesPresenterMembersInjector.create(baseDataLoaderMembersInjector, headLineProviderProvider);
    this.entriesPresenterProvider = EntriesPresenterFactory.create(entriesPresenterMembersInjector, provideContextProvider, provideRequestProvider);
    this.entryListPresenterMembersInjector = EntryListPresenterMembersInjector.create(baseDataLoaderMembersInjector, standingsLoaderProvider);
    this.entryListPresenterProvider = EntryListPresenterFactory.create(entryListPresenterMembersInjector, provideContextProvider, provideRequestProvider);
    this.leaguesPresenterMembersInjector = LeaguesPresenterMembersInjector.create(baseDataLoaderMembersInjector, sportsLeaguesRepositoryProvider);
    this.leaguesPresenterProvider = LeaguesPresenterFactory.create(leaguesPresenterMembersInjector, provideContextProvider, provideRequestProvider);
    this.programPresenterMembersInjector = ProgramPresenterMembersInjector.create(baseDataLoaderMembersInjector, programRepositoryProvider);
    this.programPresenterProvider = ProgramPresenterFactory.create(programPresenterMembersInjector, provideContextProvider, provideRequestProvider);
    // Besides its repository, the schedule presenter takes APIManager directly.
    this.schedulePresenterMembersInjector = SchedulePresenterMembersInjector.create(baseDataLoaderMembersInjector, scheduleRepositoryProvider, provideAPIManagerProvider);
    this.schedulePresenterProvider = SchedulePresenterFactory.create(schedulePresenterMembersInjector, provideContextProvider, provideRequestProvider);
    // Reads schedulePresenterProvider, assigned on the line above. Moving this pair above the
    // schedule pair would pass null.
    this.homePresenterMembersInjector = HomePresenterMembersInjector.create(baseDataLoaderMembersInjector, homeRepositoryProvider, headLineProviderProvider, schedulePresenterProvider);
    this.homePresenterProvider = HomePresenterFactory.create(homePresenterMembersInjector, provideContextProvider, provideRequestProvider);
    this.mvpdSignInPresenterMembersInjector = MvpdSignInPresenterMembersInjector.create(baseDataLoaderMembersInjector, mvpdRepositoryProvider);
    this.mvpdSignInPresenterProvider = MvpdSignInPresenterFactory.create(mvpdSignInPresenterMembersInjector, provideContextProvider, provideRequestProvider);

    // Class-keyed entries for injectMembers. MainActivity gets only the access checker.
    membersInjectors.put(MainActivity.class, MainActivityMembersInjector.create(accessCheckerProvider));
    // This one no-op injector is passed as the parent injector to each fragment injector that
    // takes a TigoBaseFragment step.
    MembersInjector<TigoBaseFragment> tigoBaseFragmentMembersInjector = MembersInjectors.<TigoBaseFragment>noOp();
    membersInjectors.put(VideoPlayerFragment.class, VideoPlayerFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, pptLoaderProvider,
        provideAPIManagerProvider, trackingParamsBuilderProvider));
    membersInjectors.put(ScheduleFragment.class, ScheduleFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, schedulePresenterProvider));
    membersInjectors.put(ScheduleMasterFragment.class, ScheduleMasterFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, leaguesPresenterProvider));
    // Master fragments chain a TigoBaseMasterFragment no-op in place of the TigoBaseFragment one.
    membersInjectors.put(HighlightsMasterFragment.class, HighlightsMasterFragmentMembersInjector.create(MembersInjectors.<TigoBaseMasterFragment>noOp(), listLoaderProvider));
    membersInjectors.put(HighlightsFragment.class, HighlightsFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, listLoaderProvider));
    // Of all the fragments, this one receives the most inputs. Its date formatter arrives as the
    // SettingsProvider binding.
    membersInjectors.put(HighlightsDetailFragment.class, HighlightsDetailFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, pptLoaderProvider,
        accessCheckerProvider, provideDateFormatterProvider, programPresenterProvider, provideAPIManagerProvider, trackingParamsBuilderProvider));
    membersInjectors.put(HomeFragment.class, HomeFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, homePresenterProvider));
    // HeadLineViewHolder gets the concrete ImageUrlBuilder provider rather than the
    // ImageUrlProvider binding; NewsDetailFragment below does the same.
    membersInjectors.put(HeadLineViewHolder.class, HeadLineViewHolderInjector.create(imageUrlBuilderProvider));
    membersInjectors.put(NewsFragment.class, NewsFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, entriesPresenterProvider));
    membersInjectors.put(NewsDetailFragment.class, NewsDetailFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, imageUrlBuilderProvider));
    // This and the next four Mvpd fragments all receive the same mvpdSignInPresenterProvider.
    membersInjectors.put(MvpdSignInMasterFragment.class, MvpdSignInMasterFragmentMembersInjector.create(MembersInjectors.<TigoBaseMasterFragment>noOp(), mvpdSignInPresenterProvider));
    membersInjectors.put(MvpdSignInProviderFragment.class, MvpdSignInProviderFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, mvpdSignInPresenterProvider));
    membersInjectors.put(MvpdSignInWebViewFragment.class, MvpdSignInWebViewFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, mvpdSignInPresenterProvider));
    membersInjectors.put(MvpdOtherDetailFragment.class, MvpdOtherDetailFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, mvpdSignInPresenterProvider));
    membersInjectors.put(MvpdPurchaseWebViewFragment.class, MvpdPurchaseWebViewFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, mvpdSignInPresenterProvider));
    membersInjectors.put(StandingsMasterFragment.class, StandingsMasterFragmentMembersInjector.create(MembersInjectors.<TigoBaseMasterFragment>noOp(), leaguesPresenterProvider));
    // StandingsFragment reads the entry list presenter, whose injector in turn holds the standings
    // loader provider.
    membersInjectors.put(StandingsFragment.class, StandingsFragmentMembersInjector.create(tigoBaseFragmentMembersInjector, entryListPresenterProvider));
  }

  /**
   * Injects a page or holder by its class; an object of any other class is left as it is.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void injectMembers(Object instance) {
    // The lookup uses the exact runtime class, so a subclass of a registered page gets no
    // injection, and a null instance throws NullPointerException from getClass(). The cast holds
    // because each entry was stored under the class its injector was made for.
    MembersInjector<Object> injector = (MembersInjector<Object>) membersInjectors.get(instance.getClass());
    if (injector != null) {
      injector.injectMembers(instance);
    }
  }

  /**
   * Collects the two modules before the component is made. Setters return the builder for
   * chaining, and a second call replaces the first value.
   */
  public static final class Builder {
    private CoreModule coreModule;
    private TigoModule tigoModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if coreModule was never set. A missing tigoModule is replaced
     * by a new TigoModule before construction.
     */
    public TigoComponent build() {
      if (coreModule == null) {
        throw new IllegalStateException("coreModule must be set");
      }
      if (tigoModule == null) {
        this.tigoModule = new TigoModule();
      }
      return new Dagger_TigoComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so build() sees null only when this setter
     * was never called.
     */
    public Builder coreModule(CoreModule coreModule) {
      if (coreModule == null) {
        throw new NullPointerException("coreModule");
      }
      this.coreModule = coreModule;
      return this;
    }

    /**
     * Same null rule as coreModule, but not calling it is allowed since build() supplies a
     * default.
     */
    public Builder tigoModule(TigoModule tigoModule) {
      if (tigoModule == null) {
        throw new NullPointerException("tigoModule");
      }
      this.tigoModule = tigoModule;
      return this;
    }
  }

  /**
   * Calls module.provideContext() on every get(). Whether that returns the same Context each time
   * is up to CoreModule.
   */
  private static final class CoreModule_ProvideContextFactory implements Factory<Context> {
    private final CoreModule module;

    CoreModule_ProvideContextFactory(CoreModule module) {
      assert module != null;
      this.module = module;
    }

    @Override
    public Context get() {
      // checkProvided turns a null from the module into a NullPointerException here, instead of
      // letting null reach a loader or presenter.
      return checkProvided(module.provideContext());
    }
  }

  /**
   * Same shape as the Context factory, for Request.
   */
  private static final class CoreModule_ProvideRequestFactory implements Factory<Request> {
    private final CoreModule module;

    CoreModule_ProvideRequestFactory(CoreModule module) {
      assert module != null;
      this.module = module;
    }

    @Override
    public Request get() {
      return checkProvided(module.provideRequest());
    }
  }

  private static final class CoreModule_ProvideAPIManagerFactory implements Factory<APIManager> {
    private final CoreModule module;

    CoreModule_ProvideAPIManagerFactory(CoreModule module) {
      assert module != null;
      this.module = module;
    }

    @Override
    public APIManager get() {
      return checkProvided(module.provideAPIManager());
    }
  }

  private static final class CoreModule_ProvideLoggerFactory implements Factory<Logger> {
    private final CoreModule module;

    CoreModule_ProvideLoggerFactory(CoreModule module) {
      assert module != null;
      this.module = module;
    }

    @Override
    public Logger get() {
      return checkProvided(module.provideLogger());
    }
  }

  /**
   * A new DateTextFormatter on each get(), with no injected members.
   */
  private static final class DateTextFormatter_Factory implements Factory<DateTextFormatter> {
    @Override
    public DateTextFormatter get() {
      return new DateTextFormatter();
    }
  }

  /**
   * Returns the value unchanged when non-null. All four core factories pass their module results
   * through it.
   */
  private static <T> T checkProvided(T provided) {
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
