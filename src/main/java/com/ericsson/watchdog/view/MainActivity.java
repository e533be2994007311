/*
 * Hosts the app's interface in a WebView that loads a page served on the device's own loopback
 * address. On creation it checks eight runtime permissions and either wires up the app at once or
 * requests them first. When it requests them, the permission callback runs setupApp. setupApp
 * builds the service graph by hand through providers, hands every service to a PrimaryController,
 * then configures the WebView. Each resume checks that a location provider is enabled, and both
 * onCreate and onResume reapply the window settings kept in configureWindow.
 */
package com.ericsson.watchdog.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ericsson.watchdog.R;
import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.context.ContextModule;
import com.ericsson.watchdog.model.context.ContextModule_ProvideContextFactory;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.network.NetworkInfo;

import app.AppContext;
import activity.BaseActivity;

import app.provider.CoreServiceFactory;
import app.provider.MetricServiceFactory;
import app.provider.PrimaryController;
import app.provider.RuntimeServiceFactory;
import app.provider.WatchdogSessionFactory;

import app.web.routes.AssetRoutes;
import app.web.routes.MetricsRoutes;
import app.web.routes.SystemRoutes;
import app.web.routes.WatchdogEventRoutes;
import app.web.routes.HistoryRoutes;

import content.PermissionChecker;
import compat.PermissionConstants;
import dialog.OpenLocationSettingsListener;
import network.NetworkInfoFactory;
import inject.ProviderHelper;
import javax.inject.Provider;
import cache.CacheHandle;
import metrics.MetricHelper;
import appconfig.BuildConfig;

