/*
 * Serializable base for list configurations whose available-only flag is set through one setter.
 */
package app.productlist;

import java.io.Serializable;

public abstract class ProductListConfiguration implements Serializable {
    public abstract void setAvailableOnly(boolean availableOnly);
}
