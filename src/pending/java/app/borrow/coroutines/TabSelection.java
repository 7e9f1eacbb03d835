package app.borrow.coroutines;

import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.typesafe.config.impl.f1_2;

public final class TabSelection {

    public final HomeTab type;

    /**
     * Only the tab is stored; the activity argument is not kept.
     */
    public TabSelection(BorrowBoxMainActivity activity, HomeTab type) {
        f1_2.p(type, "type");
        this.type = type;
    }
}
