package app.context;

import app.entrypoint.ComponentHolder;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Holds the three objects given by WebtacleBuilder. The fields are final and set only in the
 * constructor.
 */
public final class WebtacleComponent implements ComponentHolder, dagger.hilt.internal.GeneratedComponent {
    public final LoginManager webtacle;
    public final BorrowBoxDatabase database;
    public final OrmLiteSqliteOpenHelper openHelper;

    public WebtacleComponent(LoginManager webtacle, BorrowBoxDatabase database, OrmLiteSqliteOpenHelper openHelper) {
        this.webtacle = webtacle;
        this.database = database;
        this.openHelper = openHelper;
    }

    @Override
    public BorrowBoxDatabase getDatabase() {
        return database;
    }

    /**
     * Filled by MultiDatabaseManager for each user: the three setters, then build.
     */
    public interface Builder {
        Builder setWebtacle(LoginManager webtacle);

        Builder setDatabase(BorrowBoxDatabase database);

        Builder setOpenHelper(OrmLiteSqliteOpenHelper openHelper);

        WebtacleComponent build();
    }
}
