/*
 * Bundles a tag and two captured objects into one callback that can stand in for many listener and
 * functional types. Whichever interface method is invoked casts b and c to the types that method
 * needs and forwards them, with its own argument, to a static helper or acts on them directly. The
 * tag a only matters in methods that switch on it, and a call through an interface whose casts do
 * not match the captured objects fails with a ClassCastException. The work covers document view
 * setup, outline and precision callbacks, Sentry baggage and scope updates, writing an ANR marker,
 * and wrapped stream reads and writes.
 */
package com.pspdfkit.ui;

import android.os.Bundle;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.measurements.MeasurementPrecision;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.LazyObjectHolder;
import com.pspdfkit.internal.views.PdfFragmentViewCoordinator;
import com.pspdfkit.internal.views.document.DocumentView;
import com.pspdfkit.internal.views.document.manager.LayoutManager;
import com.pspdfkit.listeners.OnDocumentLongPressListener;
import com.pspdfkit.ui.inspector.annotation.DefaultAnnotationCreationInspectorController;
import com.pspdfkit.ui.inspector.views.PrecisionPickerInspectorView;

import app.context.ReadyAction;
import app.dispatch.DispatchingCallback;
import io.sentry.ILogger;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.a2_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.c2_2;
import io.sentry.e2_2;
import io.sentry.f1_2;
import io.sentry.s3_2;
import io.sentry.y0_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public final class e0_2 implements PdfFragmentViewCoordinator.OnDocumentViewReadyRunnable,
        PdfFragmentViewCoordinator.OnViewsCreatedRunnable, LazyObjectHolder.Function,
        PrecisionPickerInspectorView.PrecisionPickerListener, y0_2, c2_2, io.sentry.util.a_2, e2_2,
        io.sentry.instrumentation.file.a_2, a2_2 {
    /**
     * Tag that picks the branch in run(DocumentView), d, f and call; every other method ignores
     * it.
     */
    public final int a;
    /**
     * Captured context whose type is fixed only by the cast in the method actually called, so a
     * wrong pair fails at that cast, not at construction.
     */
    public final Object b;
    public final Object c;

    /**
     * The tag is the last constructor argument, after the two captured objects.
     */
    public e0_2(Object b, Object c, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run(DocumentView view) {
        // Tags 0 and 1 pick their own helpers; any other value, not only 2, treats c as a Bundle
        // and goes to z0.
        switch (a) {
            case 0:
                PdfFragment.F0((PdfFragment) b, (Annotation) c, view);
                return;
            case 1:
                PdfFragment.B((PdfFragment) b, (LayoutManager.ViewState) c, view);
                return;
            default:
                PdfFragment.z0((PdfFragment) b, (Bundle) c, view);
                return;
        }
    }

    /**
     * Ignores the tag and always forwards the fragment, the long-press listener and the
     * coordinated views to N0.
     */
    @Override
    public final void run(PdfFragmentViewCoordinator.CoordinatedViews views) {
        PdfFragment.N0((PdfFragment) b, (OnDocumentLongPressListener) c, views);
    }

    /**
     * The argument is the lazily supplied outline pager adapter, passed after the captured view
     * and outline provider.
     */
    @Override
    public final void apply_2(Object o) {
        PdfOutlineView.n((PdfOutlineView) b, (PdfOutlineView.DocumentOutlineProvider) c, (PdfOutlineView.OutlinePagerAdapter) o);
    }

    @Override
    public final void onPrecisionPicked(MeasurementPrecision precision) {
        DefaultAnnotationCreationInspectorController.c((DefaultAnnotationCreationInspectorController) b, (InternalPdfDocument) c, precision);
    }

    /**
     * Returns the first value c yields through G, then x, then V; exceptions from the first two
     * are dropped, while one from V propagates to the caller.
     */
    @Override
    public final Object e() {
        f1_2 source = (f1_2) c;
        Number number;
        // Tries each numeric form in turn until one can be read.
        try {
            number = source.G();
        } catch (Exception first) {
            try {
                number = source.x();
            } catch (Exception second) {
                number = source.V();
            }
        }
        return number;
    }

    /**
     * The context's baggage is created on first use with the options' logger and stored back on
     * the context, so later calls share it. Its c flag marks it as still writable: when set, the
     * trace id, the public key parsed from the DSN, release, environment and user segment are
     * written, the transaction, sample rate and sampled keys are set to null, and the flag is
     * cleared so repeat calls leave those entries untouched.
     */
    @Override
    public final void a(ReadyAction context) {
        final SentryOptions options = (SentryOptions) b;
        final io.sentry.k0_2 scope = (io.sentry.k0_2) c;
        io.sentry.c_2 dsc = (io.sentry.c_2) context.baggage;
        if (dsc == null) {
            dsc = new io.sentry.c_2(options.getLogger());
            context.baggage = dsc;
        }
        if (dsc.c) {
            final ReadyAction dscPropagationContext = scope.t();
            final io.sentry.protocol.c0_2 origUser = scope.p();
            dsc.e("sentry-trace_id", ((io.sentry.protocol.s_2) dscPropagationContext.traceId).toString());
            final ReadyAction dsn = new ReadyAction(options.getDsn());
            dsc.e("sentry-public_key", (String) dsn.publicKey);
            dsc.e("sentry-release", options.getRelease());
            dsc.e("sentry-environment", options.getEnvironment());
            // A null user leaves the segment entry null instead of failing.
            dsc.e("sentry-user_segment", (origUser != null) ? io.sentry.c_2.d(origUser) : null);
            dsc.e("sentry-transaction", null);
            dsc.e("sentry-sample_rate", null);
            dsc.e("sentry-sampled", null);
            dsc.c = false;
        }
    }

    @Override
    public final void d(io.sentry.p0_2 span) {
        // Each branch compares a captured span with the finished span by identity and calls r on
        // the captured scope only on a match; any other span is ignored. Tags 7 and 9 compare with
        // b itself, while any other tag compares with the tracker's e field.
        switch (a) {
            default: {
                final io.sentry.android.core.internal.gestures.f_2 gestureTracker = (io.sentry.android.core.internal.gestures.f_2) b;
                final io.sentry.k0_2 scope = (io.sentry.k0_2) c;
                if (span == gestureTracker.e) {
                    scope.r();
                    return;
                }
                break;
            }
            case 7: {
                final s3_2 transaction = (s3_2) b;
                final io.sentry.k0_2 scope2 = (io.sentry.k0_2) c;
                // getClass throws a NullPointerException here if b is null, before the comparison
                // runs.
                transaction.getClass();
                if (span == transaction) {
                    scope2.r();
                    return;
                }
                break;
            }
            case 9: {
                final io.sentry.p0_2 lifecycleSpan = (io.sentry.p0_2) b;
                final io.sentry.k0_2 scope3 = (io.sentry.k0_2) c;
                if (span == lifecycleSpan) {
                    scope3.r();
                    return;
                }
                break;
            }
        }
    }

    @Override
    public final void f(final io.sentry.k0_2 scope) {
        // Tag 11 hands scope.x a dispatching callback holding the tracker, the scope and the
        // current activity span. Any other tag stores in holder.b whatever scope.w returns for a
        // new instance of this class tagged 17 that carries the options and the scope.
        switch (a) {
            default: {
                com.google.android.gms.measurement.internal.i_2 holder = (com.google.android.gms.measurement.internal.i_2) b;
                SentryOptions options = (SentryOptions) c;
                holder.b = scope.w(new e0_2(options, scope, 17));
                return;
            }
            case 11: {
                io.sentry.android.core.internal.gestures.f_2 gestureTracker = (io.sentry.android.core.internal.gestures.f_2) b;
                final io.sentry.p0_2 currentActivitySpan = (io.sentry.p0_2) c;
                // getClass throws a NullPointerException here if the tracker is null.
                gestureTracker.getClass();
                scope.x(new DispatchingCallback(24, gestureTracker, scope, currentActivitySpan));
                return;
            }
        }
    }

    /**
     * Writes the ANR timestamp as decimal text to last_anr_report in the cache directory,
     * replacing any earlier content; a timestamp of 12345 becomes the bytes of "12345", encoded
     * with c_2.g. A null timestamp is written as the text null. With no cache directory the write
     * is skipped after a debug log, and any failure opening or writing the file is logged at error
     * level, not thrown.
     */
    @Override
    public final void accept(Object o) {
        io.sentry.cache.c_2 cache = (io.sentry.android.core.cache.a_2) b;
        SentryOptions options = (SentryAndroidOptions) c;
        io.sentry.android.core.w_2 anrInfo = (io.sentry.android.core.w_2) o;
        Long timestamp = anrInfo.d;
        ILogger logger = options.getLogger();
        SentryLevel level = SentryLevel.DEBUG;
        logger.log(level, "Writing last reported ANR marker with timestamp %d", timestamp);
        SentryOptions cacheOptions = cache.a;
        String cacheDirPath = cacheOptions.getCacheDirPath();
        if (cacheDirPath == null) {
            cacheOptions.getLogger().log(level, "Cache dir path is null, the ANR marker will not be written");
        } else {
            File file = new File(cacheDirPath, "last_anr_report");
            try (OutputStream stream = new FileOutputStream(file)) {
                stream.write(String.valueOf(timestamp).getBytes(io.sentry.cache.c_2.g));
                stream.flush();
            } catch (Throwable e) {
                cacheOptions.getLogger().log(SentryLevel.ERROR, "Error writing the ANR marker to the disk", e);
            }
        }
    }

    @Override
    public final Object call() {
        try {
            // The default branch writes all of c to the wrapped stream and reports bytes.length as
            // written. Tag 14 fills c from the wrapped input and returns read's count, which is -1
            // at end of stream. Tag 13 reads one byte into result and returns 1, or returns 0 at
            // end of stream with -1 stored in result.
            switch (a) {
                default: {
                    io.sentry.instrumentation.file.d_2 outputStream = (io.sentry.instrumentation.file.d_2) b;
                    byte[] bytes = (byte[]) c;
                    outputStream.a.write(bytes);
                    return bytes.length;
                }
                case 14: {
                    io.sentry.instrumentation.file.c_2 inputStream = (io.sentry.instrumentation.file.c_2) b;
                    byte[] bytes = (byte[]) c;
                    return inputStream.a.read(bytes);
                }
                case 13: {
                    io.sentry.instrumentation.file.c_2 inputStream = (io.sentry.instrumentation.file.c_2) b;
                    AtomicInteger result = (AtomicInteger) c;
                    final int read = inputStream.a.read();
                    result.set(read);
                    return read != -1 ? 1 : 0;
                }
            }
        } catch (Throwable thrown) {
            // sneakyRethrow never returns, so the throw only satisfies the compiler; checked
            // exceptions such as IOException reach the caller of call unchanged, not wrapped.
            throw sneakyRethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so at run time this is a plain rethrow with no type check.
        throw (T) thrown;
    }
}
