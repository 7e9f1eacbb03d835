package app.bookmarks;

import app.context.AppComponent;
import app.context.AppContext;
import app.entrypoint.ReflowRepositoryEntryPoint;
import app.reflow.ReflowRepository;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.typesafe.config.impl.f1_2;

import kotlin.collections.b0_2;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.e1_2;
import kotlinx.coroutines.flow.i1_2;

/**
 * Navigation panel state kept as flows; subclasses decide how table-of-contents and bookmark items
 * are loaded and cleared.
 */
public abstract class NavigationViewModel {
    public final i1_2 selectedIndex;
    public final i1_2 itemCount;
    public final i1_2 selectedTab;
    public final kotlinx.coroutines.flow.internal.o_2 selectedTabItems;
    public final i1_2 itemKey;
    public final i1_2 tocItems;
    public final i1_2 bookmarkItems;
    public final ReflowRepository repository;

    public NavigationViewModel(NavTab defaultActiveNavModel) {
        f1_2.p(defaultActiveNavModel, "defaultActiveNavModel");
        // Starts at -1, below any valid index.
        this.selectedIndex = e1_2.b(-1);
        this.itemCount = e1_2.b(0);
        this.selectedTab = e1_2.b(defaultActiveNavModel);
        // Derived from selectedTab, so selectedTab must be assigned before this line.
        this.selectedTabItems = org.chromium.support_lib_boundary.util.b_2.b0(this.selectedTab, new BookmarkSuspendLambda(null, this, 0));
        this.itemKey = e1_2.b(0L);
        // tocItems and bookmarkItems start from the same initial value.
        b0_2 b0_2Var = b0_2.a_3;
        this.tocItems = e1_2.b(b0_2Var);
        this.bookmarkItems = e1_2.b(b0_2Var);
        // The repository is taken from the application's dependency graph
        this.repository = (ReflowRepository) ((AppComponent) (ReflowRepositoryEntryPoint) org.chromium.support_lib_boundary.util.b_2.G(AppContext.getApplication(), ReflowRepositoryEntryPoint.class)).reflowRepositoryProvider.get();
    }

    public abstract Object clearItems();

    public abstract Object loadItems(Continuation continuation);

    public abstract Object loadTocItems(Continuation continuation);

    /**
     * Each call creates a fresh pair of collector coroutines for the given scope, so repeated
     * calls on one scope run duplicate collectors.
     */
    public final void launchCollectors(LifecycleCoroutineScope lifecycleCoroutineScope) {
        f1_2.p(lifecycleCoroutineScope, "scope");
        org.chromium.support_lib_boundary.util.b_2.Q(lifecycleCoroutineScope, null, null, new NavigationViewModel$launchCollectors$1(this, null), 3);
        org.chromium.support_lib_boundary.util.b_2.Q(lifecycleCoroutineScope, null, null, new NavigationViewModel$launchCollectors$2(this, null), 3);
    }
}
