package com.pspdfkit.internal.document.datastore;

import io.reactivex.rxjava3.android.schedulers.b_2;
import io.reactivex.rxjava3.core.x_2;
import io.sentry.android.core.internal.util.c_2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class DataStoreInitializer implements Callable {
    // Selects which value this shared callable produces.
    public final int mode;

    public DataStoreInitializer(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object call() throws UnknownHostException {
        // Modes 3 and 4 yield null. Negative modes and modes above 5 fall through to the default
        // branch.
        switch (this.mode) {
            case 0:
                return DocumentDataStore.getInstance();
            case 1:
                // Reading the field forces the holder class to initialize.
                x_2 preloadedValue = b_2.a;
                return io.reactivex.rxjava3.android.schedulers.a_2.a;
            case 2:
                // Reading the field forces the holder class to initialize.
                io.sentry.x_2 preloadedSentryValue = io.sentry.x_2.i;
                // This may block on host name resolution, and it throws UnknownHostException if
                // the local name cannot be resolved.
                return InetAddress.getLocalHost();
            case 3:
            case 4:
                return null;
            case 5:
                // Each call returns a new list, so no two callers share one.
                return new ArrayList();
            default:
                return c_2.b.a();
        }
    }
}
