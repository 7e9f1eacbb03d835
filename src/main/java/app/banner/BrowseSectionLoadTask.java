/*
 * Builds the tab list for one catalog section off the main thread and hands it to a
 * CatalogTabUpdater that runs on the fragment's side. The task finds the root browse node whose
 * name equals the audience filter's display name, loads that node's children from the entity store
 * and maps each child to a CatalogTab. It then schedules the update for when the owning fragment
 * is resumed. If no node matches, or the node's child ids are absent, an empty tab list is posted
 * instead, and a cancelled task posts nothing.
 */
package app.banner;

import android.os.AsyncTask;

import androidx.lifecycle.LifecycleOwnerKt;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.common.base.Optional;
import kotlin.jvm.internal.Intrinsics;

import app.access.CacheResult;
import app.catalog.AudienceFilter;
import app.catalog.CatalogTab;
import app.catalog.CatalogTabData;
import app.catalog.CatalogTabUpdater;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class BrowseSectionLoadTask extends AsyncTask {
    /**
     * Its display name selects which root node supplies the tabs.
     */
    public final AudienceFilter owner;
    public final ProductShort_OLD.SelleVex selleVex;
    /**
     * Supplies the fragment, position and filter that are passed on to the updater.
     */
    public final CatalogTabData listener;
    public final BannerLoader nodeSource;

    public BrowseSectionLoadTask(AudienceFilter owner, ProductShort_OLD.SelleVex selleVex, CatalogTabData listener, BannerLoader nodeSource) {
        this.owner = owner;
        this.selleVex = selleVex;
        this.listener = listener;
        this.nodeSource = nodeSource;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Intrinsics.checkNotNullParameter(params, "params");
        if (!isCancelled()) {
            BannerLoader loader = this.nodeSource;
            // Root children for the given format are searched in order, and the first child with a
            // matching name wins. An empty list leaves browseItemNode null.
            Iterator iterator = loader.getRootChildNodes(selleVex).iterator();
            BrowseItemNode browseItemNode = null;
            while (iterator.hasNext()) {
                BrowseItemNode node = (BrowseItemNode) iterator.next();
                if (Intrinsics.areEqual(node.getName(), owner.getDisplayName())) {
                    browseItemNode = node;
                    break;
                }
            }
            CatalogTabData listener = this.listener;
            if (browseItemNode != null) {
                Optional childNodeIds = browseItemNode.getChildNodeIds();
                // A null Optional also passes this check, so the store is queried and getPresent
                // receives null ids. Only an absent Optional skips ahead to the empty tab list.
                if (childNodeIds == null || childNodeIds.isPresent()) {
                    CacheResult result = loader.getEntityStore().loadBrowseItems(browseItemNode);
                    Optional currentChildNodeIds = browseItemNode.getChildNodeIds();
                    // The loop below walks these nodes in the order getPresent returns them and
                    // appends as it goes, so that order becomes the tab order.
                    Iterable childNodes = result.getPresent(currentChildNodeIds != null ? (List) currentChildNodeIds.get() : null);
                    ArrayList tabs = new ArrayList<>();
                    // each child node becomes the tab its marker or content id stands for
                    for (BrowseItemNode child : (Iterable<BrowseItemNode>) childNodes) {
                        // The checks run in this order and the first match wins, so a child marked
                        // BY_CATEGORY that also has content id 3 yields only CATEGORIES. A child
                        // that matches none of them adds no tab. For example, children marked
                        // FEATURED_PAGE, then with content id 432, then marked BY_GENRE give
                        // FEATURED, ALL_NEWS, GENRES.
                        if (child.getMarker().isPresent() && child.getMarker().get() == BrowseItemNode.Marker.BY_CATEGORY) {
                            tabs.add(CatalogTab.CATEGORIES);
                            continue;
                        }
                        if (child.getContentId() == 3) {
                            tabs.add(CatalogTab.ALLRELEASES);
                            continue;
                        }
                        if (child.getMarker().isPresent() && child.getMarker().get() == BrowseItemNode.Marker.FEATURED_PAGE) {
                            tabs.add(CatalogTab.FEATURED);
                            continue;
                        }
                        if (child.getMarker().isPresent() && child.getMarker().get() == BrowseItemNode.Marker.BY_GENRE) {
                            tabs.add(CatalogTab.GENRES);
                            continue;
                        }
                        if (child.getContentId() == 431) {
                            tabs.add(CatalogTab.ALL_MAGAZINES);
                            continue;
                        }
                        if (child.getContentId() == 432) {
                            tabs.add(CatalogTab.ALL_NEWS);
                        }
                    }
                    final CatalogTabUpdater updater = new CatalogTabUpdater(listener.fragment, tabs, listener.position, listener.filter);
                    // doInBackground runs off the main thread, so the updater is only built here.
                    // It runs later in the fragment's lifecycle scope, which waits until the
                    // fragment is resumed.
                    LifecycleOwnerKt.getLifecycleScope(listener.fragment).launchWhenResumed((scope, continuation) -> {
                        updater.update();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                }
            }
            // Reached when no root node matched or its child ids were absent. The fragment still
            // receives an update, with no tabs.
            List emptyTabs = CollectionsKt.emptyList();
            final CatalogTabUpdater updater = new CatalogTabUpdater(listener.fragment, emptyTabs, listener.position, listener.filter);
            LifecycleOwnerKt.getLifecycleScope(listener.fragment).launchWhenResumed((scope, continuation) -> {
                updater.update();
                return Unit.INSTANCE;
            });
        }
        return Unit.INSTANCE;
    }
}
