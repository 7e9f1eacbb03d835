/*
 * Renders an annotation whose content comes from an Instant asset resource, and overlays a spinner
 * or an error mark while that asset is not available. When an annotation is set or the view
 * refreshes, the resource's load state decides whether to listen for download events and which
 * overlay to schedule. Download callbacks then reschedule an overlay, or on success trigger a
 * refresh on the main thread. Every overlay change goes through one pending runnable delayed by
 * 300 ms, so a state that is replaced within that window is never shown. Once a bitmap arrives for
 * a loaded resource, the view stops listening and hides all overlays.
 */
package com.pspdfkit.instant.internal.views.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.res.ResourcesCompat;

import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.internal.annotations.resources.InstantAssetAnnotationResource;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.annotations.resources.AnnotationResource;
import com.pspdfkit.internal.utilities.ThemeUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.annotations.RenderedAnnotationView;

public class InstantAssetAnnotationView extends RenderedAnnotationView implements InstantAssetAnnotationResource.OnAssetLoadedListener {

    /**
     * Delay before an overlay change becomes visible. A newer change within this window replaces
     * the pending one.
     */
    private static final int UI_STATE_UPDATE_DELAY_MS = 300;
    private static final int ERROR_TEXT_SIZE_DP = 24;

    /**
     * Resolved once from the theme's background attribute, with white as the fallback. It is
     * painted behind the view only while an overlay is visible.
     */
    @ColorInt private final int statusBackgroundColor;

    /**
     * Set in refreshAnnotationResource and cleared in recycle. While it is non-null and not
     * loaded, rendered bitmaps are held back.
     */
    @Nullable private InstantAssetAnnotationResource annotationResource;
    /**
     * The single pending overlay task. It is tracked so it can be cancelled before another is
     * posted, and on recycle.
     */
    @Nullable private Runnable updateUiStateRunnable;
    /**
     * Both overlay views are created on first show, then only switched between VISIBLE and GONE.
     */
    @Nullable private ProgressBar progressBar;
    @Nullable private TextView errorView;

    public InstantAssetAnnotationView(@NonNull final Context context, @NonNull final PdfConfiguration configuration, @NonNull final PdfDocument pdfDocument) {
        super(context, configuration, pdfDocument);

        statusBackgroundColor = ThemeUtils.getThemeColor(getContext(), R.attr.pspdf__backgroundColor, R.color.pspdf__color_white);
    }

    /**
     * Static entry points through which AssetViewAction reaches the private state methods below.
     */
    public static void runShowErrorView(InstantAssetAnnotationView view) {
        view.showErrorView();
    }

    public static void runAssetDownloadFinished(InstantAssetAnnotationView view) {
        view.onAssetDownloadFinishedOnMainThread();
    }

    public static void runShowProgressBar(InstantAssetAnnotationView view) {
        view.showProgressBar();
    }

    @Override
    public void recycle() {
        super.recycle();

        // A recycled view may be reused for another annotation. Detaching the listener and
        // cancelling the pending task stops old download callbacks and stale overlays from
        // reaching it.
        if (annotationResource != null) {
            annotationResource.removeOnResourceLoadedListener(this);
            annotationResource = null;
        }

        removeScheduledUiStateUpdate();
        hideProgressBar();
        hideErrorView();
    }

    @Override
    @UiThread
    public void onRenderedBitmapReady(@NonNull Bitmap bitmap) {
        // With no asset resource, the bitmap is always shown. While the asset is not loaded, the
        // bitmap is ignored and the current overlay stays.
        if (annotationResource == null || annotationResource.isLoaded()) {
            super.onRenderedBitmapReady(bitmap);

            // Once a bitmap for the loaded asset is shown, download events are no longer needed.
            if (annotationResource != null) {
                annotationResource.removeOnResourceLoadedListener(this);
            }

            removeScheduledUiStateUpdate();
            hideProgressBar();
            hideErrorView();
        }
    }

    @Override
    public void onAssetDownloadStarted(@NonNull InstantAssetAnnotationResource resource) {
        // After the delay, id 4 falls through to the default case and shows the progress bar.
        updateUiStateDelayed(new AssetViewAction(this, 4));
    }

    @Override
    public void onAssetDownloadFinished(@NonNull InstantAssetAnnotationResource resource) {
        // Moved to the main thread because it leads to a refresh. It is not delayed, and the
        // pending overlay is cancelled only when the new bitmap reaches onRenderedBitmapReady.
        Modules.getThreading().runOnTheMainThread(new AssetViewAction(this, 0));
    }

