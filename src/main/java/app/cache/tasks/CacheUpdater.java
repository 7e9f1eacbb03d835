/*
 * Applies a newly received singleton to the local cache, and the value of kind decides what is
 * done with it. Kind 0 deletes products that are stored locally but missing from the server's id
 * list. Kind 1 rebuilds availability data through AvailabilityRefresher. Every other kind goes to
 * storeLoans, which switches on kind again: kind 2 compares the new loans with the stored ones row
 * by row, while any other value only replaces the MyLoans singleton in a SingletonStore's source.
 * Database work runs in ORMLite transactions, and failures are logged instead of rethrown.
 */
package app.cache.tasks;

import dagger.hilt.android.EntryPointAccessors;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.cache.store.AbstractEntityCache;
import app.cache.store.SingletonConsumer;
import app.context.AppComponent;
import app.context.AppContext;
import com.calvano.digital.library.mobile.android.entity.access.store.persistence.sqlite.caching.EntityPersister;
import app.download3.AutoDownloadsController;
import app.download3.AutoDownloadsListener;
import app.download3.AutoDownloadsLoanContinuation;
import app.log.AppLog;
import app.singleton.cache.SingletonStore;

import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductAuthor;
import com.calvano.digital.library.mobile.android.entity.model.ProductNarrator;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductTaxonomy;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllProductIds;
import com.calvano.digital.library.mobile.android.entity.model.singleton.AllUnavailabilities;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import kotlin.collections.CollectionsKt;
import com.google.common.collect.Iterables;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class CacheUpdater extends SingletonConsumer {
    /**
     * Kinds 0, 1 and 2 cast cache to ProductCache, and any other value casts it to SingletonStore,
     * so kind and cache type must agree or a ClassCastException follows.
     */
    public final int kind;
    public final AbstractEntityCache cache;

    public CacheUpdater(AbstractEntityCache cache, int kind) {
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public final void accept(SingletonEntity singletonEntity) {
        // The entity must be an AllProductIds for kind 0, an AllUnavailabilities for kind 1 and a
        // MyLoans otherwise, because each branch casts it without a check.
        switch (this.kind) {
            case 0: {
                AllProductIds allProductIds = (AllProductIds) singletonEntity;
                ProductCache productCache = (ProductCache) this.cache;
                List list;
                try {
                    list = new LinkedList();
                    Dao d = productCache.getDao2(ProductShort_OLD.class);
                    // Selects only the id column. Each raw result row is a String array whose
                    // single entry at index 0 is the product id.
                    for (Object row : d.queryRaw(d.queryBuilder().selectColumns("id").prepareStatementString())) {
                        list.add(((String[]) row)[0]);
                    }
                } catch (SQLException e) {
                    AppLog.reportException(e);
                    // After a failed read the local list is empty, so the difference below is
                    // empty and no product is deleted.
                    list = Collections.emptyList();
                }
                // A null entity or a null server id list skips pruning entirely.
                if (allProductIds != null && allProductIds.allProductIds != null && list != null) {
                    // products stored locally that are no longer in the server's id list
                    Sets.SetView removedIds = Sets.difference(ImmutableSet.copyOf(list), ImmutableSet.copyOf(allProductIds.allProductIds));
                    Dao d = productCache.getDao2(ProductShort_OLD.class);
                    Dao d2 = productCache.getDao2(ProductNarrator.class);
                    Dao d3 = productCache.getDao2(ProductAuthor.class);
                    Dao d4 = productCache.getDao2(ProductTaxonomy.class);
                    // Splits the removed ids into chunks of at most 999. For example, 2500 ids
                    // become chunks of 999, 999 and 502.
                    Iterable removed = Iterables.partition(removedIds, 999);
                    try {
                        long currentTimeMillis = System.currentTimeMillis();
                        // All chunks are handed to ProductDeleteTask together with the DAOs for
                        // products, narrators, authors and taxonomies, in one transaction, so a
                        // failure rolls back the whole deletion.
                        TransactionManager.callInTransaction(productCache.getHelper().getConnectionSource(), new ProductDeleteTask(removed, d, d2, d3, d4));
                        long currentTimeMillis2 = System.currentTimeMillis();
                        StringBuilder sb = new StringBuilder();
                        sb.append("Deleted ");
                        sb.append(removedIds.size());
                        sb.append(" products in ");
                        sb.append(currentTimeMillis2 - currentTimeMillis);
                        sb.append("ms.");
                        System.out.println(sb.toString());
                    } catch (SQLException e) {
                        AppLog.reportException(e);
                    } catch (Exception e2) {
                        // Any other exception is also only logged, so a failed deletion does not
                        // escape accept.
                        AppLog.reportException(e2);
                    }
                }
                return;
            }
            case 1: {
                AllUnavailabilities allUnavailabilities = (AllUnavailabilities) singletonEntity;
                try {
                    long currentTimeMillis3 = System.currentTimeMillis();
                    // The refresher drops and refills the Availability table inside this single
                    // transaction, so an exception leaves the previous data committed.
                    TransactionManager.callInTransaction(((ProductCache) this.cache).getHelper().getConnectionSource(), new AvailabilityRefresher(this, allUnavailabilities));
                    long currentTimeMillis4 = System.currentTimeMillis();
                    ImmutableMap limits = ProductCache.cacheLimits;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Updated ");
                    // The count comes from the received entity, not from rows actually written,
                    // because the refresher skips some product updates.
                    sb2.append(allUnavailabilities.allUnvailabilities.size());
                    sb2.append(" availabilities in ");
                    sb2.append(currentTimeMillis4 - currentTimeMillis3);
                    sb2.append("ms.");
                    AppLog.logInfoWithTag("v", sb2.toString());
                } catch (SQLException e3) {
                    ImmutableMap limits = ProductCache.cacheLimits;
                    AppLog.reportMessageWithTag("v", "Modified products failed.");
                    AppLog.reportException(e3);
                } catch (Exception e4) {
                    ImmutableMap limits = ProductCache.cacheLimits;
                    AppLog.reportMessageWithTag("v", "Modified products failed.");
                    AppLog.reportException(e4);
                }
                return;
            }
            // Kind 2 and every other kind share this call; storeLoans then picks its path from
            // kind again.
            case 2:
                storeLoans((MyLoans) singletonEntity);
                return;
            default:
                storeLoans((MyLoans) singletonEntity);
                return;
        }
    }

    /**
     * Only the kind 2 case touches LoanInfo rows. Any other kind, including 0 or 1 if a caller
     * invokes this method directly, takes the default branch and needs cache to be a
     * SingletonStore.
     */
    public final void storeLoans(MyLoans loans) {
        switch (this.kind) {
            case 2: {
                ImmutableMap limits = ProductCache.cacheLimits;
                AppLog.logInfoWithTag("v", "Storing some ActiveLoansAndReserves with " + loans.getLoans().size() + " loans and "
                        + loans.getReserves().size() + " reserves in it.");
                ProductCache productCache = (ProductCache) this.cache;
                // The fetched entity is null when no MyLoans was stored before, which leads to the
                // first-time branch that persists everything.
                MyLoans oldLoans = (MyLoans) productCache.fetchSingleton(MyLoans.class).entity;
                if (oldLoans != null) {
                    AppLog.logInfoWithTag("v", "Updating old loan infos.");
                    // Hash sets make the comparison ignore order and duplicates, so loans match by
                    // LoanInfo equals and hashCode.
                    Set oldLoanSet = CollectionsKt.toHashSet(oldLoans.getLoans());
                    Set newLoanSet = CollectionsKt.toHashSet(loans.getLoans());
                    AppLog.logDebugWithTag("v", "\nOld loans: \n" + oldLoanSet + "\nNew loans:\n" + newLoanSet);
                    if (!newLoanSet.equals(oldLoanSet)) {
                        AppLog.logInfoWithTag("v", "The loan infos have changed, comparing...");
                        // When the set of loans has changed, a coroutine on the IO dispatcher is
                        // launched with the full new loan list for the auto-download controller.
                        // launch returns at once, so the deletions below do not wait for it. The
                        // logger from the entry point must be an AutoDownloadsController or the
                        // cast throws.
                        AutoDownloadsListener listener = EntryPointAccessors.fromApplication(AppContext.requireContext(), AppComponent.class).getLogger();
                        ArrayList currentLoans = new ArrayList<>(newLoanSet);
                        AutoDownloadsController controller = (AutoDownloadsController) listener;
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoDownloadsLoanContinuation(controller, currentLoans, null));
                        // loans present before but missing from the new set
                        Sets.SetView expired = Sets.difference(oldLoanSet, newLoanSet);
                        if (!expired.isEmpty()) {
                            AppLog.logInfoWithTag("v", expired.size() + " loans expired (out of " + oldLoanSet.size()
                                    + "). These will be deleted now.");
                            AppLog.logInfoWithTag("v", "Deleting expired loans for the following products: " + expired);
                            Dao dao = productCache.getDao2(LoanInfo.class);
                            try {
                                // Failing to delete the expired rows is logged, and the track,
                                // history and ebook history cleanup still runs.
                                dao.delete(expired);
                            } catch (SQLException e) {
                                AppLog.reportException(e);
                            }
                            AppLog.logDebugWithTag("v", "Deleting tracks from SQL");
                            // Collects the ids of the expired loans for LoanDeleteTask, which runs
                            // in its own transaction separate from the row deletion above.
                            ArrayList loanIds = new ArrayList<>();
                            for (Object info : expired) {
                                loanIds.add(((LoanInfo) info).getId());
                            }
                            try {
                                Preconditions.checkState(!false, "This stopwatch is already running.");
                                long nanoTime = System.nanoTime();
                                TransactionManager.callInTransaction(productCache.getHelper().getConnectionSource(),
                                        new LoanDeleteTask(productCache, loanIds));
                                long elapsed = TimeUnit.MILLISECONDS.convert(System.nanoTime() - nanoTime, TimeUnit.NANOSECONDS);
                                AppLog.logInfo("Deleted tracks for " + loanIds + " in " + elapsed + " ms.");
                            } catch (SQLException e) {
                                AppLog.reportExceptionWithMessage("Error updating the seed database. Entities will be invalidated very soon", e);
                            }
                            // This reset and the two deletes that follow, of HISTORY and
                            // EBOOK_HISTORY LoanInfo rows, run only when at least one loan
                            // expired. Each delete catches its own failure, so one failing does
                            // not stop the next.
                            productCache.resetTable(LoanHistoryPart.class);
                            Dao historyDao = productCache.getDao2(LoanInfo.class);
                            try {
                                DeleteBuilder builder = historyDao.deleteBuilder();
                                builder.where().eq("loanStatus", LoanInfo.LoanStatus.HISTORY);
                                historyDao.delete(builder.prepare());
                            } catch (SQLException e) {
                                AppLog.reportException(e);
                            }
                            Dao ebookHistoryDao = productCache.getDao2(LoanInfo.class);
                            try {
                                DeleteBuilder builder = ebookHistoryDao.deleteBuilder();
                                builder.where().eq("loanStatus", LoanInfo.LoanStatus.EBOOK_HISTORY);
                                ebookHistoryDao.delete(builder.prepare());
                            } catch (SQLException e) {
                                AppLog.reportException(e);
                            }
                        }
                    } else {
                        AppLog.logInfoWithTag("v", "Which loans are active stayed the same.");
                    }
                    ImmutableMap limits2 = ProductCache.cacheLimits;
                    AppLog.logDebugWithTag("v", "Persisting new loans (their end dates might have changed).");
                    // Runs whether or not the set of loans changed, and covers loans only;
                    // reserves are compared and written separately below.
                    productCache.persistAndPurge(loans.getLoans(), LoanInfo.class);
                    Set oldReserves = CollectionsKt.toHashSet(oldLoans.getReserves());
                    HashSet newReserves = CollectionsKt.toHashSet(loans.getReserves());
                    // When the reserves differ, every old reserve row is deleted and the new set
                    // is persisted; when they are equal, nothing is written.
                    if (!oldReserves.equals(newReserves)) {
                        AppLog.logInfoWithTag("v", "Reservations changed, discarding old reservations and persisting new ones.");
                        Dao dao = productCache.getDao2(LoanInfo.class);
                        try {
                            dao.delete(oldReserves);
                        } catch (SQLException e) {
                            AppLog.reportException(e);
                        }
                        productCache.persistAndPurge(newReserves, LoanInfo.class);
                    } else {
                        AppLog.logInfoWithTag("v", "Reservations did not change.");
                    }
                    // Stores the clone from cloneWithoutLoansAndReserves instead of loans itself,
                    // unlike the first-time branch below, which stores loans unchanged.
                    MyLoans trimmedLoans = loans.cloneWithoutLoansAndReserves();
                    EntityPersister.of(productCache).store(trimmedLoans);
                } else {
                    AppLog.logInfoWithTag("v", "App had no loan infos. Persisting the new ones from the server ("
                            + loans.getLoansAndReserves().size() + " loans).");
                    // With no previous singleton there is nothing to compare, so loans and
                    // reserves are persisted together in one call.
                    productCache.persistAndPurge(loans.getLoansAndReserves(), LoanInfo.class);
                    EntityPersister.of(productCache).store(loans);
                }
                return;
            }
            // No LoanInfo rows are written or deleted here; only the singleton in the source cache is
            // replaced.
            default: {
                AppLog.logDebug("Putting active loans and reserves using a special method.");
                SingletonStore singletonStore = (SingletonStore) this.cache;
                // The previous MyLoans is read from the store's source cache; null means there is
                // no earlier state and nothing counts as expired.
                MyLoans oldLoans = (MyLoans) singletonStore.source.fetchSingleton(MyLoans.class).entity;
                Collection expired;
                if (oldLoans != null) {
                    HashSet oldLoanSet = CollectionsKt.toHashSet(oldLoans.getLoans());
                    Set newLoanSet = CollectionsKt.toHashSet(loans.getLoans());
                    if (!newLoanSet.equals(oldLoanSet)) {
                        AppLog.logDebugWithTag("v", "The loan infos have changed, comparing...");
                        // Expired loans are those in the old set but not the new one. The list is
                        // empty when the sets are equal or there is no previous value.
                        expired = Sets.difference(oldLoanSet, newLoanSet);
                    } else {
                        expired = Collections.emptyList();
                    }
                } else {
                    expired = Collections.emptyList();
                }
                // The new singleton is stored unconditionally, even when nothing changed.
                singletonStore.source.storeSingleton(MyLoans.class, loans);
                AppLog.logDebug("Loan deletion complete, now stopping audio playback");
                ArrayList expiredIds = new ArrayList<>();
                for (LoanInfo info : (Collection<LoanInfo>) expired) {
                    expiredIds.add(info.getId());
                }
                return;
            }
        }
    }
}
