/*
 * Holds a reader navigation panel's state as coroutine state flows that a UI can observe. The
 * flows are the selected tab, the contents and bookmark item lists, a selected index, an item
 * count and key, and the current contents title. Subclasses decide how items are loaded and
 * cleared through the abstract suspend-style methods. selectedTabItems is derived from
 * selectedTab, so writing the tab through selectNavOption drives what the list shows. getTocItem
 * reads tocItems and writes currentTitle, so contents must be loaded into tocItems before a lookup
 * can match.
 */
package app.bookmarks;

import app.context.AppComponent;
import app.context.AppContext;
import app.reflow.ReflowRepository;

import androidx.lifecycle.LifecycleCoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import navigation.model.BaseModel2;
import navigation.model.ReaderAction;
import navigation.model.ReadiumAction;
import navigation.model.TableOfContentsModel;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public abstract class NavigationViewModel {
    public final MutableStateFlow<Integer> selectedIndex;
    public final MutableStateFlow<Integer> itemCount;
    public final MutableStateFlow<NavTab> selectedTab;
    public final Flow<List<BaseModel2>> selectedTabItems;
    public final MutableStateFlow<Long> itemKey;
    public final MutableStateFlow<List<BaseModel2>> tocItems;
    public final MutableStateFlow<List<BaseModel2>> bookmarkItems;
    public final ReflowRepository repository;

    public NavigationViewModel(NavTab defaultActiveNavModel) {
        Intrinsics.checkNotNullParameter(defaultActiveNavModel, "defaultActiveNavModel");
        // Starts at -1, which is outside any list index, until a row is chosen.
        this.selectedIndex = StateFlowKt.MutableStateFlow(-1);
        this.itemCount = StateFlowKt.MutableStateFlow(0);
        this.selectedTab = StateFlowKt.MutableStateFlow(defaultActiveNavModel);
        // transformLatest cancels the transform still running for the previous tab whenever
        // selectedTab changes, so only the newest tab's items reach collectors.
        this.selectedTabItems = FlowKt.transformLatest(this.selectedTab, new BookmarkSuspendLambda(null, this, 0));
        this.itemKey = StateFlowKt.MutableStateFlow(0L);
        // One immutable empty list seeds both lists; replace the flow value rather than mutating
        // the list.
        List<BaseModel2> b0_2Var = java.util.Collections.emptyList();
        this.tocItems = StateFlowKt.MutableStateFlow(b0_2Var);
        this.bookmarkItems = StateFlowKt.MutableStateFlow(b0_2Var);
        // The repository is taken from the application's dependency graph
        this.repository = (ReflowRepository) ((AppComponent) dagger.hilt.android.EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class)).reflowRepositoryProvider.get();
    }

    public abstract Object clearItems();

    public abstract Object loadItems(Continuation<? super Flow<?>> continuation);

    public abstract Object loadTocItems(Continuation<? super Flow<?>> continuation);

    /**
     * Both jobs are children of the given lifecycle scope and are cancelled with it; calling this
     * again starts a second pair alongside the first.
     */
    public final void launchCollectors(LifecycleCoroutineScope lifecycleCoroutineScope) {
        Intrinsics.checkNotNullParameter(lifecycleCoroutineScope, "scope");
        BuildersKt.launch(lifecycleCoroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NavigationCollectorJob(this, 0));
        BuildersKt.launch(lifecycleCoroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NavigationCollectorJob(this, 1));
    }

    /** The table-of-contents items, the first tab's list. */
    public final MutableStateFlow<List<BaseModel2>> getFirstTabFlow() {
        return tocItems;
    }

    /** The bookmark items, the second tab's list. */
    public final MutableStateFlow<List<BaseModel2>> getSecondTabFlow() {
        return bookmarkItems;
    }

    /** The items of the selected tab, as the navigation list shows them. */
    public final Flow<List<BaseModel2>> getActiveNavFlow() {
        return selectedTabItems;
    }

    /**
     * Returns the same flow object as getActiveNavFlow, so collectors of either see identical
     * emissions.
     */
    public final Flow<List<BaseModel2>> getItems() {
        return selectedTabItems;
    }

    /** The page number shown in the list's header. */
    public final MutableStateFlow<Integer> getTocHeaderItems() {
        // The backing flow starts at 0 until something writes a count.
        return itemCount;
    }

    /**
     * A MutableStateFlow ignores a value equal to its current one, so reselecting the active tab
     * emits nothing and does not restart the tab's transform.
     */
    public final void selectNavOption(NavTab tab) {
        selectedTab.setValue(tab);
    }

    /** Heading of the contents entry the reader is in, for the bottom bar; null until one is found. */
    public final MutableStateFlow<String> currentTitle = StateFlowKt.MutableStateFlow(null);

    /**
     * The contents row whose target is the chapter file of href (fragments ignored), or null; a
     * row found becomes the current title.
     */
    public final BaseModel2 getTocItem(String href) {
        // Keeps only the part before the first "#", so "ch3.xhtml#sec2" becomes "ch3.xhtml" and a
        // href without "#" is used whole.
        String chapter = href.split("#", 2)[0];
        // Rows are scanned in list order and the first match wins; rows that are not contents
        // entries, or whose action is not a ReadiumAction, are skipped.
        for (BaseModel2 item : tocItems.getValue()) {
            if (item instanceof TableOfContentsModel) {
                ReaderAction action = ((TableOfContentsModel) item).action;
                if (action instanceof ReadiumAction && ((ReadiumAction) action).locator.getHref().split("#", 2)[0].equals(chapter)) {
                    // currentTitle changes only on a match, so a failed lookup leaves the previous
                    // heading in place.
                    currentTitle.setValue(item.getHeading());
                    return item;
                }
            }
        }
        return null;
    }
}
