/*
 * Builds the overlay views that PSPDFKit places over each rendered PDF page. For every page it
 * creates a dog-ear bookmark marker, thin border strips, and invisible touch targets over text
 * regions. The spread (single or double page) decides which corner holds the marker and which
 * edges get borders. Each call also registers the page's DogEarDrawable in the shared sparse array
 * and clears doubleClickData. That data is later refilled by the DoubleClickListener views it
 * creates. Coroutines for alpha updates and marker clicks run in this provider's own main-thread
 * scope.
 */
package highlight;

import android.content.Context;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import app.navigation3.DoublePage;
import app.navigation3.PageSelection;
import app.navigation3.SinglePage;
import app.pdf.coroutines.ActivityActionLambda;
import app.pdf.coroutines.PageLoadCoroutine;
import app.pdf.coroutines.ResetPresenterCoroutine;
import app.startup2.ConnectivityChecker;
import app.zone.mapper.TextRectF;

import com.bravato.BorrowBoxLibrary.R;
import java.util.Collection;
import kotlin.NoWhenBranchMatchedException;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.ui.overlay.OverlayViewProvider;
import com.pspdfkit.utils.Size;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.g0_2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PageOverlayProvider extends OverlayViewProvider implements CoroutineScope {
    /**
     * Static, so every provider and page share it, and each getViewsForPage call overwrites it; 50
     * is only the value before the first call.
     */
    public static float markerSize = 50.0f;
    /**
     * Written by DoubleClickListener on touch and reset to null at the start of every
     * getViewsForPage call.
     */
    public DoubleClickViewData doubleClickData;
    public final PdfFragment fragment;
    /**
     * Keyed by page index; putting a page again replaces its earlier drawable.
     */
    public final SparseArray sparseBookmarkDrawables;
    public final boolean doPrint;
    public final Function2 getCurrentPage;
    public final Function2 updateSpread;
    public final Function0 annotationsProvider;

    public PageOverlayProvider(PdfFragment pdfFragment, SparseArray sparseArray, boolean doPrint, PageLoadCoroutine pageLoadCoroutine, ResetPresenterCoroutine resetPresenterCoroutine, ActivityActionLambda activityActionLambda) {
        Intrinsics.checkNotNullParameter(sparseArray, "sparseBookmarkDrawables");
        this.fragment = pdfFragment;
        this.sparseBookmarkDrawables = sparseArray;
        this.doPrint = doPrint;
        this.getCurrentPage = pageLoadCoroutine;
        this.updateSpread = resetPresenterCoroutine;
        this.annotationsProvider = activityActionLambda;
    }

    /**
     * The view is sized from rectF, given in PDF page coordinates, and shows the given colour
     * drawable.
     */
    public static ImageView createOverlayImage(PageOverlayProvider provider, SolidColorDrawable solidColorDrawable, Context context, RectF rectF) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new OverlayLayoutParams(rectF, OverlayLayoutParams.SizingMode.LAYOUT));
        imageView.setImageDrawable(solidColorDrawable);
        return imageView;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        // Coroutines launched with this provider as their scope run on the main thread.
        return Dispatchers.getMain();
    }

    @Override
    public final List<View> getViewsForPage(Context context, PdfDocument pdfDocument, int pageIndex) {
        Intrinsics.checkNotNullParameter(context, "viewContext");
        Intrinsics.checkNotNullParameter(pdfDocument, "document");
        // Clears any pending double-click target before the page's views are rebuilt.
        this.doubleClickData = null;
        PageSelection pageSelection = g0_2.getPageSpread(this.fragment, pageIndex);
        Size pageSize = pdfDocument.getPageSize(pageIndex);
        Intrinsics.checkNotNullExpressionValue(pageSize, "getPageSize(...)");
        boolean isDoublePage = pageSelection instanceof DoublePage;
        // 1 places the dog-ear in the top-left corner, 2 in the top-right corner
        int corner;
        // In a spread showing pages 4 and 5, page 4 (left) gets corner 1 and page 5 gets corner 2;
        // a single page always gets corner 2.
        if (isDoublePage) {
            corner = ((DoublePage) pageSelection).pageIndexLeft == pageIndex ? 1 : 2;
        } else {
            // Only DoublePage and SinglePage are handled; any other selection throws.
            if (!(pageSelection instanceof SinglePage)) {
                throw new NoWhenBranchMatchedException();
            }
            corner = 2;
        }
        // The marker unit is 5% of the page's smaller side. A 600 × 800 page gives 30, doubled to
        // 60 when the page is part of a spread.
        float fMin = Math.min(pageSize.width * 0.05f, pageSize.height * 0.05f);
        markerSize = fMin;
        if (isDoublePage) {
            markerSize = fMin * 2;
        }
        RectF rectF;
        if (corner != 1) {
            if (corner != 2) {
                float width = pageSize.width;
                float size = markerSize * 2;
                float height = pageSize.height;
                // PDF y grows upward, so top equals the page height. With markerSize 30 the rect
                // spans 540–600 across and 740–800 down from the top, a square twice the marker
                // unit.
                rectF = new RectF(width - size, height, width, height - size);
            } else {
                float width = pageSize.width;
                float size = markerSize * 2;
                float height = pageSize.height;
                rectF = new RectF(width - size, height, width, height - size);
            }
        } else {
            float height = pageSize.height;
            float size = markerSize * 2;
            // The left-corner square starts at x 0, so with markerSize 60 it spans 0–120 across
            // the top.
            rectF = new RectF(0.0f, height, size, height - size);
        }
        Context contextRequireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
        DogEarDrawable dogEarDrawable = new DogEarDrawable(contextRequireContext);
        // The drawable and page index are handed to a coroutine on the main dispatcher; the code
        // that follows still runs before that coroutine body.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageAlphaUpdater(this, pageIndex, dogEarDrawable));
        // Corner 1 always starts at x 0 and is rotated; a top-right square is rotated only when
        // the page is narrower than 100 plus its width.
        if (rectF.left < 100.0f) {
            dogEarDrawable.rotated = true;
        }
        Iterable annotationViews = CollectionsKt.emptyList();
        Iterable dogEarViews;
        // When printing, no marker view is produced, but the drawable is still created and
        // registered below.
        if (this.doPrint) {
            dogEarViews = annotationViews;
        } else {
            // Each click launches a coroutine for this page index on the main thread.
            View.OnClickListener clickListener = v -> BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageSuspendInvoker(this, pageIndex));
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new OverlayLayoutParams(rectF, OverlayLayoutParams.SizingMode.LAYOUT));
            imageView.setImageDrawable(dogEarDrawable);
            imageView.setOnClickListener(clickListener);
            // Padding of the rounded marker unit on the sides away from the corner pushes the
            // image into that corner while the whole square stays clickable.
            int padding = kotlin.math.MathKt.roundToInt(markerSize);
            if (corner != 1) {
                if (corner != 2) {
                    imageView.setPadding(padding, 0, 0, padding);
                } else {
                    imageView.setPadding(padding, 0, 0, padding);
                }
            } else {
                imageView.setPadding(0, 0, padding, padding);
            }
            dogEarViews = CollectionsKt.listOf(imageView);
        }
        this.sparseBookmarkDrawables.put(pageIndex, dogEarDrawable);
        // The strips are 2 units thick: rectF2 is the left edge, rectF3 the top, rectF4 the right
        // and rectF5 the bottom.
        RectF rectF2 = new RectF(0.0f, pageSize.height, 2.0f, 0.0f);
        float height = pageSize.height;
        RectF rectF3 = new RectF(0.0f, height, pageSize.width, height - 2.0f);
        RectF rectF4 = new RectF(pageSize.width - 2.0f, pageSize.height, pageSize.width, 0.0f);
        RectF rectF5 = new RectF(0.0f, 2.0f, pageSize.width, 0.0f);
        int borderColor = ConnectivityChecker.resolveColor(context, R.attr.app_reader_border_fill);
        List borderViews;
        // On a spread the left page omits its right strip and the right page its left strip, so no
        // border runs down the spine; a single page gets all four.
        if (isDoublePage) {
            borderViews = corner == 1
                    ? CollectionsKt.listOf(new ImageView[]{createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF2), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF3), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF5)})
                    : CollectionsKt.listOf(new ImageView[]{createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF4), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF3), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF5)});
        } else {
            if (!(pageSelection instanceof SinglePage)) {
                throw new NoWhenBranchMatchedException();
            }
            borderViews = CollectionsKt.listOf(new ImageView[]{createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF2), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF3), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF4), createOverlayImage(this, new SolidColorDrawable(borderColor), context, rectF5)});
        }
        // The provider's result must be a HashMap; the page index is boxed to an Integer key, and
        // a page with no entry yields null and no touch views.
        List<TextRectF> list2 = (List) ((HashMap) this.annotationsProvider.invoke()).get(pageIndex);
        if (list2 != null) {
            // Each text rect gets a plain View with no drawable; it only catches touches through a
            // DoubleClickListener.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
            annotationViews = arrayList;
            for (TextRectF textRectF : list2) {
                View view = new View(context);
                view.setLayoutParams(new OverlayLayoutParams(textRectF.rect, OverlayLayoutParams.SizingMode.LAYOUT));
                view.setOnTouchListener(new DoubleClickListener(textRectF, this, pageIndex));
                arrayList.add(view);
            }
        }
        // Views are returned as dog-ear first, then text targets, then borders, in a new list.
        return CollectionsKt.toList(CollectionsKt.plus((Collection) dogEarViews, CollectionsKt.plus((Collection) annotationViews, borderViews)));
    }
}
