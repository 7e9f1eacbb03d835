/*
 * An auto-complete text field that shows its suggestion list as soon as it gains focus. On focus
 * gain it reruns filtering on the current text and opens the drop-down, and it accepts filtering
 * at any text length. It can also read the parent class's private popup into a public field by
 * reflection, for callers to use.
 */
package com.calvano.digital.library.mobile.android.startup.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.reflect.Field;

public class InstantAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    /**
     * Passed as the key-code argument of performFiltering, so filtering runs without any
     * triggering key.
     */
    public final static int FLAG_NONE = 0;
    /**
     * Stays null until fetchPopupWindow succeeds; a failed lookup leaves its previous value in
     * place.
     */
    public ListPopupWindow dropDownPopup;

    public InstantAutoCompleteTextView(Context context) {
        super(context);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The superclass records the focus change first; no drop-down is opened while the window
        // isn't visible.
        if (getWindowVisibility() != View.VISIBLE)
            return;

        // Only focus gain with an adapter set does anything; losing focus leaves the list as it
        // is.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), FLAG_NONE);
            showDropDown();
        }
    }

    // Filtering is allowed for any text length, so the list shows as soon as the view gains focus.
    @Override
    public final boolean enoughToFilter() {
        return true;
    }

    // Reads the private popup of AutoCompleteTextView via reflection.
    public final void fetchPopupWindow() {
        try {
            Field field = AutoCompleteTextView.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            dropDownPopup = (ListPopupWindow) field.get(InstantAutoCompleteTextView.this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the private field is absent or inaccessible, the stack trace is printed and
            // dropDownPopup keeps its previous value.
            e.printStackTrace();
        }
    }
}
