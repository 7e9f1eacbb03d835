// Stand-in for the PSPDFKit SDK (closed, not served): the thumbnail bar at the bottom of a document.
// It draws nothing; it keeps itself above the system bars as the reader's insets listener asks.
package com.pspdfkit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class PdfThumbnailBar extends FrameLayout {

    public PdfThumbnailBar(Context context) {
        super(context);
    }

    public PdfThumbnailBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the system-bar insets to the bar as margins on top of the given layout params and
     * returns the insets unchanged.
     */
    public static WindowInsetsCompat e(PdfThumbnailBar bar, FrameLayout.LayoutParams params, View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        FrameLayout.LayoutParams applied = new FrameLayout.LayoutParams(params);
        applied.leftMargin = params.leftMargin + bars.left;
        applied.rightMargin = params.rightMargin + bars.right;
        applied.bottomMargin = params.bottomMargin + bars.bottom;
        bar.setLayoutParams(applied);
        return insets;
    }
}
