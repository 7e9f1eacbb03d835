package app.banner;

import android.view.View;

import app.borrow.coroutines.ViewLabelConsumer;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A product row's debounced click: hands the view and the product's id to the row's callback.
 */
public final class ItemClickForward implements Function0<Unit> {
    public final View view;
    public final ProductShort_OLD product;
    public final ViewLabelConsumer callback;

    public ItemClickForward(View view, ProductShort_OLD product, ViewLabelConsumer callback) {
        this.view = view;
        this.product = product;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        callback.accept(view, product.id);
        return Unit.INSTANCE;
    }
}
