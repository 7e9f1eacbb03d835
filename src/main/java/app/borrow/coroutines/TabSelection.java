/*
 * Carries a HomeTab value; the constructor throws if that type is null.
 */
package app.borrow.coroutines;

import kotlin.jvm.internal.Intrinsics;
import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;

public final class TabSelection {

    /**
     * The field is final, so a selection's tab cannot change after construction.
     */
    public final HomeTab type;

    public TabSelection(BorrowBoxMainActivity activity, HomeTab type) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
    }
}
