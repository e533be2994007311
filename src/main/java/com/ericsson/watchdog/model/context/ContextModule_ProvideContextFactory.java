/*
 * Each get() returns whatever ContextModule.getContext gives at that moment, with nothing cached,
 * so it always follows the module.
 */
package com.ericsson.watchdog.model.context;

import android.content.Context;

import javax.inject.Provider;

/**
 * Provides the Context that the module holds.
 */
public final class ContextModule_ProvideContextFactory implements Provider<Context> {

    public final ContextModule module;

    public ContextModule_ProvideContextFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public final Context get() {
        return this.module.getContext();
    }
}
