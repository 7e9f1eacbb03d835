/*
 * Renders drawables supplied by PdfDrawableProvider instances on one page and keeps them in a map
 * keyed by provider. setDrawableProviders clears the old providers and builds one stream per
 * provider that asks it for the page's drawables. These streams are combined through q_2.a with
 * Schedulers.c and the main-thread scheduler, and each result goes to storeDrawables, which also
 * registers this subview as that provider's observer. When a provider reports a change for the
 * bound page, its drawables are fetched again and replace its map entry, and updateView pushes a
 * fresh PDF-to-view matrix to every drawable.
 */
package com.pspdfkit.internal.views.page.subview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.rx.SimpleSingleObserver;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.ui.drawable.PdfDrawable;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.q_2;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.j_2;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subview rendering provided {@link PdfDrawable} guests that are attached to a page.
 */
public class DrawableSubview extends PageView.Subview implements PdfDrawableProvider.DrawableProviderObserver {

    /**
     * Subscription for the load started by setDrawableProviders; it is disposed when providers are
     * cleared or replaced. The per-provider reloads in onDrawablesChanged are not held here.
     */
    @Nullable
    private Disposable drawableProviderDisposable;

    /**
     * Matrix containing a transformation from the pdf coordinate system to the coordinates these provided
     * {@link PdfDrawable}s should be drawn in.
     */
    @NonNull
    private final Matrix pdfToViewTransformation = new Matrix();

    /** A map of drawable providers to the drawables they provided. */
    @NonNull
    private final Map<PdfDrawableProvider, List<? extends PdfDrawable>> drawableProviders = new HashMap<>();

    /**
     * Fills the matrix from the page view at once, so drawables stored before the first updateView
     * still receive a transformation.
     */
    public DrawableSubview(final PageView pageView) {
        super(pageView);
        updatePdfToViewTransformation();
    }

    @MainThread
    private void clearDrawableProviders() {
        Modules.getThreading().ensureUiThread("Page drawables touched from non-main thread.");

        drawableProviderDisposable = RxJavaUtils.safelyDispose(drawableProviderDisposable);

        for (PdfDrawableProvider provider : drawableProviders.keySet()) {
            provider.unregisterDrawableProviderObserver(this);
        }
        drawableProviders.clear();
        pageView.invalidate();
    }

    /**
     * Prepares the specified {@link PdfDrawable} by setting a callback reference to {@link #pageView} and after that
     * updating the specified drawable with the current {@link #pdfToViewTransformation}.
     *
     * @param drawable the {@link PdfDrawable drawable} to prepare.
     */
    private void prepareDrawable(final @NonNull PdfDrawable drawable) {
        // The page view becomes the drawable's callback so the drawable can ask it to redraw.
        drawable.setCallback(pageView);
        drawable.updatePdfToViewTransformation(pdfToViewTransformation);
    }

    private void updatePdfToViewTransformation() {
        pageView.getPdfToPageViewTransformation(pdfToViewTransformation);
    }

    /**
     * Compares by identity, not equals, across every provider's list; with a null argument it
     * returns true only if some list holds a null entry.
     */
    public boolean managesDrawable(@Nullable final Drawable drawable) {
        Modules.getThreading().ensureUiThread("Page drawables touched from non-main thread.");

        for (List<? extends Drawable> drawables : drawableProviders.values()) {
            for (Drawable currentDrawable : drawables) {
                if (currentDrawable == drawable) {
                    return true;
                }
            }
        }
        return false;
    }

