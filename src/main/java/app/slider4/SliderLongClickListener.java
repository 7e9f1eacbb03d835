/*
 * Long-click handler keyed by an integer type. Every type returns false, so the long click is
 * never consumed and the view's normal handling continues.
 */
package app.slider4;

import android.view.View;

public final class SliderLongClickListener implements View.OnLongClickListener {
    public final int type;
    public SliderLongClickListener(int type) {
        this.type = type;
    }
    public boolean onLongClick(View view) {
        switch(type) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
