package app.product3;

import android.content.Context;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The confirmed "delete content" action of a wish-list entry menu: posted as a MenuClickEvent for
 * the product, like the magazine delete (ClickDelegate).
 */
public final class DeleteContentConfirm implements Function0<Unit> {
    public final int kind;
    public final WishlistEntryController controller;
    public final ProductShort_OLD product;
    public final Context context;

    public DeleteContentConfirm(int kind, WishlistEntryController controller, ProductShort_OLD product, Context context) {
        this.kind = kind;
        this.controller = controller;
        this.product = product;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        EventBus.getDefault().post(new MenuClickEvent(R.id.menu_item_deleteContent, product));
        return Unit.INSTANCE;
    }
}
