/*
 * Flattens a browse hierarchy into the cache. Each root is initialised and persisted on its own,
 * while every node below it is gathered depth first by collectNodes into one list saved in a
 * single transaction. During the walk, ids of nodes whose type maps to a known ContentType2 go
 * into bannerIds, a field that process and collectNodes share, and are then handed to a background
 * coroutine that removes old banners.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.text.TextUtils;

import app.cache.BannerItemRepository;
import app.cache.DeleteOldBannersBlock;
import app.cache.tasks.BrowseItemSaveTask;
import app.cache.tasks.ProductCache;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode;
import com.google.common.base.Optional;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;


public final class BrowseHierarchyPersister extends EntityCacheWriter
{

    /**
     * Passed to the banner clean-up block launched at the end of process.
     */
    public BannerItemRepository scope;
    public ArrayList<String> bannerIds;


    @Override
    public final void process(final Object object)
    {
        final BrowseItemHierarchy hierarchy = (BrowseItemHierarchy)object;


        AppLog.logInfoWithTag("b", "Processing browse item hierachy.");

        final LinkedList<BrowseItemNode> items = new LinkedList<BrowseItemNode>();
        // Replaced, not cleared, on each call; collectNodes adds to this field, so it must exist
        // before the walk starts.
        bannerIds = new ArrayList<String>();

        for (final BrowseItemRootNode root : hierarchy.rootItems.values())
        {
            final BrowseItemRootNode rootLocal = root;
            final Optional children = rootLocal.internalGetChildren();
            if (children.isPresent())
            {
                for (final BrowseItemNode child : (List<BrowseItemNode>) children.get())
                {
                    final String type = child.getType();
                    // Only types matching a non-UNKNOWN ContentType2 count as banners, for example
                    // "campaignBannerGroup" in any letter case.
                    if (!TextUtils.isEmpty(type) && ContentType2.fromType(type) != ContentType2.UNKNOWN) {
                        bannerIds.add(String.valueOf(child.id));
                    }
                    // Roots themselves never enter items; only this child and its descendants do.
                    collectNodes(items,  child);
                }
            }

            root.init();
            helper.persist(root);
        }

        AppLog.logInfoWithTag("b", "Finished processing hierarchy, it contains " + items.size() + " nodes. Updating DB...");
        final ProductCache productCache = helper;
        try {
            TransactionManager.callInTransaction(productCache.getHelper().getConnectionSource(), new BrowseItemSaveTask(productCache, items));
        } catch (final SQLException e) {
            AppLog.reportException(e);
        }


        // launch returns before the deletion runs, so this catch only sees failures in starting
        // the coroutine, not in the deletion itself.
        try {
            // Delete stale banners on a background coroutine, keeping the ids collected above
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteOldBannersBlock(scope, bannerIds, null));
        } catch (final Exception e) {
            AppLog.reportMessage("Error deleting old banner from DB");
        }


        AppLog.logInfoWithTag("b", "Done.");
    }


    /**
     * Walks the subtree depth first and appends nodes in post-order, children before their parent,
     * calling init on each. For a node A whose children B and C have no children, items receives
     * B, C, A. Banner ids are checked here for each child but not for node itself, since its
     * caller does that.
     */
    public void collectNodes(final LinkedList<BrowseItemNode> items, final BrowseItemNode node)
    {
        // null means a leaf and ends the recursion at this node.
        final List<BrowseItemNode> children = node.unsafeChildren();

        if (children != null)
        {
            for (final BrowseItemNode browseItemNode : children)
            {
                final String type = browseItemNode.getType();
                if (!TextUtils.isEmpty(type) && ContentType2.fromType(type) != ContentType2.UNKNOWN) {
                    bannerIds.add(String.valueOf(browseItemNode.id));
                }

                collectNodes(items, browseItemNode);
            }
        }
        node.init();
        items.add(node);
    }

}
