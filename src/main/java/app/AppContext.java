package app;

/**
 * The app module that every service factory receives; it carries no state.
 */
public final class AppContext {
}
