/*
 * Notified when a SelectableGroup's selection changes, receiving the selected child and its
 * position.
 */
package app.navigation3;

import android.view.View;

import com.calvano.digital.library.mobile.android.readium2.views.SelectableGroup;

public interface SelectionListener {
    void onSelectionChanged(SelectableGroup parent, View child, int position);
}
