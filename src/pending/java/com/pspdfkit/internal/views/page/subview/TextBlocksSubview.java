/*
 * Draws red outlines around the text rectangles of a bound page. loadTextBlocks reads the
 * rectangles on the document's metadata scheduler, wraps each in a TextBlock, then on the main
 * thread stores them, maps them to view coordinates and requests a redraw. updateView refreshes
 * every block from the page view's current PDF-to-view transformation, and draw strokes the
 * results; recycle cancels a pending load and empties the list.
 */
package com.pspdfkit.internal.views.page.subview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.RxJavaUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.views.page.PageView;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/** Handler for drawing text block rectangles on the page. */
public final class TextBlocksSubview extends PageView.Subview {

    /**
     * Pairs a rectangle in PDF page coordinates with a reused rectangle in view coordinates, which
     * updateView refills from the outer pageToViewMatrix.
     */
    public class TextBlock {

        private final RectF pageTextBlock;
        private final RectF pageTextBlockDrawRect;

        public TextBlock(RectF pageTextBlock) {
            this.pageTextBlock = pageTextBlock;
            this.pageTextBlockDrawRect = new RectF();
        }

        /**
         * Draws the last converted rectangle, which stays empty until updateView has run at least
         * once.
         */
        private void draw(Canvas canvas) {
            canvas.drawRect(pageTextBlockDrawRect, debugPaint);
        }

        private void updateView() {
            TransformationUtils.convertPdfRectToViewRect(
                    pageTextBlock, pageTextBlockDrawRect, pageToViewMatrix);
        }
    }

    /**
     * One paint shared by every instance: a red outline with no fill.
     */
    @NonNull private static final Paint debugPaint;

    static {
        debugPaint = new Paint();
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setColor(Color.RED);
    }

    @NonNull private Matrix pageToViewMatrix = new Matrix();

    @NonNull private List<TextBlock> pageTextBlocks = new ArrayList<>();

    @Nullable private Disposable textBlocksDisposable;

    private static Observable<List<RectF>> getPageTextBlocks(
            @NonNull InternalPdfDocument document, @IntRange(from = 0) int pageIndex) {
        // defer postpones reading the page rectangles until subscription, so the read happens on
        // the scheduler set by subscribeOn in loadTextBlocks, not on the caller's thread.
        return Observable.defer(() -> Observable.just(document.getPageTextRects(pageIndex)));
    }

    public TextBlocksSubview(PageView pageView) {
        super(pageView);
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Returns false when nothing is loaded, true once any block has been drawn.
        if (pageTextBlocks.size() == 0) {
            return false;
        }

        for (final TextBlock block : pageTextBlocks) {
            block.draw(canvas);
        }
        return true;
    }

    public void loadTextBlocks() {
        if (this.state == null) {
            throw new IllegalStateException(
                    "Trying to load text blocks in TextBlocksSubview while the State is not"
                            + " initialized, meaning that the view was never bound to the page, or"
                            + " already recycled.");
        }

        // Old blocks are dropped first, so nothing is drawn until the new result arrives.
        pageTextBlocks.clear();

        // Cancels an earlier load so its late result cannot overwrite this one.
        RxJavaUtils.safelyDispose(textBlocksDisposable);
        textBlocksDisposable =
                TextBlocksSubview.getPageTextBlocks(state.getDocument(), state.getPageIndex())
                        .singleOrError()
                        .map(this::createTextBlocks)
                        .subscribeOn(
                                state.getDocument()
                                        .getMetadataScheduler(3))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::applyTextBlocks,
                                this::reportLoadError);
    }

    @Override
    public void recycle() {
        super.recycle();

        textBlocksDisposable = RxJavaUtils.safelyDispose(textBlocksDisposable);
        pageTextBlocks.clear();
    }

    @Override
    public void updateView() {
        // Nothing to convert yet; applyTextBlocks calls this again once blocks arrive.
        if (pageTextBlocks.size() == 0) {
            return;
        }

        // The field gets a new matrix reference, which each TextBlock reads when converting its
        // rectangle.
        pageToViewMatrix = pageView.getPdfToPageViewTransformation();
        for (final TextBlock block : pageTextBlocks) {
            block.updateView();
        }
    }

    /**
     * Runs on the metadata scheduler; the raw list holds RectF values in and TextBlock values out.
     */
    private List createTextBlocks(List list) throws Throwable {
        List<TextBlock> textBlocks = new ArrayList<>();
        for (final RectF rect : (List<RectF>) list) {
            textBlocks.add(new TextBlock(rect));
        }
        return textBlocks;
    }

    /**
     * Runs on the main thread and converts the rectangles before posting the redraw, so the first
     * frame draws them in place.
     */
    private void applyTextBlocks(List pageTextBlocks) throws Throwable {
        this.pageTextBlocks = pageTextBlocks;

        updateView();

        ViewCompat.postInvalidateOnAnimation(pageView);
    }

    /**
     * A failed load is logged and leaves the list empty, so the page shows no outlines.
     */
    private void reportLoadError(Throwable throwable) throws Throwable {
        PdfLog.e(
                "PSPDFKit.Text",
                throwable,
                "Could not load text information of a page.");
        pageTextBlocks.clear();
    }
}
