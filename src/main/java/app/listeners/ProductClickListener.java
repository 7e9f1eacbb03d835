package app.listeners;

import android.view.View;

import app.borrow.coroutines.ViewLabelConsumer;

/**
 * Base of the loan and magazine row click handlers (the onItemClickListener of MyLoansItemData and
 * MyMagazinesItemData): the clicked view and the product id it was bound with are handed to q.
 */
public abstract class ProductClickListener implements ViewLabelConsumer {
    @Override
    public void accept(View view, String match) {
        q(view, match);
    }

    public abstract void q(View clickedView, String productId);
}
