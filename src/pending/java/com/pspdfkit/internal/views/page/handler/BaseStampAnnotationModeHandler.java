/*
 * Drives a page while a stamp tool is active by routing touches to a gesture coordinator. Its only
 * tap receiver first tells every active stamp handler to finish its editor, then opens a new one
 * at the tap point. onEnterMode must run before touches arrive, because it binds the page state
 * used later. Subclasses supply startStampEditor. Added stamps are reported to the creation
 * handler's edit listener, and a single loading dialog can be shown around slow work.
 */
package com.pspdfkit.internal.views.page.handler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.R;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.undo.annotations.AnnotationAddRemoveEdit;
import com.pspdfkit.internal.utilities.LocalizationUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.vendor.google.ProgressDialog;
import com.pspdfkit.internal.views.page.PageLayout;
import com.pspdfkit.internal.views.page.SpecialModeView;
import com.pspdfkit.internal.views.utils.gestures.Gesture;
import com.pspdfkit.internal.views.utils.gestures.GestureCoordinator;
import com.pspdfkit.internal.views.utils.gestures.SimpleGestureReceiver;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

/**
 * Base handler for creating stamp annotations via taps.
 */
public abstract class BaseStampAnnotationModeHandler implements AnnotationPageModeHandler {
    protected static final float MIN_STAMP_ANNOTATION_PDF_SIZE = 32F;
    @NonNull
    protected final AnnotationCreationSpecialModeHandler handler;
    @NonNull
    protected Context context;
    protected int pageIndex;
    /**
     * Like document and pageIndex, this is assigned only in onEnterMode, so onTap, which reads it,
     * depends on the mode having been entered first.
     */
    @NonNull
    protected PageLayout pageLayout;
    @NonNull
    protected PdfDocument document;
    @NonNull
    private final AnnotationToolVariant toolVariant;
    @NonNull
    private final GestureCoordinator gestureCoordinator;
    /**
     * Non-null only while a dialog is showing, which is what stops showProgressDialog from opening
     * a second one.
     */
    @Nullable
    private ProgressDialog progressDialog;

    /**
     * This is the coordinator's only Tap receiver. It pairs each down position with the following
     * tap to tell a deliberate tap from a drag.
     */
    public class StampCreationGestureReceiver extends SimpleGestureReceiver {
        @Nullable
        private Point lastDownEvent;

        @Override
        public void onDown(MotionEvent ev) {
            // Raw screen coordinates are stored so the slop check in onTap can compare them with
            // the tap's raw coordinates.
            lastDownEvent = new Point((int) ev.getRawX(), (int) ev.getRawY());
        }

        @Override
        public boolean isInterestedInTap(MotionEvent ev) {
            return true;
        }

        @Override
        public boolean onTap(MotionEvent ev) {
            // Don't start the editor when user taps on the same annotation that is already selected.
            if (lastDownEvent != null && !ViewUtils.slopThresholdHit(context, lastDownEvent.x, lastDownEvent.y,
                    (int) ev.getRawX(), (int) ev.getRawY()) && !pageLayout.getPageEditor().isTouchOnSelectedAnnotation(ev)) {
                // Runs before startStampEditor so that no other stamp editor is still open when
                // the new one starts.
                for (AnnotationPageModeHandler modeHandler : handler.getActivePageModeHandlers()) {
                    if (modeHandler instanceof BaseStampAnnotationModeHandler) {
                        // Every stamp mode handler finishes its stamp editor; only the current one passes true.
                        ((BaseStampAnnotationModeHandler) modeHandler).finishStampEditor(modeHandler == BaseStampAnnotationModeHandler.this);
                    }
                }
                // Receives view-local coordinates, unlike the raw ones used for the slop check.
                startStampEditor(ev.getX(), ev.getY());
                // Cleared so that a later tap without a fresh down event is ignored.
                lastDownEvent = null;
                return true;
            }
            return false;
        }

        @Override
        public void onCancel(MotionEvent ev) {
            // A cancelled gesture must not count as a tap, so the stored down point is dropped.
            lastDownEvent = null;
        }
    }

    public BaseStampAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler,
                                          @NonNull AnnotationToolVariant toolVariant) {
        this.context = handler.getContext();
        this.handler = handler;
        this.toolVariant = toolVariant;

        // Needs the context, which is why context is assigned first.
        this.gestureCoordinator = new GestureCoordinator(context);

        gestureCoordinator.setOrderedGestureReceivers(Gesture.Tap, new StampCreationGestureReceiver());
    }

    @NonNull
    @Override
    public AnnotationToolVariant getAnnotationToolVariant() {
        return toolVariant;
    }

    public abstract void startStampEditor(float x, float y);

    public void onRemoveListeners() {
    }

    public void finishStampEditor(boolean addStampToDocument) {
    }

    public void addStampAnnotationToDocument(@NonNull StampAnnotation stamp) {
        handler.getFragment().addAnnotationToPage(stamp, true, new AnnotationDispatchRunnable(this, stamp, 1));
    }

    public static void onStampAnnotationAdded(BaseStampAnnotationModeHandler handler, StampAnnotation stamp) {
        handler.notifyEditRecorded(stamp);
    }

    private void notifyEditRecorded(StampAnnotation stamp) {
        // Wraps the stamp as an add edit before handing it to the creation handler's listener.
        handler.getOnEditRecordedListener().onEditRecorded(AnnotationAddRemoveEdit.add(stamp));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // There's nothing to do here by default.
    }

    @Override
    public void onEnterMode(@NonNull SpecialModeView specialModeView) {
        pageLayout = specialModeView.getParentView();
        document = pageLayout.getState().getDocument();
        pageIndex = pageLayout.getState().getPageIndex();

        handler.onEnterAnnotationCreationMode(this);
    }

    @Override
    public boolean onChangeMode() {
        // Passing false asks finishStampEditor not to add a stamp that is still being edited.
        onRemoveListeners();
        finishStampEditor(false);
        return false;
    }

    @Override
    public boolean onRecycleMode() {
        // Unlike onChangeMode, this leaves an open stamp editor unfinished.
        onRemoveListeners();
        handler.onRecycleAnnotationCreationMode(this);
        return false;
    }

    @Override
    public boolean onExitMode() {
        // Removes listeners and discards the editor before the creation handler is told the mode
        // has ended.
        onChangeMode();

        handler.onExitAnnotationCreationMode(this);
        return false;
    }

    @Override
    public void onPageViewUpdated(@NonNull Matrix viewMatrix) {
        // There's nothing to do here by default.
    }

    public void showProgressDialog() {
        // Repeated calls while a dialog is showing do nothing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            // The user cannot dismiss the dialog, so only hideProgressDialog closes it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(0);
            progressDialog.setMessage(LocalizationUtils.getString(context, R.string.pspdf__loading));
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Reset so the next showProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        // Every touch goes through the coordinator built in the constructor, where the tap
        // receiver decides whether to start a stamp.
        return gestureCoordinator.onTouchEvent(ev);
    }
}
