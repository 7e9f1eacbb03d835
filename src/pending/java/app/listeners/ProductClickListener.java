package app.listeners;

import android.view.View;

/**
 * Base of the loan and magazine row click handlers: a click is handed on with the product id the
 * clicked view carries as its tag (null when it carries none).
 */
public abstract class ProductClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        q(view, tag instanceof String ? (String) tag : null);
    }

    public abstract void q(View clickedView, String productId);
}