import java.util.Arrays;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until setupApp runs; the save and restore callbacks skip it until then.
     */
    public WebView webView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WakelockTimeout"})
    public final void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main_activity);

        // setupApp runs straight away only when all eight permissions are already granted. If any
        // one is missing, all eight are requested again, including those already held. The
        // condition, the array below and the loop bound must stay in step when a permission is
        // added.
        if (
                PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED &&
                        PermissionChecker.checkPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            setupApp();
        } else {
            final String[] permissions = {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE
            };
            // value is read but not used
            final int permissionConstant = PermissionConstants.REQUEST_CODE;
            // The bound 8 is the array length written out. Any null or empty entry aborts onCreate
            // with an IllegalArgumentException before the request is made.
            for (int i = 0; i < 8; i++) {
                if (TextUtils.isEmpty(permissions[i])) {
                    throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions)
                            + " must not contain null or empty values");
                }
            }
            // The answer arrives in onRequestPermissionsResult, which does not look at this
            // request code.
            requestPermissions(permissions, 1002);
        }

        // Runs on both branches, so the window settings apply even while the permission dialog is
        // pending.
        configureWindow();
    }

    /**
     * Runs setupApp whatever the request code and grant results are. The graph and WebView are
     * therefore built even when the user denies some of the permissions.
     */
    @Override
    public final void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        setupApp();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Android calls this after onCreate and onStart. When permissions were already granted,
        // setupApp has already requested the page before this saved state is restored.
        super.onRestoreInstanceState(savedInstanceState);
        if (webView != null) {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean enabledGps = false;
        boolean enabledNetwork = false;

        // Each provider check has its own try, so an exception from one leaves only that flag
        // false and the other check still runs. A check that throws counts as disabled.
        try {
            enabledGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (final Exception ignored) {
        }

        try {
            enabledNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (final Exception ignored) {
        }

        // The dialog appears only when both providers are off, and again on every resume while
        // that holds. Its only button is Open, handled by an OpenLocationSettingsListener given
        // this activity.
        if (!enabledGps && !enabledNetwork) {
            new AlertDialog.Builder(this)
                    .setMessage("Location services needs to be enabled to run this app")
                    .setPositiveButton("Open", new OpenLocationSettingsListener(this))
                    .show();
        }

        // Window settings are applied again on each resume, after the location check.
        configureWindow();
    }

    /**
     * Also saves webView's state once setupApp has made it.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /**
     * Builds the service graph by hand. Each provider wraps a factory that is given the shared
     * appContext and the providers it depends on, so every provider must exist before any factory
     * that takes it. The same factory class appears with different trailing numbers for providers
     * of different types: CoreServiceFactory with 0 backs Database, and with 3 it backs Imsi.
     */
    public final void setupApp() {

        final Context context = getApplicationContext();

        final ContextModule contextModule = new ContextModule(context);

        final AppContext appContext = new AppContext();

        final Provider<Context> providerContext =
                ProviderHelper.provide(new ContextModule_ProvideContextFactory(contextModule));

        final Provider<MetricTimeCache> providerMetricTimeCache =
                ProviderHelper.provide(new MetricServiceFactory(appContext, 0));

        final Provider<Database> providerDatabase =
                ProviderHelper.provide(new CoreServiceFactory(appContext, providerContext, 0));

        final Provider<NetworkInfo> providerNetworkInfo =
                ProviderHelper.provide(
                        new NetworkInfoFactory(appContext, providerContext, providerMetricTimeCache, providerDatabase)
                );

        final Provider<Imsi> providerImsi =
                ProviderHelper.provide(new CoreServiceFactory(appContext, providerContext, 3));

        final Provider<CacheHandle> providerCache =
                ProviderHelper.provide(new CoreServiceFactory(appContext, providerContext, 4));

        final Provider<EventHandler> providerEventHandler =
                ProviderHelper.provide(new CoreServiceFactory(appContext, providerDatabase, 1));

        final Provider<RuntimeConfigManager> providerRuntimeConfigManager =
                ProviderHelper.provide(new RuntimeServiceFactory(appContext, providerCache, providerEventHandler, 3));

        // Raw Provider with no type argument. Its value is only passed into other factories and is
        // never read through get here.
        final Provider providerRepository =
                ProviderHelper.provide(new CoreServiceFactory(appContext, providerCache, 2));

        final Provider<SystemRoutes> providerSystemRoutes =
                ProviderHelper.provide(new WatchdogSessionFactory(
                        appContext,
                        providerCache,
                        providerNetworkInfo,
                        providerImsi,
                        providerRuntimeConfigManager,
                        providerRepository
                ));

        final Provider<MetricsRoutes> providerMetricsRoutes =
                ProviderHelper.provide(new RuntimeServiceFactory(appContext, providerNetworkInfo, providerRepository, 2));

        final Provider<WatchdogEventRoutes> providerWatchdogEventRoutes =
                ProviderHelper.provide(new RuntimeServiceFactory(appContext, providerRepository, providerEventHandler, 0));

        final Provider<HistoryRoutes> providerHistoryRoutes =
                ProviderHelper.provide(new RuntimeServiceFactory(appContext, providerNetworkInfo, providerRepository, 1));

        final Provider<AssetRoutes> providerAssetRoutes =
                ProviderHelper.provide(new MetricServiceFactory(appContext, 2));

        final Provider<MetricHelper> providerMetricHelper =
                ProviderHelper.provide(new MetricServiceFactory(appContext, 1));

        // Calls get on every provider and passes the results to a new PrimaryController, which is
        // not kept in any field.
        new PrimaryController(providerContext.get(),
                providerNetworkInfo.get(),
                providerImsi.get(),
                providerCache.get(),
                providerMetricTimeCache.get(),
                providerDatabase.get(),
                providerRuntimeConfigManager.get(),
                providerEventHandler.get(),
                providerSystemRoutes.get(),
                providerMetricsRoutes.get(),
                providerWatchdogEventRoutes.get(),
                providerHistoryRoutes.get(),
                providerAssetRoutes.get(),
                providerMetricHelper.get());

        // Finding the view relies on setContentView having run in onCreate.
        webView = findViewById(R.id.activity_main_webview);

        final WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);

        // Web contents debugging is a process-wide static switch. It is only turned on when the
        // build flag is set, and nothing here turns it off.
        if (BuildConfig.webDebugging) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // With a plain WebViewClient, links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Fetches the index page over plain HTTP from port 5001 on the device itself.
        webView.loadUrl("http://localhost:5001/index.html");
        // Keeps the screen on while the WebView is visible, alongside the window flag set in
        // configureWindow.
        webView.setKeepScreenOn(true);
    }

    /**
     * Called from both onCreate and onResume, so repeating it must give the same result.
     * WindowInsetsController needs API 30, and setTurnScreenOn and setShowWhenLocked need API 27.
     */
    public final void configureWindow(){
        if(BuildConfig.fullscreenMode){
            WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
            controller.hide(WindowInsets.Type.systemBars());
            // The system bars stay hidden, but a swipe shows them briefly.
            controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

        setTurnScreenOn(true);
        // Lets the activity turn the screen on and show above the lock screen when it comes to the
        // front.
        setShowWhenLocked(true);
        setTurnScreenOn(true);

        // FLAG_KEEP_SCREEN_ON holds the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

}
