/*
 * One loader class serves several singleton entities, chosen by the integer kind fixed at
 * construction. getEntity loads from the network: kind 0 the browse hierarchy, kind 1 MyLoans, and
 * kind 2 all product ids. loadResult handles kind 3 by reading the stored MyLoans from the local
 * database and injecting its active loans and reserves; other kinds go to the superclass. The
 * source is cast to RemoteDataSource or ProductCache depending on the kind, so a source of the
 * wrong type for its kind fails with ClassCastException.
 */
package app.loader;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemHierarchy;
import com.calvano.digital.library.mobile.android.entity.model.BrowseItemRootNode;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.j256.ormlite.dao.Dao;

import app.access.SingletonResult;
import app.cache.store.AbstractEntityCache;
import app.cache.store.SingletonLoader;
import app.cache.tasks.ProductCache;
import app.log.AppLog;
import app.shortcuts.ShortcutPublisher;
import app.shortcuts.VerifyShortcuts;
import app.loan.model2.AppRuntimeException;

import java.sql.SQLException;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


public final class SingletonEntityLoader extends SingletonLoader {
    /**
     * Kinds 0 to 2 are handled in getEntity and kind 3 in loadResult. Any other value reaches the
     * superclass in loadResult and throws in getEntity.
     */
    public final int kind;
    /**
     * The field is declared as an AbstractEntityCache, but it is cast to RemoteDataSource for
     * kinds 0 to 2 and to ProductCache for kind 3.
     */
    public final AbstractEntityCache source;

    public SingletonEntityLoader(AbstractEntityCache product_cache, int myId) {
        this.kind = myId;
        this.source = product_cache;
    }

    @Nullable
    @Override
    public SingletonEntity getEntity() {
        switch (kind) {
            case 0:
                List nodes = (List) ((RemoteDataSource) source).executeCall(RemoteDataSource.getApi((RemoteDataSource) source).getBrowseRootNodes());
                BrowseItemHierarchy hierarchy = new BrowseItemHierarchy(nodes);
                /* Campaigns are switched off by negating their scope ids. */
                try {
                    // Root nodes with null or empty children are skipped. Any exception during
                    // negation is swallowed, so the hierarchy is returned even if only some roots
                    // were processed.
                    for (final BrowseItemRootNode classificationRoot :
                            hierarchy.rootItems.values()) {
                        if (classificationRoot.unsafeGetChildren() == null || classificationRoot.unsafeGetChildren().size() == 0) {
                            continue;
                        }
                        RemoteDataSource.negateCampaignScopeIds(classificationRoot.unsafeGetChildren());
                    }
                } catch(Exception ignored) {}
                return hierarchy;
            case 1:
                AppLog.logInfoWithTag("o", "Loading MyLoans from web.");
                MyLoans result = ((RemoteDataSource) source).executeCall(RemoteDataSource.getApi((RemoteDataSource) source).getMyLoans());
                // result is init'd before getCredits or getLoans is read.
                result.init();
                // Shortcut verification runs only when credits exist and the API level is at least
                // N_MR1. It is launched in a new coroutine scope on the IO dispatcher and not
                // awaited, so getEntity returns without waiting for it.
                if (!result.getCredits().isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    Context context = BaseApplication.Companion.getInstance().getApplicationContext();
                    ShortcutPublisher shortcutPublisher = new ShortcutPublisher(context);

                    List<LoanInfo> currentLoans = result.getLoans();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        final VerifyShortcuts verifyShortcuts = new VerifyShortcuts(currentLoans, shortcutPublisher);
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> verifyShortcuts.invoke(continuation));
                    }
                }
                // A MyLoans response with no credits is reported and rejected with
                // AppRuntimeException instead of being returned.
                if (result.getCredits().isEmpty()) {
                    AppLog.reportMessageWithTag("o", "Server responded with an unlikely Myloans (no credits). Not trusting this, discard response...");
                    throw new AppRuntimeException();
                } else {
                    AppLog.logInfoWithTag("o", "Got MyLoans from web with " + result.getLoans().size() + " loans and " + result.getReserves().size() + " reserves.");
                    return result;
                }
            case 2:
                // Only the product id list of the response is kept; it is wrapped in an
                // AllProductIds.
                List<String> productIds = ((RemoteDataSource) source).executeCall(RemoteDataSource.getApi((RemoteDataSource) source).getAllProducts()).getProductIds();
                return new AllProductIds(productIds);
            default:
                throw new RuntimeException("You have to override either collectExplicit or collect.");
        }
    }

    @Override
    public SingletonResult loadResult() {
        switch (kind) {
            case 3:
                ProductCache database = (ProductCache) source;
                // If a MyLoans entity is stored, its active loans are reloaded from the LoanInfo
                // table. These are the rows with status LOANED or RESERVED, ordered by endDate
                // ascending and then productId descending.
                SingletonResult stored = database.fetchSingletonFromDb(MyLoans.class);
                SingletonEntity entity = stored.entity;
                if (entity != null) {
                    Dao dao = database.getDao2(LoanInfo.class);
                    List activeLoans;
                    try {
                        activeLoans = dao.query(dao.queryBuilder().orderByRaw("endDate ASC, productId DESC").where()
                                .eq("loanStatus", LoanInfo.LoanStatus.LOANED).or()
                                .eq("loanStatus", LoanInfo.LoanStatus.RESERVED).prepare());
                    } catch (SQLException e) {
                        AppLog.reportException(e);
                        activeLoans = null;
                    }
                    if (activeLoans != null) {
                        AppLog.logInfoWithTag("v", "Loaded " + activeLoans.size() + " active loans from DB");
                        ((MyLoans) entity).injectActiveLoansAndReserves(activeLoans);
                    } else {
                        AppLog.reportMessageWithTag("v", "Loans are corrupted.");
                        stored = SingletonResult.missing();
                    }
                }
                // When no entity was stored, the fetched result is returned unchanged.
                return stored;
            default:
                return super.loadResult();
        }
    }
}
