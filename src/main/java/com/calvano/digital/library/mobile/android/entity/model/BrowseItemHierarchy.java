/*
 * Holds the top-level browse nodes keyed by their ids; it never expires on time.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseItemHierarchy extends SingletonEntity
{

    public Map<ProductShort_OLD.SelleVex, BrowseItemRootNode> rootItems;


    public BrowseItemHierarchy(final List<BrowseItemRootNode> rootItems)
    {
        // Roots sharing an id keep only the last one in list order, and map iteration order does
        // not follow the list order.
        this.rootItems = new HashMap<ProductShort_OLD.SelleVex, BrowseItemRootNode>();
        for (final BrowseItemRootNode root : rootItems)
        {
            this.rootItems.put(root.getId(), root);
        }
    }


    @Override
    public ExpiryInterval_OLD entityExpiryInterval()
    {
        return ExpiryInterval_OLD.NEVER;
    }

}
