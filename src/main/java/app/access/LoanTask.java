/*
 * Performs a loan, a reservation or a cancellation against the loan web service on a background
 * thread, then hands the ApiResult to a caller-supplied function. doInBackground picks the request
 * from the action's ordinal, marks the affected product's availability and the loan list as
 * outdated in the owning EntityAccess, and returns the result. deliverResult then starts loan
 * preloading for a successful LOAN, calls the function unless the task was cancelled, and removes
 * the task from the owner's runningTasks. Cancellation errors are turned into ApiResult values
 * rather than thrown.
 */
package app.access;

import app.analytics.ErrorCode;

import app.analytics.LoanEventDispatcher;
import app.loader.CallResponseHandler;
import app.loan.model2.AppRuntimeException;
import app.result.ApiResult;
import app.result.ResultStatus;
import app.task2.TrackedAsyncTask;
import app.task3.NetworkType2;
import app.log.AppLog;

import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.LoanOrReserveRequest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallError;
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallErrorParser;
import kotlin.NoWhenBranchMatchedException;

import java.io.IOException;

import com.google.common.base.Function;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Response;

public final class LoanTask extends TrackedAsyncTask {
    public final EntityAccess owner;
    /**
     * This is the product to loan or reserve; the cancel branch works from loanId instead.
     */
    public final ProductShort_OLD product;
    /**
     * Loan or reservation ID, which only the cancel branch reads.
     */
    public final String loanId;
    public final Function callback;
    public final LoanAction action;

    public LoanTask(EntityAccess entityAccess, LoanAction loanAction, ProductShort_OLD productShort_OLD, String loanId, Function resultFunction) {
        this.owner = entityAccess;
        this.action = loanAction;
        this.product = productShort_OLD;
        this.loanId = loanId;
        this.callback = resultFunction;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        ApiResult executeSafely;
        // Ordinal 0 sends a RESERVE request, 1 sends a LOAN request and 2 cancels loanId. Any
        // other ordinal makes no call and returns null, although loans are still marked outdated.
        int ordinal = this.action.ordinal();
        EntityAccess entityAccess = this.owner;
        ProductShort_OLD productShort_OLD = this.product;
        if (ordinal == 0) {
            CallResponseHandler loanService = entityAccess.getLoanService();
            String id = productShort_OLD.getId();
            // The getClass() call only forces a NullPointerException if the loan service is null.
            loanService.getClass();
            LoanOrReserveRequest.Type type = LoanOrReserveRequest.Type.RESERVE;
            executeSafely = CallResponseHandler.executeSafely(loanService.responseCode.loanOrReserve(new LoanOrReserveRequest(type, id)));
            // The product's availability is marked outdated whether or not the request succeeded.
            this.owner.setAvailabilityOutdated(this.product.getId());
        } else {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    // The product ID is resolved from the locally cached MyLoans before the cancel
                    // call; only the local source is consulted.
                    MyLoans myLoans = (MyLoans) this.owner.getSingleton(MyLoans.class, EntitySource.LOCAL).entity;
                    // Product of the loan or reservation being returned
                    String productId = null;
                    // The labelled block lets the first match end both loops. Loans are searched
                    // before reserves, and no match leaves productId null.
                    search:
                    {
                        for (LoanInfo next : myLoans.getLoans()) {
                            if (next.getId().equals(this.loanId)) {
                                productId = next.getProductId();
                                break search;
                            }
                        }
                        for (LoanInfo next2 : myLoans.getReserves()) {
                            if (next2.getId().equals(this.loanId)) {
                                productId = next2.getProductId();
                                break search;
                            }
                        }
                    }
                    Call<Void> cancel = this.owner.getLoanService().responseCode.cancel(this.loanId);
                    try {
                        // The call runs synchronously on this background thread.
                        Response response = cancel.execute();
                        if (response.isSuccessful()) {
                            // A successful cancel carries no data, so the result holds null data
                            // and a null status.
                            executeSafely = new ApiResult((Object) null, (ResultStatus) null);
                        } else {
                            WebCallError parseError = WebCallErrorParser.parseError(response.errorBody());
                            ErrorCode.Companion.getClass();
                            // The HTTP status code picks the ErrorCode; the parsed body supplies
                            // only the message text.
                            ErrorCode mapHttpStatus = ErrorCode.mapHttpStatus(response.code());
                            String errorText;
                            // A Standard error supplies its raw text and an SSO error supplies
                            // none; any other subtype throws NoWhenBranchMatchedException. Blank
                            // text then falls back to getError(), so an SSO error always ends up
                            // with getError().
                            if (parseError instanceof WebCallError.Standard) {
                                errorText = ((WebCallError.Standard) parseError).getRawError();
                            } else {
                                if (!(parseError instanceof WebCallError.SSO)) {
                                    throw new NoWhenBranchMatchedException();
                                }
                                errorText = "";
                            }
                            if (StringsKt.isBlank(errorText)) {
                                errorText = parseError.getError();
                            }
                            executeSafely = new ApiResult(mapHttpStatus, errorText);
                        }
                    } catch (IOException e) {
                        // An IOException with exactly this message counts as a successful cancel
                        // and gives the same result as a successful response. Other I/O failures
                        // report their message and yield WEBSERVICE_ERROR.
                        if ("End of input at line 1 column 1".equals(e.getMessage())) {
                            executeSafely = new ApiResult((Object) null, (ResultStatus) null);
                        } else {
                            AppLog.reportMessage("Web call failed: " + e.getLocalizedMessage());
                            executeSafely = new ApiResult(ErrorCode.WEBSERVICE_ERROR);
                        }
                    } catch (AppRuntimeException e2) {
                        AppLog.reportMessage("safeCall failed with CalvanoWebServiceException " + e2);
                        executeSafely = CallResponseHandler.MISC_ERROR;
                    }
                    // Availability is marked outdated only when the loan ID was found in MyLoans,
                    // whether or not the cancel succeeded.
                    if (productId != null) {
                        this.owner.setAvailabilityOutdated(productId);
                    }
                } else {
                    executeSafely = null;
                }
            } else {
                CallResponseHandler loanService2 = entityAccess.getLoanService();
                String id2 = productShort_OLD.getId();
                loanService2.getClass();
                LoanOrReserveRequest.Type type2 = LoanOrReserveRequest.Type.LOAN;
                executeSafely = CallResponseHandler.executeSafely(loanService2.responseCode.loanOrReserve(new LoanOrReserveRequest(type2, id2)));
                this.owner.setAvailabilityOutdated(this.product.getId());
            }
        }
        // Runs for every ordinal, after any request.
        this.owner.setLoansOutdated();
        return executeSafely;
    }

    @Override
    public final void deliverResult(Object result) {
        ApiResult apiResult = (ApiResult) result;
        // Preloading starts only for a LOAN result that is ok and holds a LoanInfo with a non-null
        // ID. Any other LOAN result is reported together with the product ID and the result.
        if (this.action == LoanAction.LOAN) {
            if (!apiResult.ok || apiResult.data == null || ((LoanInfo) apiResult.data).getId() == null) {
                AppLog.reportMessage("Could not start preloading for " + this.product.getId() + "; " + apiResult);
            } else {
                LoanEventDispatcher.dispatchLoanEvents(this.product, ((LoanInfo) apiResult.data).getId(), NetworkType2.ANY);
            }
        }
        // A cancelled task skips the callback but still removes itself from runningTasks below.
        if (!isCancelled()) {
            this.callback.apply(apiResult);
        }
        this.owner.runningTasks.remove(this);
    }
}
