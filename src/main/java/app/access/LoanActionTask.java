/*
 * Sends a loan, reserve or renew request to the loan service on a worker thread, then hands the
 * ApiResult to a caller-supplied function. The integer action picks the request: 0 loans and 1
 * reserves the media id given as the argument, and any other value renews the LoanInfo given as
 * the argument. After each request, whatever its outcome, the product's cached availability and
 * the cached MyLoans are marked outdated so later reads fetch them again. deliverResult calls the
 * function only when the task is not cancelled, and it always removes the task from EntityAccess's
 * running set.
 */
package app.access;

import com.google.common.base.Function;

import app.loader.CallResponseHandler;
import app.result.ApiResult;
import app.task2.TrackedAsyncTask;

import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.LoanOrReserveRequest;
import com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue.RenewRequest;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

public final class LoanActionTask extends TrackedAsyncTask<Void, Void, ApiResult> {
    public final EntityAccess entityAccess;
    /**
     * This is a String media id for actions 0 and 1 and a LoanInfo for any other action. The casts
     * in performRequest throw ClassCastException if the type does not match.
     */
    public final Object argument;
    public final Function function;
    public final int action;

    public LoanActionTask(EntityAccess entityAccess, Object argument, Function function, int action) {

        this.action = action;
        this.entityAccess = entityAccess;
        this.argument = argument;
        this.function = function;
    }

    public final ApiResult performRequest() {
        switch (action) {
            case 0:
                final CallResponseHandler loanService = entityAccess.getLoanService();
                final String mediaId = (String) argument;
                final LoanOrReserveRequest loanRequest = new LoanOrReserveRequest(LoanOrReserveRequest.Type.LOAN, mediaId);

                // executeSafely returns the outcome as an ApiResult. The cache entries below are
                // marked outdated after it returns, whether the request succeeded or not.
                final ApiResult transferResult = CallResponseHandler.executeSafely(loanService.responseCode.loanOrReserve(loanRequest));

                entityAccess.setAvailabilityOutdated(mediaId);
                entityAccess.setLoansOutdated();

                return transferResult;

            case 1:
                final CallResponseHandler serviceC = entityAccess.getLoanService();
                final String identifierC = (String) argument;
                final LoanOrReserveRequest reserveRequest = new LoanOrReserveRequest(LoanOrReserveRequest.Type.RESERVE, identifierC);
                final ApiResult holdResultC = CallResponseHandler.executeSafely(serviceC.responseCode.loanOrReserve(reserveRequest));

                entityAccess.setAvailabilityOutdated(identifierC);
                entityAccess.setLoansOutdated();

                return holdResultC;

            default:
                final CallResponseHandler loanService2 = entityAccess.getLoanService();
                final LoanInfo loan = (LoanInfo) argument;
                final String identifier = loan.getId();
                final RenewRequest renewRequest = new RenewRequest(loan);
                final ApiResult result = CallResponseHandler.executeSafely(loanService2.responseCode.renew(identifier, renewRequest));

                // Renewal marks availability outdated by the loan's product id rather than its
                // loan id, because EntityAccess looks up availability by media id.
                entityAccess.setAvailabilityOutdated(loan.getProductId());
                entityAccess.setLoansOutdated();

                return result;
        }
    }

    public final ApiResult doInBackground(Void... params) {
        return performRequest();
    }

    public final void deliverResult(ApiResult result) {
        // All three branches are the same: each calls the function unless the task was cancelled,
        // then removes the task from tracking.
        switch (action) {
            case 0:
                if (!this.isCancelled()) {
                    function.apply(result);
                }

                entityAccess.runningTasks.remove(this);
                break;
            case 1:
                if (!this.isCancelled()) {
                    function.apply(result);
                }

                entityAccess.runningTasks.remove(this);
                break;
            default:
                if (!this.isCancelled()) {
                    function.apply(result);
                }

                entityAccess.runningTasks.remove(this);
        }
    }
}
