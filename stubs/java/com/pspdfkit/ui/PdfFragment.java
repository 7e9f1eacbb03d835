// Stand-in for the PSPDFKit SDK (closed, not served): the fragment that shows a document. Pages
// are not drawn: the page on screen is a plain view the size of the page, with the overlay views
// of the registered providers laid over it. Page index, double-page pairs, zoom, taps and the
// document listeners work as the app uses them.
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.page.PageLayoutMode;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.listeners.OnDocumentLongPressListener;
import com.pspdfkit.ui.overlay.OverlayLayoutParams;
import com.pspdfkit.ui.overlay.OverlayViewProvider;
import com.pspdfkit.utils.Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PdfFragment extends Fragment {
    private static final String STATE_PAGE_INDEX = "PdfFragment.pageIndex";
    private static final String STATE_ZOOM = "PdfFragment.zoom";

    private PdfDocument document;
    private PdfConfiguration configuration;
    private final List<DocumentListener> documentListeners = new CopyOnWriteArrayList<>();
    private final List<OverlayViewProvider> overlayViewProviders = new CopyOnWriteArrayList<>();
    private OnDocumentLongPressListener longPressListener;
    private int pageIndex = 0;
    private float zoomScale = 1f;
    private boolean loadedNotified = false;
    private PageView pageView;
    private final List<View> shownOverlays = new ArrayList<>();

    public PdfFragment() {
    }

    public static PdfFragment newInstance(PdfDocument document, PdfConfiguration configuration) {
        PdfFragment fragment = new PdfFragment();
        fragment.document = document;
        fragment.configuration = configuration;
        return fragment;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public PdfConfiguration getConfiguration() {
        return configuration;
    }

    public void addDocumentListener(DocumentListener listener) {
        if (!documentListeners.contains(listener)) {
            documentListeners.add(listener);
        }
    }

    public void removeDocumentListener(DocumentListener listener) {
        documentListeners.remove(listener);
    }

    public void setOnDocumentLongPressListener(OnDocumentLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void addOverlayViewProvider(OverlayViewProvider provider) {
        if (provider != null && !overlayViewProviders.contains(provider)) {
            overlayViewProviders.add(provider);
            showPage();
        }
    }

    public void removeOverlayViewProvider(OverlayViewProvider provider) {
        overlayViewProviders.remove(provider);
        showPage();
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        setPageIndex(pageIndex, false);
    }

    /**
     * The animated flag is ignored in this stub and the page always changes at once, unlike the
     * SDK, which scrolls to the page with an animation when animated is true.
     */
    public void setPageIndex(int pageIndex, boolean animated) {
        if (pageIndex < 0 || pageIndex >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index " + pageIndex + " of " + getPageCount());
        }
        if (pageIndex == this.pageIndex) {
            return;
        }
        this.pageIndex = pageIndex;
        this.zoomScale = 1f;
        showPage();
        for (DocumentListener listener : documentListeners) {
            listener.onPageChanged(document, pageIndex);
        }
    }

    /**
     * The page shown beside pageIndex, or -1 when it stands alone: in double-page layout the cover
     * stands alone, then pages pair as (1, 2), (3, 4) ...
     */
    public int getSiblingPageIndex(int pageIndex) {
        if (!isDoublePageLayout() || pageIndex <= 0) {
            return -1;
        }
        int sibling = pageIndex % 2 == 1 ? pageIndex + 1 : pageIndex - 1;
        return sibling < getPageCount() ? sibling : -1;
    }

    private boolean isDoublePageLayout() {
        PageLayoutMode mode = configuration == null ? PageLayoutMode.AUTO : configuration.getLayoutMode();
        if (mode == PageLayoutMode.AUTO) {
            View view = getView();
            return view != null && view.getWidth() > view.getHeight();
        }
        return mode == PageLayoutMode.DOUBLE;
    }

    public float getZoomScale(int pageIndex) {
        return pageIndex == this.pageIndex ? zoomScale : 1f;
    }

    /** Zooms so that rect (PDF points) of pageIndex fills the page view. */
    public void zoomTo(RectF rect, int pageIndex, long duration) {
        // The duration argument is ignored in this stub and the zoom changes at once, unlike the
        // SDK, which animates the zoom over duration.
        setPageIndex(pageIndex);
        Size size = document.getPageSize(pageIndex);
        float width = Math.abs(rect.width());
        float height = Math.abs(rect.height());
        if (width <= 0f || height <= 0f) {
            return;
        }
        zoomScale = Math.min(size.width / width, size.height / height);
        for (DocumentListener listener : documentListeners) {
            listener.onDocumentZoomed(document, pageIndex, zoomScale);
        }
    }

    public Bundle getState() {
        Bundle state = new Bundle();
        state.putInt(STATE_PAGE_INDEX, pageIndex);
        state.putFloat(STATE_ZOOM, zoomScale);
        return state;
    }

    public void setState(Bundle state) {
        if (state == null) {
            return;
        }
        int index = state.getInt(STATE_PAGE_INDEX, pageIndex);
        if (index >= 0 && index < getPageCount()) {
            this.pageIndex = index;
        }
        this.zoomScale = state.getFloat(STATE_ZOOM, 1f);
        showPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageView = new PageView(inflater.getContext());
        return pageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage();
        if (document != null && !loadedNotified) {
            loadedNotified = true;
            // As the SDK does, the listeners hear of the loaded document once the fragment is in place.
            view.post(() -> {
                for (DocumentListener listener : documentListeners) {
                    listener.onDocumentLoaded(document);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        hideOverlays();
        pageView = null;
        super.onDestroyView();
    }

    private void hideOverlays() {
        if (pageView == null || shownOverlays.isEmpty()) {
            return;
        }
        pageView.removeViews(1, pageView.getChildCount() - 1);
        List<View> hidden = new ArrayList<>(shownOverlays);
        shownOverlays.clear();
        for (OverlayViewProvider provider : overlayViewProviders) {
            provider.onViewsHidden(pageView.shownPage, hidden);
        }
    }

    private void showPage() {
        if (pageView == null || document == null || getPageCount() == 0) {
            return;
        }
        hideOverlays();
        pageView.shownPage = pageIndex;
        pageView.pageSize = document.getPageSize(pageIndex);
        for (OverlayViewProvider provider : overlayViewProviders) {
            List<View> views = provider.getViewsForPage(pageView.getContext(), document, pageIndex);
            if (views == null || views.isEmpty()) {
                continue;
            }
            for (View view : views) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                pageView.addView(view);
                shownOverlays.add(view);
            }
            provider.onViewsShown(pageIndex, views);
        }
        pageView.requestLayout();
    }

    /** Page point (PDF points, y up) under a view point. */
    private PointF toPagePoint(float x, float y) {
        Size size = pageView.pageSize;
        if (size == null || pageView.getWidth() == 0 || pageView.getHeight() == 0) {
            return null;
        }
        float scale = pageView.scale();
        return new PointF((x - pageView.offsetX()) / scale, size.height - (y - pageView.offsetY()) / scale);
    }

    /** The page on screen: a plain white area the shape of the page, with overlay views on it. */
    private final class PageView extends FrameLayout {
        int shownPage = -1;
        Size pageSize;
        private final View page;
        private final GestureDetector gestures;

        PageView(Context context) {
            super(context);
            page = new View(context);
            page.setBackgroundColor(0xFFFFFFFF);
            addView(page);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    PointF point = toPagePoint(e.getX(), e.getY());
                    for (DocumentListener listener : documentListeners) {
                        // This stub always passes null as the clicked annotation, unlike the SDK,
                        // which passes the annotation under the tap when there is one, so
                        // listeners here never learn of a tapped annotation.
                        if (listener.onPageClick(document, pageIndex, e, point, null)) {
                            return true;
                        }
                    }
                    for (DocumentListener listener : documentListeners) {
                        if (listener.onDocumentClick()) {
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (longPressListener != null) {
                        // As with taps, the pressed annotation is always null in this stub,
                        // whereas the SDK hands over the annotation under the press.
                        longPressListener.onDocumentLongPress(document, pageIndex, e,
                                toPagePoint(e.getX(), e.getY()), null);
                    }
                }
            });
        }

        float scale() {
            if (pageSize == null || pageSize.width <= 0 || pageSize.height <= 0) {
                return 1f;
            }
            return Math.min(getWidth() / pageSize.width, getHeight() / pageSize.height) * zoomScale;
        }

        float offsetX() {
            return pageSize == null ? 0f : (getWidth() - pageSize.width * scale()) / 2f;
        }

        float offsetY() {
            return pageSize == null ? 0f : (getHeight() - pageSize.height * scale()) / 2f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (pageSize == null) {
                super.onLayout(changed, left, top, right, bottom);
                return;
            }
            float scale = scale();
            int x = Math.round(offsetX());
            int y = Math.round(offsetY());
            page.layout(x, y, x + Math.round(pageSize.width * scale), y + Math.round(pageSize.height * scale));
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child.getLayoutParams() instanceof OverlayLayoutParams)) {
                    child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                    continue;
                }
                OverlayLayoutParams params = (OverlayLayoutParams) child.getLayoutParams();
                // The rectangle is in PDF points (y up); the view is laid out y down.
                RectF rect = params.pageRect;
                int l = x + Math.round(Math.min(rect.left, rect.right) * scale);
                int t = y + Math.round((pageSize.height - Math.max(rect.top, rect.bottom)) * scale);
                int w = Math.round(Math.abs(rect.width()) * scale);
                int h = Math.round(Math.abs(rect.height()) * scale);
                if (params.sizingMode == OverlayLayoutParams.SizingMode.NONE) {
                    w = child.getMeasuredWidth();
                    h = child.getMeasuredHeight();
                }
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                child.layout(l, t, l + w, t + h);
            }
        }
    }
}
