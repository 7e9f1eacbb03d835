/*
 * Writes each Track with createOrUpdate and folds the results into changed[0], an array the caller
 * owns and must give at least one element.
 */
package app.cache.tasks;

import com.calvano.digital.library.mobile.android.entity.model.Track;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public final class TrackSaveTask implements Callable<Object> {
    public final ProductCache database;
    public final Class trackClass;
    public final Collection tracks;
    public final boolean[] changed;

    public TrackSaveTask(ProductCache database, List<Track> tracks, boolean[] changed) {
        this.database = database;
        trackClass = Track.class;
        this.tracks = tracks;
        this.changed = changed;
    }

    @Override
    public Object call() throws SQLException {
        Dao<PolyEntity, Object> someDao = database.getHelper().getDao(trackClass);

        for (PolyEntity track : (Collection<PolyEntity>) tracks) {
            Dao.CreateOrUpdateStatus mStatus = someDao.createOrUpdate(track);
            // changed[0] stays true only if it was true on entry and every write created or
            // updated a row. With true on entry and statuses created, updated, neither, it goes
            // true, true, false. An empty list leaves it unchanged.
            changed[0] = changed[0] && (mStatus.isCreated() || mStatus.isUpdated());
        }
        return null;
    }
}