    @Override
    public void onAssetDownloadFailed(@NonNull InstantAssetAnnotationResource resource, @NonNull InstantException exception) {
        // The listener stays registered, so a later download event can replace the error mark.
        updateUiStateDelayed(new AssetViewAction(this, 3));
    }

    private void onAssetDownloadFinishedOnMainThread() {
        // Does nothing if recycle already cleared the resource. Otherwise it stops listening and
        // calls refresh, which reads the load state again.
        if (annotationResource != null) {
            annotationResource.removeOnResourceLoadedListener(this);
            refresh();
        }
    }

    @Override
    public void refresh() {
        // The resource state is read before delegating to the base refresh, so the listener and
        // the pending overlay already match the asset.
        refreshAnnotationResource();

        super.refresh();
    }

    @Override
    public void setAnnotation(@NonNull Annotation annotation) {
        // Setting an equal annotation is a no-op, so the listener is not added again and no
        // overlay is rescheduled.
        if (annotation.equals(getAnnotation())) {
            return;
        }

        super.setAnnotation(annotation);

        refreshAnnotationResource();
    }

    private void refreshAnnotationResource() {
        Annotation annotation = getAnnotation();
        if (annotation == null) {
            return;
        }

        AnnotationResource annotationResource = annotation.getInternal().getAnnotationResource();
        // Only Instant asset resources are tracked. Any other resource type leaves the field
        // unchanged.
        if (annotationResource instanceof InstantAssetAnnotationResource) {
            this.annotationResource = (InstantAssetAnnotationResource)annotationResource;

            // States not listed here schedule nothing, so the overlays stay as they are.
            switch (this.annotationResource.getAssetLoadState()) {
                case NOT_LOADED:
                case ERROR:
                    // NOT_LOADED and ERROR both schedule the error mark (id 2). The listener lets
                    // a later start or finish callback replace that mark.
                    this.annotationResource.addOnResourceLoadedListener(this);
                    updateUiStateDelayed(new AssetViewAction(this, 2));
                    break;
                case DOWNLOADING:
                    this.annotationResource.addOnResourceLoadedListener(this);
                    updateUiStateDelayed(new AssetViewAction(this, 1));
                    break;
            }
        }
    }

    private void updateUiStateDelayed(@NonNull final Runnable runnable) {
        // Cancelling first keeps at most one task pending. For example, a start followed 100 ms
        // later by a failure shows only the error mark, 300 ms after the failure.
        removeScheduledUiStateUpdate();

        updateUiStateRunnable = runnable;
        postDelayed(updateUiStateRunnable, UI_STATE_UPDATE_DELAY_MS);
    }

    private void removeScheduledUiStateUpdate() {
        if (updateUiStateRunnable != null) {
            removeCallbacks(updateUiStateRunnable);
            updateUiStateRunnable = null;
        }
    }

    private void showProgressBar() {
        // The two overlays are exclusive: showing one hides the other.
        hideErrorView();
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            // Centered at wrap-content size inside this FrameLayout-based view.
            addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            progressBar.setVisibility(VISIBLE);
        }

        refreshBackgroundColor();
    }

    private void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        refreshBackgroundColor();
    }

    private void showErrorView() {
        hideProgressBar();
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setText("\u2715");
            errorView.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.darker_gray, null));
            // The dp size is converted to pixels here and passed with COMPLEX_UNIT_PX, so it is
            // not scaled twice. For example, 24 dp at density 2 gives 48 px.
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(getContext(), ERROR_TEXT_SIZE_DP));
            errorView.setGravity(Gravity.CENTER);
            addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            errorView.setVisibility(VISIBLE);
        }
        refreshBackgroundColor();
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(GONE);
        }
        refreshBackgroundColor();
    }

    private void refreshBackgroundColor() {
        // The background fill is painted only while either overlay is VISIBLE. Otherwise it is
        // removed, so the rendered annotation shows without a fill.
        boolean isVisible = (errorView != null && errorView.getVisibility() == VISIBLE) || (progressBar != null && progressBar.getVisibility() == VISIBLE);

        if (isVisible) {
            setBackgroundColor(statusBackgroundColor);
        } else {
            setBackground(null);
        }
    }

}
