package com.pspdfkit.internal.ui.dialog.stamps;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pspdfkit.R;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.internal.utilities.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog showing available stamps.
 * Use the provided methods to get or set the custom stamp and the list of stamps.
 * <p>
 * Picked stamps are reported through {@link StampPickerDialogListener}.
 */
public class StampPickerDialog extends AppCompatDialogFragment {

    /** Fragment tag for this dialog. */
    public static final String FRAGMENT_TAG = "com.pspdfkit.ui.dialog.stamps.StampPickerDialog.FRAGMENT_TAG";

    /** Default maximum dialog width in dp. */
    private static final int DEFAULT_MAX_WIDTH_DP = 480;

    /** Default maximum dialog height in dp. */
    private static final int DEFAULT_MAX_HEIGHT_DP = 560;

    /**
     * Bundle keys for saving and restoring state. The page index and touch point are stored here
     * as well, so they survive when the dialog is recreated.
     */
    private static final String STATE_STAMPS_LIST = "STATE_STAMPS_LIST";
    private static final String STATE_CUSTOM_STAMP = "STATE_CUSTOM_STAMP";
    private static final String STATE_DATE_SWITCH = "STATE_DATE_SWITCH";
    private static final String STATE_TIME_SWITCH = "STATE_TIME_SWITCH";
    private static final String STATE_STAMP_CREATOR_OPEN = "STATE_STAMP_CREATOR_OPEN";
    private static final String STATE_PAGE_INDEX = "STATE_PAGE_INDEX";
    private static final String STATE_TOUCH_POINT = "STATE_TOUCH_POINT";

    /** @see StampPickerDialogListener */
    @Nullable private StampPickerDialogListener listener;

    /** List of available stamps. */
    @Nullable private List<StampPickerItem> stampPickerItems;

    /** The customStampAnnotation that is used to display, create, edit and save a custom stamp */
    @Nullable private StampPickerItem customStampAnnotation;

    /** Value of the date switch. */
    @Nullable private Boolean dateSwitchState;

    /** Value of the time switch. */
    @Nullable private Boolean timeSwitchState;

    /**
     * Exists only after setupDialog. Until then, the fields below hold any values that were set or
     * restored, and setupDialog passes them to the new layout.
     */
    @Nullable private StampPickerLayout stampPickerLayout;
    private boolean customStampCreatorOpen = false;
    /**
     * -1 means no page index was set. It is also the value restored when no index was saved.
     */
    private int pageIndex = -1;
    @Nullable private PointF touchPoint;

