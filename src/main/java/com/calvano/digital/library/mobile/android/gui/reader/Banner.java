/*
 * Image view whose measured height follows the drawable's aspect ratio at the width it is given,
 * falling back to normal image view measuring when no drawable is set.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Banner extends AppCompatImageView {
	public Banner(final Context context) {
		super(context);
	}

	public Banner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public Banner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final Drawable d = getDrawable();
		if (d != null) {
			// scale height to keep the drawable's aspect ratio at the measured width
			final int width = MeasureSpec.getSize(widthMeasureSpec);
			// Integer math truncates: a 600x200 drawable at width 1080 gives 1080 * 200 / 600 =
			// 360, and the height spec is not consulted.
			final int height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
			setMeasuredDimension(width, height);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
