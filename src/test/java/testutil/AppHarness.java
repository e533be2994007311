package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import app.provider.PrimaryController;
import app.web.routes.AssetRoutes;
import app.web.routes.HistoryRoutes;
import app.web.routes.MetricsRoutes;
import app.web.routes.SystemRoutes;
import app.web.routes.WatchdogEventRoutes;
import cache.CacheHandle;

import com.ericsson.watchdog.model.config.RuntimeConfigManager;
import com.ericsson.watchdog.model.database.Database;
import com.ericsson.watchdog.model.event.EventHandler;
import com.ericsson.watchdog.model.imsi.Imsi;
import com.ericsson.watchdog.model.metric.MetricTimeCache;
import com.ericsson.watchdog.model.network.NetworkInfo;
import com.ericsson.watchdog.view.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.koushikdutta.async.AsyncServer;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import metrics.MetricHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import settings.Settings;

/**
 * Starts the app as a user would and talks to its local API; shared by the tests.
 */
public final class AppHarness {

    /**
     * Granted before MainActivity is built, so the app finds them already given.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
            Manifest.permission.WAKE_LOCK, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE};

    /** The config the app fetches: surefire points watchdog.configFetchingUrl here. */
    public static final int CONFIG_PORT = 18090;

    /**
     * Created once per JVM and kept; later serveConfig calls only replace the body.
     */
    private static HttpServer configServer;
    /**
     * Read on each request, so a test can change the served config without restarting the server.
     */
    public static final AtomicReference<String> config = new AtomicReference<>();

    private AppHarness() {
    }

    /** Grants the permissions, stores events as on Android, and builds MainActivity. */
    public static MainActivity startApp() {
        // Code checking java.vm.name takes its Android path; this must be set before MainActivity
        // is built.
        System.setProperty("java.vm.name", "Dalvik");
        // Granting comes first, so permission checks during the activity's setup already pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The controller as MainActivity.setupApp joins it, for the tests that drive it directly
     * (MainActivity keeps no reference to it).
     */
    public static PrimaryController newController() {
        // Each call builds new instances, in constructor order: the database before NetworkInfo
        // and EventHandler, EventHandler before RuntimeConfigManager.
        final Context context = RuntimeEnvironment.getApplication();
        final CacheHandle cache = new CacheHandle(context);
        final Database database = new Database(context);
        final MetricTimeCache metricTimeCache = new MetricTimeCache();
        final NetworkInfo networkInfo = new NetworkInfo(context, metricTimeCache, database);
        final Imsi imsi = new Imsi(context);
        final EventHandler eventHandler = new EventHandler(database);
        final RuntimeConfigManager manager = new RuntimeConfigManager(cache, eventHandler);
        final Settings settings = new Settings(cache);
        return new PrimaryController(context, networkInfo, imsi, cache, metricTimeCache, database, manager,
                eventHandler, new SystemRoutes(cache, networkInfo, imsi, manager, settings),
                new MetricsRoutes(networkInfo, settings), new WatchdogEventRoutes(settings, eventHandler),
                new HistoryRoutes(networkInfo, settings), new AssetRoutes(), new MetricHelper());
    }

    /** Stops the app's server and sockets, so that the next test's app can listen again. */
    public static void stopServer() {
        AsyncServer.getDefault().stop();
    }

    /** Serves the given runtime config at the address the app fetches it from. */
    public static void serveConfig(final String json) throws Exception {
        config.set(json);
        if (configServer == null) {
            // Binds loopback only; if port 18090 is taken, create throws and the test fails.
            configServer = HttpServer.create(new InetSocketAddress("127.0.0.1", CONFIG_PORT), 0);
            configServer.createContext("/watchdog.json", exchange -> {
                final byte[] body = config.get().getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count, not the string length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            configServer.start();
        }
    }

    /** A runtime config in the served format, every host on loopback. */
    public static String configJson(final long collectionMs, final long pushMs, final String localHost,
            final String backendUrl) {
        return "{\"metric\":{\"collection\":{\"interval\":" + collectionMs + "},\"push\":{\"interval\":" + pushMs
                + "},\"field\":{\"roundTripTime\":{\"host\":{\"local\":\"" + localHost
                + "\",\"internet\":\"127.0.0.1\"}}}},"
                + "\"speedTest\":{\"local\":{\"host\":\"127.0.0.1\",\"port\":" + IperfServer.PORT + "}},"
                + "\"status\":{\"upperThreshold\":{\"ok\":25000,\"warning\":100000}},\"updated\":1735689600,"
                + "\"version\":{\"android\":{\"watchdog\":\"1.0\"}},\"backend\":{\"url\":\"" + backendUrl + "\"}}";
    }

    /** GET on the app's own server: the status code and the body. */
    public static Object[] get(final String path) throws Exception {
        // Port 5001 is the app's own server, as the launcher prints.
        final HttpURLConnection connection =
                (HttpURLConnection) new URL("http://127.0.0.1:5001" + path).openConnection();
        // await calls its condition on this thread, so without these timeouts a hung app would
        // block past await's deadline.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        final int code = connection.getResponseCode();
        // Status 400 and above carries its body in the error stream; getInputStream throws for
        // those.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new Object[]{code, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    /** GET that must answer 200 with JSON. */
    public static JsonElement getJson(final String path) throws Exception {
        final Object[] response = get(path);
        // The body is in the message so a failure shows the server's error; inside await this
        // failure only means not yet.
        assertEquals("status of " + path + ": " + response[1], 200, response[0]);
        return JsonParser.parseString((String) response[1]);
    }

    /**
     * Waits up to timeoutMs for the condition, idling the main looper with the clock following real
     * time meanwhile, as the launcher does.
     */
    public static <T> T await(final long timeoutMs, final Callable<T> condition) throws Exception {
        // The deadline is checked after each try, so the condition always runs at least once, and
        // once more after the deadline passes.
        final long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            // Exceptions and failed assertions inside the condition count as not yet, so reads
            // before the server is up are retried.
            try {
                final T value = condition.call();
                // Only null and Boolean.FALSE mean not yet; any other value, even 0 or an empty
                // string, is returned.
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (final Exception | AssertionError ignored) {
                // not yet
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            Thread.sleep(50);
            final long now = System.currentTimeMillis();
            // The looper advances by the wall time just slept, as in the launcher.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }
}
