package appconfig;

/**
 * Build flags, and the runtime config's address, which the system property
 * watchdog.configFetchingUrl overrides when set.
 */
public final class BuildConfig {
    public static final boolean fullscreenMode = true;
    public static final boolean debugMode = false;
    public static final boolean webDebugging = false;
    public static final String configFetchingUrl =
            System.getProperty("watchdog.configFetchingUrl", "https://198.19.255.254:8443/watchdog.json");

    private BuildConfig() {
    }
}