    /**
     * Looks for an existing StampPickerDialog using the FragmentManager.
     *
     * @param fragmentManager FragmentManager to search in.
     * @return StampPickerDialog instance if found, or null otherwise.
     */
    @Nullable
    public static StampPickerDialog findFragment(@NonNull FragmentManager fragmentManager) {
        // The cast assumes the fragment under FRAGMENT_TAG is a StampPickerDialog. Any other
        // fragment type under this tag throws ClassCastException.
        return (StampPickerDialog) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Reuses an existing instance so a second show does not stack a duplicate dialog. A new
     * instance gets an empty arguments bundle.
     */
    @NonNull
    private static StampPickerDialog getInstance(@NonNull final FragmentManager fragmentManager) {
        StampPickerDialog dialog = findFragment(fragmentManager);
        if (dialog == null) {
            dialog = new StampPickerDialog();
            dialog.setArguments(new Bundle());
        }
        return dialog;
    }

    /**
     * getBoolean yields false when a key is absent. So after any restore both switch states are
     * non-null, and setupDialog pushes them into the layout.
     */
    private void onRestoreState(@NonNull final Bundle savedInstanceState) {
        pageIndex = savedInstanceState.getInt(STATE_PAGE_INDEX, -1);
        touchPoint = savedInstanceState.getParcelable(STATE_TOUCH_POINT);
        customStampAnnotation = savedInstanceState.getParcelable(STATE_CUSTOM_STAMP);
        dateSwitchState = savedInstanceState.getBoolean(STATE_DATE_SWITCH);
        timeSwitchState = savedInstanceState.getBoolean(STATE_TIME_SWITCH);
        //noinspection unchecked
        stampPickerItems = savedInstanceState.getParcelableArrayList(STATE_STAMPS_LIST);
        customStampCreatorOpen = savedInstanceState.getBoolean(STATE_STAMP_CREATOR_OPEN);
    }

    /**
     * Inspects {@code fragmentManager}'s current state for the presence of StampPickerDialog instance.
     *
     * @param fragmentManager FragmentManager to inspect.
     * @param listener        StampPickerDialogListener event handler.
     * @return The dialog if it was showing or {@code null} otherwise.
     */
    @Nullable
    public static StampPickerDialog restore(@NonNull final FragmentManager fragmentManager, @NonNull final StampPickerDialogListener listener) {
        // Never creates a dialog. The listener is not part of the saved state, so it must be
        // attached again after recreation or picks go nowhere.
        StampPickerDialog instance = findFragment(fragmentManager);
        if (instance != null) {
            instance.listener = listener;
        }
        return instance;
    }

    /**
     * Shows the existing dialog instance, or creates and shows a new one if none is present.
     *
     * @param fragmentManager FragmentManager to inspect.
     * @param listener        StampPickerDialogListener event handler of stamp pick events.
     * @return The dialog that is showing.
     */
    @NonNull
    public static StampPickerDialog show(@NonNull final FragmentManager fragmentManager, @NonNull final StampPickerDialogListener listener) {
        StampPickerDialog instance = getInstance(fragmentManager);
        instance.listener = listener;
        // Showing a fragment that is already added would fail, so an instance that is already
        // showing only gets its listener replaced.
        if (!instance.isAdded()) {
            instance.show(fragmentManager, FRAGMENT_TAG);
        }
        return instance;
    }

    /**
     * Stamp picker dialog listener interface. Used to return results and events to the owner.
     */
    public interface StampPickerDialogListener {

        /**
         * Called when a stamp is picked.
         */
        void onStampPicked(@NonNull final StampPickerItem item, boolean image);
    }

    /**
     * Reads the field at call time. The layout callback therefore reaches whichever listener was
     * most recently set by show or restore.
     */
    public static StampPickerDialogListener getListener(StampPickerDialog stampPickerDialog) {
        return stampPickerDialog.listener;
    }

    public static StampPickerLayout getLayout(StampPickerDialog stampPickerDialog) {
        return stampPickerDialog.stampPickerLayout;
    }

    /**
     * @return The currently set customStampAnnotation for the Dialog.
     */
    @Nullable
    public StampPickerItem getCustomStamp() {
        // Once the layout exists, it holds the live, possibly edited value. The field only holds
        // what was last set or restored.
        if (stampPickerLayout != null) {
            return stampPickerLayout.getCustomStampAnnotation();
        } else {
            return customStampAnnotation;
        }
    }

    /**
     * @return {@link List} of the currently provided {@link StampPickerItem}s used within the layout.
     */
    public List<StampPickerItem> getItems() {
        // Falls back to the field when there is no layout yet, or when the layout has no items.
        if(stampPickerLayout != null && stampPickerLayout.getItems() != null){
            return stampPickerLayout.getItems();
        }
        return stampPickerItems;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // State is restored before the dialog is built because setupDialog runs after this method
        // and reads the restored fields. setStyle must also come before super.onCreateDialog to
        // take effect.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        setStyle(STYLE_NO_FRAME, R.style.PSPDFKit_Dialog_Light_Panel_Dim);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The page index is always saved. The touch point is saved only when set, otherwise it
        // restores as null.
        outState.putInt(STATE_PAGE_INDEX, pageIndex);
        if(touchPoint != null) {
            outState.putParcelable(STATE_TOUCH_POINT, touchPoint);
        }

        // Save values from layout when it exists, else save the local values
        if(stampPickerLayout != null) {
            outState.putBoolean(STATE_DATE_SWITCH, stampPickerLayout.getDateSwitchState());
            outState.putBoolean(STATE_TIME_SWITCH, stampPickerLayout.getTimeSwitchState());
            outState.putBoolean(STATE_STAMP_CREATOR_OPEN, stampPickerLayout.isCustomStampCreatorOpen());
            outState.putParcelable(STATE_CUSTOM_STAMP, stampPickerLayout.getCustomStampAnnotation());
            // The copy is needed because putParcelableArrayList requires an ArrayList.
            outState.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(stampPickerLayout.getItems()));
        } else {
            // Without a layout, the switch states and the creator flag are not written. On restore
            // they read as false.
            if (customStampAnnotation != null) {
                outState.putParcelable(STATE_CUSTOM_STAMP, customStampAnnotation);
            }
            if (stampPickerItems != null) {
                outState.putParcelableArrayList(STATE_STAMPS_LIST, new ArrayList<>(stampPickerItems));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The maximum size comes from the stamp picker style and defaults to 480x560 dp. The
            // TypedArray is recycled once both values are read.
            TypedArray typedArray = StampPickerLayout.getStampPickerStyle(getContext());
            int height = typedArray.getDimensionPixelSize(R.styleable.pspdf__StampPicker_pspdf__maxHeight,
                    ViewUtils.dpToPx(getContext(), DEFAULT_MAX_HEIGHT_DP));
            int width = typedArray.getDimensionPixelSize(R.styleable.pspdf__StampPicker_pspdf__maxWidth,
                    ViewUtils.dpToPx(getContext(), DEFAULT_MAX_WIDTH_DP));
            typedArray.recycle();

            // Example at density 2: the maximum width is 960 px. On a 720 px wide screen the
            // dialog fills the whole window. On a 2000x1080 screen it is 960 px wide and full
            // height, because 1080 is less than 1120.
            final boolean fullscreen = getResources().getDisplayMetrics().widthPixels < width;
            final boolean fullscreenHeight = getResources().getDisplayMetrics().heightPixels < height;

            dialog.getWindow().setLayout(fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : width,
                    fullscreen || fullscreenHeight ? ViewGroup.LayoutParams.MATCH_PARENT : height);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Replaces the default window background so that only what the layout draws is
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The layout is told only about width-based fullscreen. Height-only stretching does
            // not change its mode.
            if (stampPickerLayout != null) {
                stampPickerLayout.setFullscreen(fullscreen);
            }
        }
    }

    /**
     * Runs after onCreateDialog. Values set before show or restored from state are applied to the
     * freshly created layout here.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Create the layout holding the stamp picker and the custom stamp creator.
        stampPickerLayout = new StampPickerLayout(getContext(), customStampCreatorOpen, new StampPickerLayout.StampPickerLayoutListener() {
            @Override
            public void onBack() {
                // Back first leaves the custom stamp creator and dismisses the dialog only from
                // the picker.
                if (StampPickerDialog.getLayout(StampPickerDialog.this) != null) {
                    if (StampPickerDialog.getLayout(StampPickerDialog.this).isCustomStampCreatorOpen()) {
                        StampPickerDialog.getLayout(StampPickerDialog.this).showStampPicker();
                    } else {
                        StampPickerDialog.this.dismiss();
                    }
                }
            }

            @Override
            public void onStampPicked(@NonNull StampPickerItem item, boolean image) {
                // With no listener attached, the pick is dropped.
                if (StampPickerDialog.getListener(StampPickerDialog.this) != null) {
                    StampPickerDialog.getListener(StampPickerDialog.this).onStampPicked(item, image);
                }
            }
        });

        // Only non-null values override the layout's own defaults.
        if (dateSwitchState != null) {
            stampPickerLayout.setDateSwitchState(dateSwitchState);
        }

        if (timeSwitchState != null) {
            stampPickerLayout.setTimeSwitchState(timeSwitchState);
        }

        if (stampPickerItems != null) {
            stampPickerLayout.setItems(stampPickerItems);
        }

        if (customStampAnnotation != null) {
            stampPickerLayout.setCustomStampAnnotation(customStampAnnotation);
        }

        dialog.setContentView(stampPickerLayout);
    }

    /**
     * Sets the customStampAnnotation that should be used for displaying, creating, editing, and saving the
     * custom stamp.
     *
     * @param customStampAnnotation The custom stamp annotation for the Dialog.
     */
    public void setCustomStamp(@NonNull StampPickerItem customStampAnnotation) {
        // Kept in the field too, so a value set before the layout exists is applied in
        // setupDialog.
        this.customStampAnnotation = customStampAnnotation;
        if (stampPickerLayout != null) {
            stampPickerLayout.setCustomStampAnnotation(customStampAnnotation);
        }
    }

    /**
     * Sets the list of {@link StampPickerItem}s for the dialog.
     *
     * @param stampPickerItems {@link List} of {@link StampPickerItem}s used to populate the created dialog.
     */
    public void setItems(@NonNull List<StampPickerItem> stampPickerItems) {
        this.stampPickerItems = stampPickerItems;
        if (stampPickerLayout != null) {
            stampPickerLayout.setItems(stampPickerItems);
        }
    }

    /**
     * Called to immediately show the custom stamp creator.
     */
    public void showCustomStampCreator() {
        // Does nothing before the layout exists; the request is not queued.
        if (stampPickerLayout != null) {
            stampPickerLayout.showCustomStampCreator();
        }
    }

    /**
     * Returns the page index on which the stamp picker dialog is open
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Sets the page index on which the stamp picker dialog is open
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Sets the touch position on the page on which the stamp picker dialog is open
     */
    public void setTouchPoint(@Nullable PointF touchPoint) {
        this.touchPoint = touchPoint;
    }

    /**
     * Returns the touch position on the page on which the stamp picker dialog is open
     */
    @Nullable
    public PointF getTouchPoint() {
        return touchPoint;
    }

    @Nullable
    public StampPickerLayout getStampPickerLayout() {
        return stampPickerLayout;
    }
}
