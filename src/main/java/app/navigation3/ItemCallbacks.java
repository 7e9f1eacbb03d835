/*
 * Pairs an item-selection callback with its bottom controller. Both are stored as given, with no
 * null checks.
 */
package app.navigation3;

import com.calvano.digital.library.mobile.android.readium2.views.BottomControllerView;

import kotlin.jvm.functions.Function1;

public final class ItemCallbacks {

    public final Function1 onItemSelected;

    public final BottomControllerView controller;

    public ItemCallbacks(Function1 onItemSelected, BottomControllerView controller) {
        this.onItemSelected = onItemSelected;
        this.controller = controller;
    }
}
