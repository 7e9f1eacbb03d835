package app.context;

import app.data.ComponentBuilder;

import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.LoginManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.typesafe.config.impl.f1_2;

/**
 * The caller assigns all three fields before build; build passes them on as they stand.
 */
public final class WebtacleBuilder implements ComponentBuilder {
    public LoginManager webtacle;
    public BorrowBoxDatabase database;
    public OrmLiteSqliteOpenHelper openHelper;

    /**
     * The component argument is not kept.
     */
    public WebtacleBuilder(AppComponent component) {}

    @Override
    public WebtacleComponent build() {
        // Each field is passed to f1_2.j together with its class before the component is created.
        f1_2.j(LoginManager.class, webtacle);
        f1_2.j(BorrowBoxDatabase.class, database);
        f1_2.j(OrmLiteSqliteOpenHelper.class, openHelper);
        return new WebtacleComponent(webtacle, database, openHelper);
    }
}
