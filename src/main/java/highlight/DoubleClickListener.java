/*
 * Touch listener for one text region of a PDF page. On each touch it stores a DoubleClickViewData
 * on the owning PageOverlayProvider with the page, a slightly enlarged region, and whether zoom
 * should be reset. It leaves the event unconsumed.
 */
package highlight;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.zone.mapper.TextRectF;

import com.pspdfkit.ui.PdfFragment;
import kotlin.jvm.internal.Intrinsics;

public final class DoubleClickListener implements View.OnTouchListener {
    public final TextRectF annotation;
    public final PageOverlayProvider owner;
    public final int pageIndex;

    public DoubleClickListener(TextRectF textRectF, PageOverlayProvider pageOverlayProvider, int pageIndex) {
        this.annotation = textRectF;
        this.owner = pageOverlayProvider;
        this.pageIndex = pageIndex;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TextRectF textRectF = this.annotation;
        Intrinsics.checkNotNullParameter(textRectF, "$it");
        PageOverlayProvider pageOverlayProvider = this.owner;
        Intrinsics.checkNotNullParameter(pageOverlayProvider, "this$0");
        // Copies the rectangle so that the inset below does not alter the annotation's own rect.
        RectF tempRect = new RectF(textRectF.rect);
        // A negative inset grows each side by 5, so a rect spanning 10 to 20 becomes 5 to 25.
        tempRect.inset(-5.0f, -5.0f);
        PdfFragment fragment = pageOverlayProvider.fragment;
        // At zoom 1.0 the stored flag is false; at 2.0 or 0.5 it is true.
        double zoomScale = fragment.getZoomScale(this.pageIndex);
        // Zoom is reset unless the page is already shown at about its normal scale
        pageOverlayProvider.doubleClickData = new DoubleClickViewData(this.pageIndex, tempRect, !(0.99d <= zoomScale && zoomScale <= 1.11d));
        // Returning false lets the view and the PDF fragment still handle the same gesture.
        return false;
    }
}
