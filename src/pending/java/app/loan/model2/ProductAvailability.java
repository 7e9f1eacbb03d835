package app.loan.model2;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;

import app.startup3.ToStringHelper;

/**
 * Mutable holder with public fields, all null until set. toString reports each field next to its
 * label.
 */
public final class ProductAvailability {
    public DateTime availableOn;
    public String productId;
    public String unavailMsg;

    @Override
    public final String toString() {
        ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add(this.productId, "productId");
        helper.add(this.availableOn, "availableOn");
        helper.add(this.unavailMsg, "unavailMsg");
        return helper.toString();
    }
}
