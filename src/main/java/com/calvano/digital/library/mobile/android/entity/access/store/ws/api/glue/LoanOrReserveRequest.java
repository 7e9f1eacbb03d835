/*
 * Pairs a product id with whether it is to be loaned or reserved; both fields are set once at
 * construction.
 */
package com.calvano.digital.library.mobile.android.entity.access.store.ws.api.glue;

public class LoanOrReserveRequest
{
    final Type loanType;
    final String productId;

    public static enum Type
    {
        LOAN,
        RESERVE
    }

    public LoanOrReserveRequest(final Type loanType, final String productId)
    {
        this.loanType = loanType;
        this.productId = productId;
    }
}
