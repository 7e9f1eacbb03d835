/*
 * Preloads data tied to the user's loans in one pass inside accessWeb. It reads MyLoans, then
 * looks up short product records for all loans and reserves. It dispatches loan events for
 * matching audiobooks and starts loading product details for each loan's product. When magazine
 * issues are among the loans, it also queues a page sync. The return value is FINISH_EXECUTION on
 * every path, so callers learn of a skipped preload only through result.
 */
package app.task3;

import android.content.Context;

import app.access.CacheResult;
import app.access.EntityAccess;
import app.access.EntitySource;
import app.analytics.LoanEventDispatcher;
import app.content.sync.MagazinePageSyncTask;
import app.context.AppContext;
import app.context.CommonUtils;
import app.login5.AuthComponent;
import app.result.ApiResult;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.the_kraken.sync.MagazinePagesSync;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PreloadFromLoansTask extends DataTask {
    // With no loans cached there is nothing to preload.
    public ApiResult result = new ApiResult(true, null);
    @Override
    public final Object accessWeb(AuthComponent authComponent, InnerWebCallPerformer webCallPerformer, kotlin.coroutines.Continuation continuation) {
        final EntityAccess entityAccess = EntityAccess.getInstance();
        // With no MyLoans from any source, the task finishes at once and result keeps its value.
        final MyLoans myLoans = (MyLoans) entityAccess.getSingleton(MyLoans.class, EntitySource.ANY).entity;

        if(myLoans != null) {
            Iterable<LoanInfo> loans = myLoans.getLoansAndReserves();

            // collectionSizeOrDefault uses the size when loans is a Collection and 10 otherwise;
            // it only sets the starting capacity.
            List<String> productIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(loans, 10));
            Iterator loanIterator = loans.iterator();

            while(loanIterator.hasNext()) {
                LoanInfo loan = (LoanInfo)loanIterator.next();
                productIds.add(loan.getProductId());
            }

            // The ids come from loans and reserves, while the event, detail and magazine steps
            // below use getLoans only.
            final CacheResult loanProducts = entityAccess.get(ProductShort_OLD.class, productIds, EntitySource.ANY);


            // If the lookup carries an error, none of the steps below run and result is not set.
            if (!loanProducts.optional.isPresent()) {
                final List<ProductShort_OLD> products2 = new ArrayList();

                // Only products present in entitiesById are checked, so an id the lookup could not
                // resolve yields no entry here.
                for (ProductShort_OLD productShort : (Collection<ProductShort_OLD>) loanProducts.entitiesById.values())
                    if (productShort.getSelleVex() == ProductShort_OLD.SelleVex.Audiobook) {
                        products2.add(productShort);
                    }

                // Report loan events for every loan whose audiobook is in the cached products.
                final Iterable<LoanInfo> loans2 = myLoans.getLoans();
                // ANY is passed as the event source filter for every dispatch below.
                final NetworkType2 eventSourceFilter = NetworkType2.ANY;

                Iterator loans2Iterator = loans2.iterator();

                while(loans2Iterator.hasNext()) {
                    LoanInfo loan = (LoanInfo) loans2Iterator.next();
                    ProductShort_OLD product = null;
                    Iterator productsIterator = products2.iterator();

                    // Linear search for the first audiobook whose id equals the loan's product id.
                    // The loop breaks either on a match or when the list runs out, leaving product
                    // null. Example: loans for products A and B with only A an audiobook in
                    // products2 gives events for loan A and a log line for loan B.
                    while (true) {
                        if (productsIterator.hasNext()) {
                            Object element = productsIterator.next();
                            if (!Objects.equals(((ProductShort_OLD) element).id, loan.getProductId())) {
                                continue;
                            }

                            product = (ProductShort_OLD) element;
                        }
                        break;
                    }

                    if (product != null) {
                        String loanId = loan.getId();
                        LoanEventDispatcher.dispatchLoanEvents(product, loanId, eventSourceFilter);
                    }

                    // This also fires for loans whose product was found but is not an audiobook,
                    // since those were filtered out of products2.
                    if (product == null) {
                        CommonUtils.logMessage("PreloadFromLoans - No ProductShort found for productId=", loan.getProductId());
                    }
                }

                final EntityAccess entityAccessCore = EntityAccess.getInstance();
                Iterable source = loans2;
                // Product ids are collected in loan order, and duplicates are kept when two loans
                // share a product.
                Collection destination = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(source, 10));
                Iterator sourceIterator = source.iterator();

                while(sourceIterator.hasNext()) {
                    Object item = sourceIterator.next();
                    LoanInfo loan = (LoanInfo)item;
                    destination.add(loan.getProductId());
                }

                List productIdsProductDetails = (List)destination;


                Class entityClassProductDetails = ProductDetail.class;
                Context appContextProductDetails = AppContext.requireContext();

                // Starts loading ProductDetail entities for every loan's product from any source,
                // using the application context. The return value is not kept, so this step does
                // not affect result.
                entityAccessCore.startLoad(entityClassProductDetails, productIdsProductDetails, EntitySource.ANY, null, null, appContextProductDetails);

                List<LoanInfo> loans3 = myLoans.getLoans();

                // Magazine pages are only synced when at least one loan is a magazine issue.
                boolean hasMagazineIssue = false;
                if (!loans3.isEmpty()) {
                    Iterator<LoanInfo> loans3Iterator = loans3.iterator();
                    while (loans3Iterator.hasNext()) {
                        if (loans3Iterator.next().getSelleVex() == ProductShort_OLD.SelleVex.MagazineIssue) {
                            hasMagazineIssue = true;
                            break;
                        }
                    }
                }

                if (hasMagazineIssue) {
                    final Iterable insertableIssuesLoans = myLoans.getLoans();


                    // source and loanIterator are reassigned here to hold only the magazine issue
                    // loans.
                    source = new ArrayList();
                    loanIterator = insertableIssuesLoans.iterator();

                    while(loanIterator.hasNext()) {
                        LoanInfo issueLoan = (LoanInfo)loanIterator.next();
                        if (issueLoan.getSelleVex() == ProductShort_OLD.SelleVex.MagazineIssue) {
                            ((ArrayList) source).add(issueLoan);
                        }
                    }

                    destination = new ArrayList();
                    sourceIterator = source.iterator();

                    while(sourceIterator.hasNext()) {
                        Object item = sourceIterator.next();
                        LoanInfo loan = (LoanInfo)item;
                        // Null loans and loans without an id are left out, so issueIds may be
                        // shorter than the number of magazine issue loans.
                        String loanId = loan != null ? loan.getId() : null;
                        if (loanId != null) {
                            destination.add(loanId);
                        }
                    }

                    List issueIds = (List)destination;
                    new MagazinePagesSync(AppContext.requireContext());
                    // The sync task receives loan ids, not product ids.
                    AppContext.getRepository().enqueue(new MagazinePageSyncTask(null, issueIds, null));
                }


                // Reached only after every step above has run without throwing.
                result = new ApiResult(true, null);
            }
        }

        return TaskStatus.FINISH_EXECUTION;
    }

    /**
     * Passes the identifier and network type straight to DataTask.
     */
    public PreloadFromLoansTask(final String identifier, NetworkType2 networkType) {
       super(identifier, networkType);
    }

    @Override
    public final ApiResult getResult() {
        return this.result;
    }

    @Override
    public final void setResult(ApiResult result) {
        this.result = result;
    }
}
