/*
 * Guava predicate whose test depends on kind. Kind 0 accepts ProductDetail objects with a non-null
 * product short; any other kind accepts TrackedAsyncTask objects whose context is the stored one.
 */
package app.cache.tasks;

import android.content.Context;

import app.task2.TrackedAsyncTask;

import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.google.common.base.Predicate;

public final class FilterPredicate implements Predicate {
    public final int kind;
    public final Object context;

    public FilterPredicate(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final boolean apply(Object obj) {
        int kind = this.kind;
        boolean z = true;
        if (kind != 0) {
            TrackedAsyncTask trackedAsyncTask = (TrackedAsyncTask) obj;
            if (trackedAsyncTask != null) {
                // This compares by identity, not equals. A null task is rejected, while kind 0
                // expects a non-null object.
                return trackedAsyncTask.context == ((Context) this.context);
            }
            return false;
        } else if (((ProductDetail) obj).getProductShort() == null) {
            return false;
        } else {
            return z;
        }
    }
}
