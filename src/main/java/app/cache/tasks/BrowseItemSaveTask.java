/*
 * Saves a list of BrowseItemNode entities: call() first runs resetTable for that class on the
 * ProductCache, then writes each node with createOrUpdate through the helper's DAO for that class.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.BrowseItemNode;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.Callable;

public final class BrowseItemSaveTask implements Callable<Object> {
    public final ProductCache database;
    public final Class browseItemClass;
    public final Collection nodes;

    public BrowseItemSaveTask(ProductCache database, LinkedList<BrowseItemNode> nodes) {
        this.database = database;
        browseItemClass = BrowseItemNode.class;
        this.nodes = nodes;
    }

    @Override
    public Object call() throws SQLException {
        this.database.resetTable(browseItemClass);

        Dao<PolyEntity, Object> someDao = database.getHelper().getDao(browseItemClass);

        // Each node is cast to PolyEntity and written on its own with no transaction opened here,
        // so a SQLException stops the loop with earlier nodes already written.
        for (PolyEntity node : (Collection<PolyEntity>) nodes) {
            someDao.createOrUpdate(node);
        }
        return null;
    }
}
