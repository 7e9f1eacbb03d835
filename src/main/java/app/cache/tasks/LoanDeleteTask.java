/*
 * Removes cached data for a list of loan ids. Track rows whose loanId is in the list are deleted,
 * a DeleteLoansTask for the same ids is enqueued on the app repository, and EAudioBook rows whose
 * id is in the list are deleted.
 */
package app.cache.tasks;

import app.context.AppContext;
import app.task3.DeleteLoansTask;

import com.calvano.digital.library.mobile.android.entity.model.EAudioBook;
import com.calvano.digital.library.mobile.android.entity.model.Track;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoanDeleteTask implements Callable<Object> {
    public final ProductCache database;
    public final List loanIds;

    public LoanDeleteTask(ProductCache database, ArrayList<Long> loanIds) {
        this.database = database;
        this.loanIds = loanIds;
    }

    @Override
    public Object call() throws SQLException {
        ProductCache database = this.database;
        Dao<Track, Object> trackDao = database.getDao2(Track.class);
        DeleteBuilder deleteTracks = trackDao.deleteBuilder();
        deleteTracks.where().in("loanId", loanIds);
        trackDao.delete(deleteTracks.prepare());
        // The steps run in order without a transaction. A failed track delete enqueues nothing,
        // and a failed audio book delete leaves the earlier steps done.
        AppContext.getRepository().enqueue(new DeleteLoansTask(null, loanIds, false, null));

        Dao<EAudioBook, Object> audioBookDao = database.getDao2(EAudioBook.class);
        DeleteBuilder deleteAudioBooks = audioBookDao.deleteBuilder();
        deleteAudioBooks.where().in("id", loanIds);
        audioBookDao.delete(deleteAudioBooks.prepare());

        return null;
    }
}
