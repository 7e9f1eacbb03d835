package com.pspdfkit.internal.views.drawables;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.internal.utilities.rx.Signal;
import com.pspdfkit.ui.PageObjectProvider;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.operators.observable.h_2;
import io.reactivex.rxjava3.processors.BehaviorProcessor;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Common collection for {@link PageObjectProvider}s.
 *
 * @param <T> the type of objects contained in the collection
 */
public class PageObjectProviderCollection<T extends PageObjectProvider> {

    @NonNull private final Scheduler backgroundScheduler;
    /**
     * Starts with a signal, so a new subscriber gets the current providers at once; each later
     * change emits another.
     */
    @NonNull private final BehaviorProcessor update = BehaviorProcessor.createDefault(Signal.signal());
    @NonNull private final ListenerCollection<T> pageObjectProviders =
        new ListenerCollection<>(previousProviders -> onProvidersChanged(previousProviders));

    public PageObjectProviderCollection() {
        this(Schedulers.b);
    }

    public PageObjectProviderCollection(@NonNull Scheduler scheduler) {
        this.backgroundScheduler = scheduler;
    }

    /**
     * @return a {@link Function} that maps an update signal to all page object providers.
     */
    @NonNull
    private Function getProviders() {
        // A copy, so a list already handed downstream is not changed by a later add or remove.
        return (Function<? super Signal, List<T>>) __ -> new ArrayList<>(pageObjectProviders.get());
    }

    /**
     * @return a {@link Function} that maps an update signal to the page object providers filtered by page.
     */
    @NonNull
    private Function getProvidersForPage(@IntRange(from = 0) final int pageIndex) {
        return signal -> {
            final List<T> filteredProviders = new ArrayList<>();
            for (T provider : pageObjectProviders) {
                final Set<Integer> filteredPages = provider.getFilteredPages();
                // Compared by identity: only the NO_FILTERED_PAGES constant means every page. Any
                // other empty set matches no page.
                if (filteredPages == PdfDrawableProvider.NO_FILTERED_PAGES || filteredPages.contains(pageIndex)) {
                    filteredProviders.add(provider);
                }
            }
            return filteredProviders;
        };
    }

    /**
     * Callback that is launched on page objects changes.
     *
     * @param previousProviders the provider collection
     */
    private void onProvidersChanged(ListenerCollection<T> previousProviders) {
        // The previous providers are not used; any change just triggers a fresh query of the
        // current ones.
        update.onNext(Signal.signal());
    }

    /**
    * Adds a {@link PageObjectProvider} to this collection.
    *
    * @param provider provider to add.
     */
    public void addProvider(@NonNull final T provider) {
        // Null is rejected before the collection or its listeners are touched.
        Preconditions.requireArgumentNotNull(provider, "provider");
        pageObjectProviders.add(provider);
    }

    /**
     * Removes a {@link PageObjectProvider} from this collection.
     *
     * @param provider provider to remove.
     */
    public void removeProvider(@NonNull final T provider) {
        Preconditions.requireArgumentNotNull(provider, "provider");
        pageObjectProviders.remove(provider);
    }

    /**
     * @return all available page object providers in an {@link Observable}.
     */
    public Observable observeAllProviders() {
        return new h_2(update, 3).h(getProviders()).o(backgroundScheduler);
    }

    /**
     * @return page object providers for the specific page in an {@link Observable}.
     */
    public Observable observeProvidersForPage(@IntRange(from = 0) final int pageIndex) {
        // pageIndex is fixed at call time; each page needs its own observable.
        return new h_2(update, 3).h(getProvidersForPage(pageIndex)).o(backgroundScheduler);
    }
}
