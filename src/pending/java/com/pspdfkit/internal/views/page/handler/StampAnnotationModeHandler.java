/*
 * Places stamp annotations on a page from a tap. The tap point is turned into PDF coordinates, the
 * user picks a stamp from a dialog, and a stamp sized from the picked item is added around that
 * point. startStampEditor stores the point and shows the picker. onStampPicked then either creates
 * the annotation or, for a custom stamp, hands a prepared item back to the dialog's custom
 * creator. The dialog and point are kept as fields so onEnterMode can reattach to a dialog still
 * open for this page and reuse its saved point.
 */
package com.pspdfkit.internal.views.page.handler;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.annotations.configuration.AnnotationConfigurationRegistry;
import com.pspdfkit.annotations.configuration.StampAnnotationConfiguration;
import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler;
import com.pspdfkit.internal.ui.dialog.stamps.StampPickerDialog;
import com.pspdfkit.internal.utilities.DrawingUtils;
import com.pspdfkit.internal.utilities.MathUtils;
import com.pspdfkit.internal.utilities.TransformationUtils;
import com.pspdfkit.internal.views.page.SpecialModeView;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.Size;

import java.util.Collections;
import java.util.List;

/**
 * Handler for stamp annotation creation.
 */
public class StampAnnotationModeHandler extends BaseStampAnnotationModeHandler implements StampPickerDialog.StampPickerDialogListener {

    /**
     * Used as the title of rebuilt custom stamp items.
     */
    private static final String EMPTY = "";

    /**
     * Read from the fragment once in the constructor and queried each time the picker list is
     * built.
     */
    @NonNull
    private final AnnotationConfigurationRegistry annotationConfiguration;

    /**
     * Null until a picker is shown or restored. updateCustomStamp and finishStampEditor skip their
     * dialog work while it is null.
     */
    @Nullable
    private StampPickerDialog stampPickerDialog;

    /**
     * Holds PDF page coordinates once startStampEditor converts it. onStampPicked creates no
     * annotation while it is null.
     */
    @Nullable
    private PointF touchPoint;

    public StampAnnotationModeHandler(@NonNull AnnotationCreationSpecialModeHandler handler, @NonNull AnnotationToolVariant annotationToolVariant) {
        super(handler, annotationToolVariant);
        this.annotationConfiguration = handler.getFragment().getAnnotationConfiguration();
    }

    @NonNull
    @Override
    public AnnotationTool getAnnotationTool() {
        return AnnotationTool.STAMP;
    }

    @NonNull
    @Override
    public PageModeHandlerType getPageModeHandlerType() {
        return PageModeHandlerType.STAMP_ANNOTATIONS;
    }

    @Override
    public void onEnterMode(@NonNull SpecialModeView pageView) {
        super.onEnterMode(pageView);
        StampPickerDialog existingStampPickerDialog = StampPickerDialog.findFragment(handler.getFragment().requireFragmentManager());
        // Only a dialog opened for this handler's page is reattached. A picker open for another
        // page is left alone, and this handler's fields stay unset.
        if (existingStampPickerDialog != null && existingStampPickerDialog.getPageIndex() == pageIndex) {
            stampPickerDialog = StampPickerDialog.restore(handler.getFragment().requireFragmentManager(), this);
            if (stampPickerDialog != null) {
                // Restoring the point lets a stamp picked after re-entry land where the original
                // tap was.
                touchPoint = stampPickerDialog.getTouchPoint();
            }
        }
    }

    @NonNull
    private List<StampPickerItem> buildSupportedStampsList() {
        // The list comes from the stamp entry of the configuration registry. A missing entry
        // yields an empty list instead of null.
        final StampAnnotationConfiguration stampConfig = annotationConfiguration.get(AnnotationType.STAMP, StampAnnotationConfiguration.class);
        if (stampConfig == null) {
            return Collections.emptyList();
        }
        return stampConfig.getStampsForPicker();
    }

    @Override
    public void startStampEditor(final float x, final float y) {
        // Taps arriving while another tool is active are ignored, so neither the point nor the
        // dialog changes.
        if (handler.getActiveAnnotationTool() != AnnotationTool.STAMP) {
            // No stamp annotations creation tool selected.
            return;
        }

        // The touch point is converted in place from view to PDF coordinates.
        touchPoint = new PointF(x, y);
        Matrix inversion = pageLayout.getPdfToViewTransformation(null);
        TransformationUtils.convertViewPointToPdfPoint(touchPoint, inversion);

        // The point must be stored before this call, because the picker copies it and the
        // single-item shortcut uses it to create the stamp immediately.
        showStampPickerDialog();
    }

