/*
 * Application entry point. It installs MultiDex while the base context is attached. On creation it
 * resets the StrictMode VM policy, reports whether Wi-Fi is connected, starts Crashlytics and the
 * tracking manager, and hooks the tracking lifecycle callbacks. registerManagers adds the menu,
 * launch, font and push-notification managers under fixed keys and defers tracker setup until
 * settings load. createComponent builds the dependency graph from the core module plus TigoModule.
 */
package com.garlavo.app.template.application;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.garlavo.android.tracking.core.TrackingManager;
import com.garlavo.app.core.application.CoreModule;
import com.garlavo.app.core.application.NMTBaseApplication;
import com.garlavo.app.core.application.manager.impl.AnalyticsManager;
import com.garlavo.app.core.tracking.TrackingInitializer;
import com.garlavo.app.template.application.launch.FontManager;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.application.launch.MenuManager;
import com.garlavo.app.template.pushnotification.PushNotificationConfig;
import com.garlavo.engine.application.config.ApplicationConfig;
import com.garlavo.engine.application.data.AppSettings;

import io.fabric.sdk.android.Fabric;

public class TigoApplication extends NMTBaseApplication {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    try {
      // This runs in attachBaseContext so secondary dex files are available before other app code
      // loads. A RuntimeException from it is swallowed and startup continues.
      MultiDex.install(this);
    } catch (RuntimeException ignored) {
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // On API 24 and up, a VM policy built with no detections replaces any earlier VM policy.
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      // A null NetworkInfo is tracked the same as a disconnected Wi-Fi network.
      AnalyticsManager.getInstance().trackConnectionType(info != null && info.isConnected());
    }

    Fabric.with(this, new Crashlytics());

    // TrackingManager is initialised with a null second argument before getInstance() is used on
    // the next line.
    TrackingManager.init(this, null);
    registerActivityLifecycleCallbacks(TrackingManager.getInstance().getLifecycleCallbacks());
  }

  @Override
  protected void registerManagers() {
    // super runs first, so the core managers are registered before the app's own.
    super.registerManagers();

    registerManager("lib.manager.menu", new MenuManager());
    registerManager("lib.manager.launch", new LaunchManager());
    registerManager("app.manager.font", new FontManager());
    registerManager("app.manager.notification", new PushNotificationConfig());

    // Tracking is set up once, on the first load of settings fresh from the feed (not from the
    // copy cached by an earlier run); the launch's later reloads keep that one set of trackers.
    AppSettings.getDefault().addLoadListener(new AppSettings.SettingsLoadListener() {
      // Trace: a cached load changes nothing; the first non-cached load sets this flag and
      // initialises tracking; every later load skips.
      private boolean trackingInitialized;

      @Override
      public void onSettingsLoaded(AppSettings settings, ApplicationConfig config, boolean cached) {
        if (!cached && !trackingInitialized) {
          trackingInitialized = true;
          TrackingInitializer.initialize(TigoApplication.this);
        }
      }
    });
  }

  @Override
  protected Object createComponent(CoreModule builder) {
    // The application name is set on the core module before the module is handed to the component
    // builder.
    builder.setApplicationName("NMT_Tigo");
    return Dagger_TigoComponent.builder().coreModule(builder).tigoModule(new TigoModule()).build();
  }

}
