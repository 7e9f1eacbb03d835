/*
 * Writes an audiobook to the cache: when it has tracks, their rows are saved in one database
 * transaction through TrackSaveTask, and the audiobook itself is then persisted through the shared
 * helper whether or not that transaction succeeded.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching;

import com.calvano.digital.library.mobile.android.entity.model.EAudioBook;
import com.calvano.digital.library.mobile.android.entity.model.Track;
import com.j256.ormlite.misc.TransactionManager;

import app.cache.tasks.ProductCache;
import app.cache.tasks.TrackSaveTask;
import app.log.AppLog;

import java.sql.SQLException;
import java.util.List;

public final class AudioBookPersister extends EntityCacheWriter
{

    @Override
    public final void process(final Object object)
    {
        final EAudioBook product = (EAudioBook)object;

        final List<Track> tracks = product.getSortedTracks();
        if (!tracks.isEmpty())
        {
            try
            {
                final ProductCache productCache = helper;
                // A one-element array lets the task change the flag; its value is not read again
                // here.
                final boolean[] scanRequired = { true };

                TransactionManager.callInTransaction(productCache.getHelper().getConnectionSource(), new TrackSaveTask(productCache, tracks, scanRequired));
            }
            catch (SQLException e) {
                AppLog.reportException(e);
                AppLog.reportExceptionWithTag("v", "Could not persist object", e);
            }

        }

        // Runs even with no tracks or after a failed track transaction.
        helper.persist(product);
    }

}