    @Override
    public void onStampPicked(@NonNull StampPickerItem stampPickerItem, boolean customStamp) {
        // A custom pick creates no annotation here. It rebuilds the item with an empty title, the
        // picked subtitle, the default PDF size and a fixed text color, then opens it in the
        // dialog's custom stamp creator.
        if (customStamp) {
            // Build new custom image stamp.
            stampPickerItem = StampPickerItem.fromPredefinedType(context, PredefinedStampType.CUSTOM)
                .withTitle(EMPTY)
                .withSubtitle(stampPickerItem.getSubtitle())
                .withSize(stampPickerItem.getDefaultPdfWidth(), stampPickerItem.getDefaultPdfHeight())
                .withTextColor(0xFF141B4F)
                .build();
            updateCustomStamp(stampPickerItem);
        } else if (touchPoint != null) {
            // Non-custom picks are placed at the saved tap point.
            createStampAnnotation(touchPoint, stampPickerItem);
        }
    }

    private void createStampAnnotation(@NonNull PointF touchPoint, @NonNull StampPickerItem stampPickerItem) {
        // Retrieve the page size in PDF coordinates.
        final Size pageSize = document.getPageSize(pageIndex);

        // Calculate stamp size and a rect around touch point.
        final float width = MathUtils.clamp(stampPickerItem.getDefaultPdfWidth(), 32f, pageSize.width);
        // Each side is bounded between 32 and the page size, so on a 612 by 792 page a 20 by 900
        // default becomes 32 by 792.
        final float height = MathUtils.clamp(stampPickerItem.getDefaultPdfHeight(), 32f, pageSize.height);

        // Create a rect around the touch point with the default PDF width and height and clamp it to page bounds.
        // Note that in PDF we need to use reversed y-axis here.
        RectF pdfRect = DrawingUtils.createPdfRectAroundPoint(touchPoint.x, touchPoint.y, width, height);
        // The bounds rect uses top equal to the page height and bottom 0 to match the PDF y-axis,
        // so the stamp rect is kept within the page in that orientation.
        DrawingUtils.clampPdfRectToRect(pdfRect, new RectF(0f, pageSize.height, pageSize.width, 0f));

        // Create a stamp annotation and set its bounds and rotation.
        final StampAnnotation annotation = stampPickerItem.createStampAnnotation(pageIndex);
        annotation.setBoundingBox(pdfRect);
        // The rect's height() is bottom minus top, which is negative with the PDF y-axis (top 500
        // and bottom 450 give -50), so the absolute value gives the stamp's real height.
        annotation.setRotation(0, new Size(pdfRect.width(), Math.abs(pdfRect.height())));

        // Configure the annotation with default values.
        handler.applyAnnotationDefaults(annotation);

        // Add the stamp annotation to the document.
        addStampAnnotationToDocument(annotation);
    }

    private void showStampPickerDialog() {
        final List<StampPickerItem> items = buildSupportedStampsList();
        // With exactly one configured stamp, the dialog is skipped and that stamp is placed at
        // once as a non-custom pick. An empty list still opens the dialog.
        if (items.size() == 1) {
            onStampPicked(items.get(0), false);
            return;
        }

        final FragmentManager fragmentManager = handler.getFragment().getParentFragmentManager();
        stampPickerDialog = StampPickerDialog.show(fragmentManager, this);
        // The page index and touch point are stored on the dialog so onEnterMode can match it to
        // its page and recover the point later.
        stampPickerDialog.setPageIndex(pageIndex);
        stampPickerDialog.setTouchPoint(touchPoint);
        stampPickerDialog.setItems(items);
    }

    private void updateCustomStamp(StampPickerItem stampPickerItem) {
        // Does nothing when no dialog is held, for example after the single-stamp shortcut skipped
        // it.
        if (stampPickerDialog != null) {
            stampPickerDialog.setCustomStamp(stampPickerItem);
            stampPickerDialog.showCustomStampCreator();
        }
    }

    @Override
    public void finishStampEditor(boolean removeAnnotation) {
        // Base cleanup runs first, then any held picker is closed.
        super.finishStampEditor(removeAnnotation);

        if (stampPickerDialog != null) {
            // If the stamp picker is currently being presented, we should dismiss it.
            stampPickerDialog.dismiss();
        }
    }
}
