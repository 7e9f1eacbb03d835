/*
 * Hosts the custom stamp editor: a title field, a color picker, date and time switches, a preview
 * image and a confirmation button. The current StampPickerItem and a StampAnnotation used to draw
 * the preview are the shared state. Text, switch and color changes each rebuild the item through
 * upgradeCustomStamp and redraw the preview from the annotation. Typed text reaches the layout
 * through RxJava chains built in initCustomStampText, while view callbacks reach the private
 * handlers through the public static dispatch methods. Until setCustomStamp supplies an item, the
 * stamp and preview stay untouched, and a button click hands the item's mutate() result to the
 * listener only when the title is non-empty.
 */
package com.pspdfkit.internal.ui.dialog.stamps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.analytics.h_2;

import com.google.android.datatransport.runtime.scheduling.persistence.f_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.R;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.annotations.stamps.PredefinedStampType;
import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.pspdfkit.internal.annotations.drawing.StampDrawable;
import com.pspdfkit.internal.ui.dialog.rx.ScaleViewOnSubscribe;
import com.pspdfkit.internal.utilities.KeyboardUtils;
import com.pspdfkit.internal.utilities.LocalizationUtils;
import com.pspdfkit.internal.utilities.PresentationUtils;
import com.pspdfkit.internal.utilities.ThemeUtils;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.utilities.listeners.SimpleTextWatcher;
import com.pspdfkit.internal.views.picker.ColorPickerView;

import app.startup.ui.LoginEditorActionListener;

