/*
 * Stateless event value whose instances are interchangeable: any two are equal, all share one hash
 * code and all print the same text.
 */
package app.titledetails;

public final class WishlistChanged {

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only the type is checked, since there are no fields to compare.
        if (!(obj instanceof WishlistChanged)) {
            return false;
        }
        ((WishlistChanged) obj).getClass();
        return true;
    }

    // same value as Boolean.hashCode(true)
    @Override
    public final int hashCode() {
        return 1231;
    }

    @Override
    public final String toString() {
        return "OnWishlistChanged(changed=true)";
    }

}
