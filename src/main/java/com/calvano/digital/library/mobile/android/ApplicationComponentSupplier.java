/*
 * Supplies the object graph for the Hilt application class. It keeps the application passed at
 * construction, and each get call creates a new set of module instances and passes them into a new
 * AppComponent. The application reaches the component only through the ApplicationContextModule
 * built from it.
 */
package com.calvano.digital.library.mobile.android;

import app.context.AppComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import injection.ApplicationModule;
import injection.BindingsModule;

import providers.TypedProviderModule;

/** Builds the application's Hilt component the first time it is asked for. */
public final class ApplicationComponentSupplier implements ComponentSupplier {
    /**
     * Kept for get, which wraps it in the ApplicationContextModule.
     */
    public final Hilt_BorrowBoxApplication application;

    public ApplicationComponentSupplier(Hilt_BorrowBoxApplication application) {
        this.application = application;
    }

    /**
     * Each module is a fresh instance. The argument order must match the AppComponent constructor
     * exactly, since many arguments share a type and a swap would still compile.
     */
    @Override
    public Object get() {
        // Created first, but passed second to AppComponent: creation order and argument order
        // differ, and only the argument order matters.
        ApplicationContextModule contextModule = new ApplicationContextModule(application);
        // Seven i_2 and seven e_2 instances are made here, each a separate object, and each goes
        // to its own constructor slot.
        io.sentry.hints.i_2 hintsModule = new io.sentry.hints.i_2();
        com.google.firebase.heartbeatinfo.e_2 heartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        com.google.firebase.heartbeatinfo.e_2 secondHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        io.sentry.hints.i_2 secondHintsModule = new io.sentry.hints.i_2();
        com.google.firebase.heartbeatinfo.e_2 thirdHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        io.sentry.hints.i_2 thirdHintsModule = new io.sentry.hints.i_2();
        com.google.firebase.heartbeatinfo.e_2 fourthHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        ApplicationModule applicationModule = new ApplicationModule();
        BindingsModule bindingsModule = new BindingsModule();
        // Two TypedProviderModule instances are built with different integer arguments and are
        // passed in that same order as the eleventh and twelfth arguments.
        TypedProviderModule firstTypedModule = new TypedProviderModule(8);
        TypedProviderModule secondTypedModule = new TypedProviderModule(17);
        io.sentry.hints.i_2 fourthHintsModule = new io.sentry.hints.i_2();
        io.sentry.hints.i_2 fifthHintsModule = new io.sentry.hints.i_2();
        com.google.firebase.heartbeatinfo.e_2 fifthHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        io.sentry.hints.i_2 sixthHintsModule = new io.sentry.hints.i_2();
        com.google.firebase.heartbeatinfo.e_2 sixthHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        com.google.firebase.heartbeatinfo.e_2 seventhHeartbeatModule = new com.google.firebase.heartbeatinfo.e_2();
        io.sentry.hints.i_2 seventhHintsModule = new io.sentry.hints.i_2();
        // Nineteen modules in all; the hints module created second on the lines above comes first
        // here.
        return new AppComponent(hintsModule, contextModule, heartbeatModule, secondHeartbeatModule, secondHintsModule,
                thirdHeartbeatModule, thirdHintsModule, fourthHeartbeatModule, applicationModule, bindingsModule,
                firstTypedModule, secondTypedModule, fourthHintsModule, fifthHintsModule, fifthHeartbeatModule,
                sixthHintsModule, sixthHeartbeatModule, seventhHeartbeatModule, seventhHintsModule);
    }
}