    @MainThread
    public void setDrawableProviders(@NonNull List<PdfDrawableProvider> drawableProviders) {
        // The state is read into a local once, so the lambdas below use the same bound page even
        // if the field later changes.
        PageLayout.State state = this.state;
        if (state == null) {
            // Page not bound or already recycled.
            return;
        }

        Modules.getThreading().ensureUiThread("Page drawables touched from non-main thread.");
        clearDrawableProviders();
        drawableProviderDisposable = RxJavaUtils.safelyDispose(drawableProviderDisposable);

        // A provider that returns null yields an empty list, so its entry is still stored and it
        // is still registered.
        List<q_2<Pair<PdfDrawableProvider, List<? extends PdfDrawable>>>> providerObservables = new ArrayList<>();
        for (PdfDrawableProvider provider : drawableProviders) {
            // Subscribe for observable with background threading.
            q_2<Pair<PdfDrawableProvider, List<? extends PdfDrawable>>> providerObservable =
                    q_2.e(() -> {
                                        // Registration happens in storeDrawables, so it occurs
                                        // only once the provider's drawables are stored.
                                        final List<? extends PdfDrawable> providableDrawables =
                                                provider.getDrawablesForPage(pageView.getContext(), state.getDocument(), state.getPageIndex());
                                        return providableDrawables != null ? providableDrawables : Collections.<PdfDrawable>emptyList();
                                    })
                            .h(drawables -> createProviderPair(provider, drawables));
            providerObservables.add(providerObservable);
        }

        q_2<Pair<PdfDrawableProvider, List<? extends PdfDrawable>>> mergedObservable = q_2.a(providerObservables)
                .o(Schedulers.c)
                .i(AndroidSchedulers.mainThread());
        // The observer built from storeDrawables is itself kept as the disposable, so clearing or
        // replacing providers can cancel the pending delivery.
        j_2<Pair<PdfDrawableProvider, List<? extends PdfDrawable>>> observer =
                new j_2<>(this::storeDrawables, Functions.e);
        mergedObservable.m(observer);
        drawableProviderDisposable = observer;
    }

    @Override
    public void onDrawablesChanged(@NonNull PdfDrawableProvider drawableProvider) {
        // When unbound, nothing happens; otherwise the provider's drawables are reloaded and
        // replace that provider's entry once they are delivered.
        if (state == null) {
            return;
        }

        drawableProvider
                .getDrawablesForPageAsync(pageView.getContext(), state.getDocument(), state.getPageIndex())
                .b(this::prepareDrawable, Functions.c)
                .r()
                .k(AndroidSchedulers.mainThread())
                .n(new SimpleSingleObserver<List<? extends PdfDrawable>>() {
                    @Override
                    public void onSuccess(@NonNull List<? extends PdfDrawable> drawables) {
                        // Replacing the entry stops the old drawables from being drawn; the
                        // provider stays registered from its earlier storeDrawables.
                        drawableProviders.put(drawableProvider, drawables);
                        pageView.invalidate();
                    }
                });
    }

    private static Pair<PdfDrawableProvider, List<? extends PdfDrawable>> createProviderPair(PdfDrawableProvider provider, List<? extends PdfDrawable> drawables) {
        return new Pair<>(provider, drawables);
    }

    /**
     * Gives each drawable the current transformation and the page view callback before it enters
     * the map, then registers for change notifications and redraws.
     */
    private void storeDrawables(final Pair<PdfDrawableProvider, List<? extends PdfDrawable>> providerAndDrawablePair) {
        List<? extends PdfDrawable> providedDrawables = providerAndDrawablePair.second;
        // Update drawables for PDF to view transformation.
        for (final PdfDrawable drawable : providedDrawables) {
            // Update drawable display parameters.
            drawable.updatePdfToViewTransformation(pdfToViewTransformation);
            drawable.setCallback(pageView);
        }
        this.drawableProviders.put(providerAndDrawablePair.first, providedDrawables);
        providerAndDrawablePair.first.registerDrawableProviderObserver(this);
        pageView.invalidate();
    }

    @Override
    @MainThread
    public boolean draw(final Canvas canvas) {
        Modules.getThreading().ensureUiThread("Page drawables touched from non-main thread.");

        // Draws providers in map iteration order and returns true even when there are no
        // providers.
        for (final List<? extends PdfDrawable> drawables : drawableProviders.values()) {
            for (PdfDrawable drawable : drawables) {
                drawable.draw(canvas);
            }
        }
        return true;
    }

    @Override
    @MainThread
    public void recycle() {
        super.recycle();
        clearDrawableProviders();
    }

    @MainThread
    @Override
    public void updateView() {
        Modules.getThreading().ensureUiThread("Page drawables touched from non-main thread.");

        // The matrix is fetched again before it is handed out, because the page view's
        // transformation may differ from the last fetch.
        updatePdfToViewTransformation();
        for (final List<? extends PdfDrawable> drawables : drawableProviders.values()) {
            for (PdfDrawable drawable : drawables) {
                drawable.updatePdfToViewTransformation(pdfToViewTransformation);
            }
        }
    }

    @Override
    public void onDrawablesChanged(@NonNull PdfDrawableProvider drawableProvider, @IntRange(from = 0) int pageIndex) {
        PageLayout.State state = this.state;
        // With no bound state the call still forwards, and the single-argument overload then
        // returns early.
        if (state != null && pageIndex != state.getPageIndex()) {
            // The change is not for the page index represented by this PageView.
            return;
        }
        onDrawablesChanged(drawableProvider);
    }
}
