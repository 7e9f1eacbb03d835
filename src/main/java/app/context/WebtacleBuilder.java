package app.context;


import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import dagger.internal.Preconditions;

/**
 * The caller assigns all three fields before build; build passes them on as they stand.
 */
public final class WebtacleBuilder implements WebtacleComponent.Builder {
    public LoginManager webtacle;
    public BorrowBoxDatabase database;
    public OrmLiteSqliteOpenHelper openHelper;

    /**
     * The component argument is not kept.
     */
    public WebtacleBuilder(AppComponent component) {}

    @Override
    public WebtacleBuilder setWebtacle(LoginManager webtacle) {
        this.webtacle = webtacle;
        return this;
    }

    @Override
    public WebtacleBuilder setDatabase(BorrowBoxDatabase database) {
        this.database = database;
        return this;
    }

    @Override
    public WebtacleBuilder setOpenHelper(OrmLiteSqliteOpenHelper openHelper) {
        this.openHelper = openHelper;
        return this;
    }

    @Override
    public WebtacleComponent build() {
        // Each field is checked as set, together with its class, before the component is created.
        Preconditions.checkBuilderRequirement(webtacle, LoginManager.class);
        Preconditions.checkBuilderRequirement(database, BorrowBoxDatabase.class);
        Preconditions.checkBuilderRequirement(openHelper, OrmLiteSqliteOpenHelper.class);
        return new WebtacleComponent(webtacle, database, openHelper);
    }
}
