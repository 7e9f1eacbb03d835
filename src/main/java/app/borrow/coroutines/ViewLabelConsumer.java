/*
 * Single-method callback that receives a view together with a string.
 */
package app.borrow.coroutines;

import android.view.View;

public interface ViewLabelConsumer {

    void accept(View view, String match);
}
