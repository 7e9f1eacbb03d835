/*
 * Text bar that recolors itself from a ThemeStyle, choosing between a flat background color and a
 * background drawable by the resolved type of the theme's background resource.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class BottomBar extends AppCompatTextView implements ThemeAware {
	public BottomBar(final Context context) {
		super(context);
	}

	public BottomBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("ResourceType")
	@Override
	public void applyTheme(final ThemeStyle theme) {
		// handle color resources and drawables in different ways
		final TypedValue value = new TypedValue();
		// Passing true resolves references, so a resource that points to another color still reads
		// as a color type here.
		getResources().getValue(theme.getBackgroundRes(), value, true);
		if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
			// Anything outside the color-int range, such as a drawable file, is set as a
			// background resource instead.
			setBackgroundColor(ContextCompat.getColor(getContext(), theme.getBackgroundRes()));
		}
		else {
			setBackgroundResource(theme.getBackgroundRes());
		}
		setTextColor(ContextCompat.getColor(getContext(), theme.getTextColorRes()));
	}
}
