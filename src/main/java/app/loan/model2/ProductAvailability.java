/*
 * Plain holder of a product id, an availableOn date-time and an unavailMsg string, all public and
 * mutable; toString prints them in the order productId, availableOn, unavailMsg using Guava's
 * ToStringHelper.
 */
package app.loan.model2;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;


public final class ProductAvailability {
    public DateTime availableOn;
    public String productId;
    public String unavailMsg;

    @Override
    public final String toString() {
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("productId", this.productId);
        helper.add("availableOn", this.availableOn);
        helper.add("unavailMsg", this.unavailMsg);
        return helper.toString();
    }
}