import io.reactivex.rxjava3.core.q_2;
import io.reactivex.rxjava3.core.x_2;
import io.reactivex.rxjava3.internal.operators.observable.g_2;
import io.reactivex.rxjava3.internal.operators.observable.k_2;
import io.reactivex.rxjava3.internal.operators.observable.r_2;
import io.reactivex.rxjava3.schedulers.e_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class CustomStampCreatorLayout extends RelativeLayout {
    private static final int COLOR_PICKER_MARGIN_DP = 16;
    private static final boolean DATE_SWITCH_DEFAULT_STATE = true;
    private static final int MAX_TITLE_LENGTH = 40;
    private static final boolean TIME_SWITCH_DEFAULT_STATE = true;
    private static final int VIEW_TRANSITION_DURATION_MS = 200;
    /**
     * Read from the stamp picker style, defaulting to -1 when the attribute is absent; it is
     * reused by roundCornersIfNecessary.
     */
    @ColorInt
    private int backgroundColor;
    @NonNull
    private EditText customStampText;

    @NonNull
    private Switch dateSwitch;

    @NonNull
    private FloatingActionButton floatingActionButton;
    /**
     * May be null, in which case a click on the confirmation button does nothing.
     */
    @Nullable
    private final StampCreatorLayoutListener listener;

    @NonNull
    private ImageView stampImageView;

    /**
     * Stays null until setCustomStamp is called; each text, date or color update replaces it with
     * a newly built item rather than changing it in place.
     */
    @Nullable
    private StampPickerItem stampPickerItem;

    @NonNull
    private Switch timeSwitch;

    @NonNull
    private ColorPickerView colorPickerView;

    /**
     * Created on first preview and then reused, so a color picked in onColorPicked survives later
     * text and date edits. replaceTextCustomStamp reads the new item's text color from this
     * annotation.
     */
    @Nullable
    private StampAnnotation annotation = null;

    public interface StampCreatorLayoutListener {
        void onStampCreated(@NonNull StampPickerItem stampPickerItem);
    }

    /**
     * init() runs before any stamp is set, so stampPickerItem is still null while the views are
     * wired up.
     */
    public CustomStampCreatorLayout(@NonNull Context context, @Nullable StampCreatorLayoutListener stampCreatorLayoutListener) {
        super(context);
        this.listener = stampCreatorLayoutListener;
        init();
    }

    /**
     * Callers pass trimmed text, so a title of only spaces, for example "   " trimmed to "", hides
     * the button just like null does.
     */
    private void confirmationFabVisibility(@Nullable String text, boolean animate) {
        if (TextUtils.isEmpty(text)) {
            hideConfirmationFAB(animate);
        } else {
            showConfirmationFAB(animate);
        }
    }

    /**
     * Returns null when no item is set, which clears the preview image. recreateAnnotation is true
     * only from setCustomStamp, so a newly set item gets a fresh annotation while later edits
     * reuse the existing one.
     */
    private StampDrawable createStampDrawable(@Nullable String title, @Nullable String subtitle, boolean recreateAnnotation) {
        StampPickerItem stampPickerItem = this.stampPickerItem;
        if (stampPickerItem == null) {
            return null;
        }
        if (this.annotation == null || recreateAnnotation) {
            this.annotation = stampPickerItem.createStampAnnotation(0);
        }
        this.annotation.setTitle(title);
        this.annotation.setSubtitle(subtitle);
        StampDrawable stampDrawable = new StampDrawable(getContext(), this.annotation);
        RectF boundingBox = this.annotation.getBoundingBox();
        // sort() swaps flipped edges so width() and height() are not negative; a box with top 100
        // and bottom 0 has height -100 before sorting and 100 after.
        boundingBox.sort();
        // The bounding box size is treated as dp and converted to pixels to give the drawable its
        // intrinsic size.
        stampDrawable.setIntrinsicSize((int) ViewUtils.dpToPx(getContext(), boundingBox.width()), (int) ViewUtils.dpToPx(getContext(), boundingBox.height()));
        return stampDrawable;
    }

    private StampDrawable createStampDrawable(@Nullable String title, @Nullable String subtitle) {
        return createStampDrawable(title, subtitle, false);
    }

    /**
     * Uses the styled accept icon, falling back to pspdf__ic_done. If that lookup yields null, the
     * default icon is loaded already colored; otherwise the found drawable is tinted with
     * iconColor.
     */
    private Drawable getCustomStampAcceptIcon(TypedArray typedArray, int iconColor) {
        Drawable drawable = ViewUtils.getDrawable(getContext(), typedArray.getResourceId(R.styleable.pspdf__StampPicker_pspdf__acceptCustomStampIcon, R.drawable.pspdf__ic_done));
        return drawable == null ? ViewUtils.getDrawable(getContext(), R.drawable.pspdf__ic_done, iconColor) : ViewUtils.tintDrawable(drawable, iconColor);
    }

    /**
     * Maps the two switches to the stamp subtitle: both off gives null, date only gives the
     * localized date, time only gives the localized time, and both on gives date and time
     * together.
     */
    @Nullable
    private String getDate() {
        if (!this.dateSwitch.isChecked() && !this.timeSwitch.isChecked()) {
            return null;
        }
        if (this.dateSwitch.isChecked() && !this.timeSwitch.isChecked()) {
            return LocalizationUtils.getLocalizedDate(getContext());
        }
        if (!this.dateSwitch.isChecked() && this.timeSwitch.isChecked()) {
            return LocalizationUtils.getLocalizedTime(getContext());
        }
        return LocalizationUtils.getLocalizedDateTime(getContext());
    }

    private q_2 getTextWatcherObservable(@NonNull EditText editText) {
        h_2 onSubscribe = new h_2(this, editText, 25);
        return new io.reactivex.rxjava3.internal.operators.observable.h_2(onSubscribe, 0);
    }

    @SuppressLint({"RestrictedApi"})
    private void hideConfirmationFAB(boolean animate) {
        // Returning early keeps repeated calls from
        // restarting the animation.
        if (this.floatingActionButton.getVisibility() == View.GONE) {
            return;
        }
        if (animate) {
            scaleDownView(this.floatingActionButton).g();
            return;
        }
        this.floatingActionButton.clearAnimation();
        this.floatingActionButton.setVisibility(View.GONE);
    }

    /**
     * The order here matters. The accept icon must be resolved before recycle() because it reads
     * the same TypedArray. The layout must be inflated before any findViewById call. Both the text
     * field and the button must exist before the initial visibility check.
     */
    private void init() {
        TypedArray stampPickerStyle = StampPickerLayout.getStampPickerStyle(getContext());
        this.backgroundColor = stampPickerStyle.getColor(R.styleable.pspdf__StampPicker_pspdf__backgroundColor, -1);
        int textColor = stampPickerStyle.getColor(R.styleable.pspdf__StampPicker_pspdf__textColor, ContextCompat.getColor(getContext(), R.color.pspdf__color_gray_dark));
        int hintColor = stampPickerStyle.getColor(R.styleable.pspdf__StampPicker_pspdf__hintColor, ContextCompat.getColor(getContext(), R.color.pspdf__color_gray));
        int acceptIconColor = stampPickerStyle.getColor(R.styleable.pspdf__StampPicker_pspdf__acceptCustomStampIconColor, -1);
        int acceptIconBackgroundColor = stampPickerStyle.getColor(R.styleable.pspdf__StampPicker_pspdf__acceptCustomStampIconBackgroundColor, ThemeUtils.getThemeColor(getContext(), androidx.appcompat.R.attr.colorAccent));
        Drawable customStampAcceptIcon = getCustomStampAcceptIcon(stampPickerStyle, acceptIconColor);
        stampPickerStyle.recycle();
        initRootLayout();
        this.stampImageView = (ImageView) findViewById(R.id.pspdf__custom_stamp_creator_dialog_image);
        initCustomStampText(textColor, hintColor);
        initColorPickerView((LinearLayout) findViewById(R.id.pspdf__custom_stamp_creator_dialog_linear_container));
        initDateAndTimeSwitches(textColor);
        initFab(acceptIconBackgroundColor, customStampAcceptIcon);
        // Runs without animation, so the button is hidden at once when the inflated field's
        // trimmed text is empty.
        confirmationFabVisibility(this.customStampText.getText().toString().trim(), false);
        upgradeCustomStampDateTime();
    }

    private void initColorPickerView(LinearLayout linearLayout) {
        // stampPickerItem is still null during init, so the preselection below takes effect only
        // if this runs after a stamp is set; setCustomStamp selects the color itself.
        this.colorPickerView = new ColorPickerView(getContext(), PresentationUtils.ANNOTATION_PICKER_DEFAULT_CUSTOM_STAMP_COLORS, false);
        this.colorPickerView.setId(R.id.pspdf__custom_stamp_creator_dialog_color_picker);
        StampPickerItem stampPickerItem = this.stampPickerItem;
        if (stampPickerItem != null && stampPickerItem.getTextColor() != null) {
            this.colorPickerView.setSelectedColor(this.stampPickerItem.getTextColor());
        }
        this.colorPickerView.setShowSelectionIndicator(true);
        this.colorPickerView.setOnColorPickedListener(new f_2(this, 13));
        // -1 is MATCH_PARENT for both width and height. The 16 dp margin is applied to the left,
        // top and right, with no bottom margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        int dpToPx = ViewUtils.dpToPx(getContext(), 16);
        layoutParams.setMargins(dpToPx, dpToPx, dpToPx, 0);
        this.colorPickerView.setLayoutParams(layoutParams);
        // Index 1 places the picker as the second child of the inflated container.
        linearLayout.addView(this.colorPickerView, 1);
    }

    private void initCustomStampText(int textColor, int hintColor) {
        EditText editText = (EditText) findViewById(R.id.pspdf__custom_stamp_creator_dialog_text);
        this.customStampText = editText;
        // Input beyond 40 characters is cut off by the filter, whether typed or pasted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        this.customStampText.setOnEditorActionListener(new LoginEditorActionListener(this, 1));
        // Each emitted text string reaches two StampTextConsumer instances: index 0 is attached
        // directly, and index 1 is attached after the k_2 stage built with a millisecond unit and
        // the e_2.b scheduler.
        q_2 textObservable = getTextWatcherObservable(this.customStampText).i(io.reactivex.rxjava3.android.schedulers.b_2.a());
        StampTextConsumer stampTextConsumer = new StampTextConsumer(this, 0);
        io.reactivex.rxjava3.internal.functions.b_2 action = io.reactivex.rxjava3.internal.functions.g_2.c;
        r_2 textChanges = textObservable.b(stampTextConsumer, action);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        x_2 scheduler = e_2.b;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        new k_2(textChanges, unit, scheduler).l(new StampTextConsumer(this, 1), io.reactivex.rxjava3.internal.functions.g_2.e, action);
        this.customStampText.setTextColor(textColor);
        this.customStampText.setHintTextColor(hintColor);
    }

    /**
     * Both switches start checked, so by default the subtitle holds both date and time.
     */
    private void initDateAndTimeSwitches(int textColor) {
        Switch dateSwitchView = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_date_switch);
        this.dateSwitch = dateSwitchView;
        dateSwitchView.setChecked(true);
        this.dateSwitch.setOnCheckedChangeListener(new StampCreatorCheckListener(this, 0));
        resetPrimaryTextColor(this.dateSwitch, textColor);
        Switch timeSwitchView = (Switch) findViewById(R.id.pspdf__custom_stamp_creator_dialog_color_time_switch);
        this.timeSwitch = timeSwitchView;
        timeSwitchView.setChecked(true);
        this.timeSwitch.setOnCheckedChangeListener(new StampCreatorCheckListener(this, 1));
        resetPrimaryTextColor(this.timeSwitch, textColor);
    }

    private void initFab(int tintColor, Drawable drawable) {
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.pspdf__custom_stamp_creator_dialog_floating_button);
        this.floatingActionButton = floatingActionButton;
        floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(tintColor));
        this.floatingActionButton.setImageDrawable(drawable);
        this.floatingActionButton.setOnClickListener(new androidx.mediarouter.app.a_2(this, 26));
    }

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this view,
     * which lets the later findViewById calls on this view find them.
     */
    private void initRootLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setBackgroundColor(this.backgroundColor);
        LayoutInflater.from(getContext()).inflate(R.layout.pspdf__custom_stamp_creator_layout, this, true);
    }

    // Static entry points invoked by the listener classes.
    public static void dispatchDateSwitchChecked(CustomStampCreatorLayout layout, CompoundButton compoundButton, boolean isChecked) {
        layout.onDateSwitchChecked(compoundButton, isChecked);
    }

    public static void dispatchConfirmationFabClicked(CustomStampCreatorLayout layout, View view) {
        layout.onConfirmationFabClicked(view);
    }

    /**
     * upgradeCustomStampText declares Throwable, so any failure is rethrown through sneakyThrow
     * unchanged instead of being wrapped.
     */
    public static void dispatchCustomStampTextChanged(CustomStampCreatorLayout layout, String text) {
        try {
            layout.upgradeCustomStampText(text);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static boolean dispatchCustomStampEditorAction(CustomStampCreatorLayout layout, TextView textView, int actionId, KeyEvent keyEvent) {
        return layout.onCustomStampEditorAction(textView, actionId, keyEvent);
    }

    public static void dispatchTimeSwitchChecked(CustomStampCreatorLayout layout, CompoundButton compoundButton, boolean isChecked) {
        layout.onTimeSwitchChecked(compoundButton, isChecked);
    }

    /**
     * Same rethrow pattern as the text dispatcher: a throwable from subscribeTextWatcher
     * propagates as is.
     */
    public static void dispatchTextWatcherSubscribed(CustomStampCreatorLayout layout, EditText editText, g_2 emitter) {
        try {
            layout.subscribeTextWatcher(editText, emitter);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static void dispatchColorPicked(CustomStampCreatorLayout layout, ColorPickerView colorPickerView, int color) {
        layout.onColorPicked(colorPickerView, color);
    }

    public static void dispatchConfirmationFabTextChanged(CustomStampCreatorLayout layout, String text) {
        try {
            layout.updateConfirmationFab(text);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Each subscription attaches its own watcher, which emits the whole current text, not just the
     * changed part, after every edit.
     */
    private void subscribeTextWatcher(EditText editText, final io.reactivex.rxjava3.core.r_2 emitter) throws Throwable {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ((g_2) emitter).onNext(editable.toString());
            }
        });
    }

    /**
     * Picks are ignored until a preview annotation exists. The color is stored on the annotation
     * first, so the rebuilt item takes it as its text color, while the current subtitle is kept.
     */
    private void onColorPicked(ColorPickerView colorPickerView, int color) {
        Annotation annotation = this.annotation;
        if (annotation == null) {
            return;
        }
        annotation.setColor(color);
        upgradeCustomStamp(this.customStampText.getText().toString().trim(), this.stampPickerItem.getSubtitle());
    }

    /**
     * Any editor action, whatever its actionId, hides the keyboard and clears focus; returning
     * true reports the action as handled.
     */
    private boolean onCustomStampEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        KeyboardUtils.hideKeyboard(this.customStampText);
        this.customStampText.clearFocus();
        return true;
    }

    /**
     * Does nothing before a stamp is set. The title is trimmed, and the subtitle is carried over
     * from the current item.
     */
    private void upgradeCustomStampText(String text) throws Throwable {
        if (this.stampPickerItem != null) {
            upgradeCustomStamp(text.trim(), this.stampPickerItem.getSubtitle());
        }
    }

    /**
     * Animated, unlike the non-animated calls from init and setCustomStamp.
     */
    private void updateConfirmationFab(String text) throws Throwable {
        confirmationFabVisibility(text.trim(), true);
    }

    private void onDateSwitchChecked(CompoundButton compoundButton, boolean isChecked) {
        upgradeCustomStampDateTime();
    }

    private void onTimeSwitchChecked(CompoundButton compoundButton, boolean isChecked) {
        upgradeCustomStampDateTime();
    }

    /**
     * Needs a listener, an item and a title that is neither null nor empty; if any is missing the
     * click is dropped silently.
     */
    private void onConfirmationFabClicked(View view) {
        StampCreatorLayoutListener stampCreatorLayoutListener = this.listener;
        if (stampCreatorLayoutListener == null) {
            return;
        }
        StampPickerItem stampPickerItem = this.stampPickerItem;
        if (stampPickerItem == null || TextUtils.isEmpty(stampPickerItem.getTitle())) {
            return;
        }
        stampCreatorLayoutListener.onStampCreated(this.stampPickerItem.mutate());
    }

    /**
     * The same color is given for the enabled state and for EMPTY_STATE_SET, which matches any
     * state, so the label keeps one color whether the switch is enabled or not.
     */
    private void resetPrimaryTextColor(Switch switchView, int color) {
        switchView.setTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, RelativeLayout.EMPTY_STATE_SET}, new int[]{color, color}));
    }

    private io.reactivex.rxjava3.core.b_2 scaleDownView(@NonNull View view) {
        ScaleViewOnSubscribe scaleViewOnSubscribe = new ScaleViewOnSubscribe(view, ScaleViewOnSubscribe.ScaleType.SCALE_DOWN, 100L);
        return new io.reactivex.rxjava3.internal.operators.completable.g_2(scaleViewOnSubscribe, 0).j(io.reactivex.rxjava3.android.schedulers.b_2.a());
    }

    private io.reactivex.rxjava3.core.b_2 scaleUpView(@NonNull View view) {
        ScaleViewOnSubscribe scaleViewOnSubscribe = new ScaleViewOnSubscribe(view, ScaleViewOnSubscribe.ScaleType.SCALE_UP, 100L);
        return new io.reactivex.rxjava3.internal.operators.completable.g_2(scaleViewOnSubscribe, 0).j(io.reactivex.rxjava3.android.schedulers.b_2.a());
    }

    /**
     * Mirrors hideConfirmationFAB: it returns early when the button is already visible, so
     * repeated calls while typing do not restart the animation.
     */
    @SuppressLint({"RestrictedApi"})
    private void showConfirmationFAB(boolean animate) {
        if (this.floatingActionButton.getVisibility() == View.VISIBLE) {
            return;
        }
        if (animate) {
            scaleUpView(this.floatingActionButton).g();
            return;
        }
        this.floatingActionButton.clearAnimation();
        this.floatingActionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new CUSTOM item with the given title and subtitle. It keeps the previous default
     * PDF width and height and takes its text color from the annotation. It returns null if either
     * the item or the annotation is missing, and upgradeCustomStamp stores that null.
     */
    private StampPickerItem replaceTextCustomStamp(@Nullable String title, @Nullable String subtitle) {
        if (this.stampPickerItem == null || this.annotation == null) {
            return null;
        }
        return StampPickerItem.fromPredefinedType(getContext(), PredefinedStampType.CUSTOM).withTitle(title).withSubtitle(subtitle).withSize(this.stampPickerItem.getDefaultPdfWidth(), this.stampPickerItem.getDefaultPdfHeight()).withTextColor(this.annotation.getColor()).build();
    }

    /**
     * The item is replaced before the preview is drawn. The preview itself comes from the reused
     * annotation, which gets the same title and subtitle.
     */
    private void upgradeCustomStamp(@Nullable String title, @Nullable String subtitle) {
        this.stampPickerItem = replaceTextCustomStamp(title, subtitle);
        this.stampImageView.setImageDrawable(createStampDrawable(title, subtitle));
    }

    /**
     * Keeps the title and swaps the subtitle for the switch-derived date string; for example, date
     * on and time off yields just the localized date.
     */
    private void upgradeCustomStampDateTime() {
        if (this.stampPickerItem != null) {
            String date = getDate();
            upgradeCustomStamp(this.stampPickerItem.getTitle(), date);
            this.stampImageView.setImageDrawable(createStampDrawable(this.stampPickerItem.getTitle(), this.stampPickerItem.getSubtitle()));
        }
    }

    /**
     * Calling setText fires afterTextChanged on the attached watcher, so the trimmed title also
     * travels through the text-change chain again.
     */
    private void upgradeEditText() {
        StampPickerItem stampPickerItem = this.stampPickerItem;
        if (stampPickerItem == null || stampPickerItem.getTitle() == null) {
            return;
        }
        this.customStampText.setText(this.stampPickerItem.getTitle().trim());
    }

    public boolean getDateSwitchState() {
        return this.dateSwitch.isChecked();
    }

    /**
     * Can be null until setCustomStamp has been called.
     */
    public StampPickerItem getCustomStamp() {
        return this.stampPickerItem;
    }

    public boolean getTimeSwitchState() {
        return this.timeSwitch.isChecked();
    }

    /**
     * When skipRounding is true, a flat background color is used. Otherwise the eight-entry radii
     * array passes zero for its first four values and cornerRadius for its last four.
     */
    public void roundCornersIfNecessary(boolean skipRounding, int cornerRadius) {
        if (skipRounding) {
            setBackgroundColor(this.backgroundColor);
        } else {
            ViewUtils.setRoundedCornersBackground(this, this.backgroundColor, new float[]{0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        }
    }

    /**
     * Order matters here. The preview is rebuilt with recreateAnnotation set to true before
     * upgradeCustomStampDateTime, so replaceTextCustomStamp finds an annotation and does not
     * return null. The date update uses the current switch states. Forcing the switches on
     * afterwards fires their listeners only for a switch that was off, which recomputes the
     * subtitle once more.
     */
    public void setCustomStamp(@NonNull StampPickerItem stampPickerItem) {
        this.stampPickerItem = stampPickerItem;
        if (stampPickerItem.getTextColor() != null) {
            this.colorPickerView.setSelectedColor(stampPickerItem.getTextColor().intValue());
        }
        this.stampImageView.setImageDrawable(createStampDrawable(stampPickerItem.getTitle(), stampPickerItem.getSubtitle(), true));
        upgradeCustomStampDateTime();
        upgradeEditText();
        this.dateSwitch.setChecked(true);
        this.timeSwitch.setChecked(true);
        // Updates the button without animation, based on the text that upgradeEditText just wrote
        // into the field.
        confirmationFabVisibility(this.customStampText.getText().toString().trim(), false);
    }

    /**
     * Changing the state fires the checked listener and recomputes the subtitle; setting the
     * switch to its current state fires nothing.
     */
    public void setDateSwitchState(boolean checked) {
        this.dateSwitch.setChecked(checked);
    }

    public void setTimeSwitchState(boolean checked) {
        this.timeSwitch.setChecked(checked);
    }

    /**
     * Focus is requested first so the keyboard opens for this field.
     */
    public void showKeyboard() {
        this.customStampText.requestFocus();
        KeyboardUtils.showKeyboard(this.customStampText);
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
