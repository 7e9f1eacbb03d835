/*
 * Holds the current loan end, taken as the raw Unix value from a LoanInfo when constructed.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;

public class RenewRequest
{
    final Long currentLoanEnd;

    public RenewRequest(final LoanInfo loanInfo)
    {
        this.currentLoanEnd = loanInfo.getEndDateRawUnix();
    }
}
