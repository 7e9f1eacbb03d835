/*
 * Provides the reader's settings panel: theme and typeface spinners, a brightness checkbox and
 * seek bar, font size buttons and three margin toggles. onFinishInflate looks up these child views
 * and attaches their listeners, except in the layout editor, and records the hosting
 * ReaderActivity if there is one. Static handler methods send font size and margin changes to the
 * settings listener, cast to ReaderSettingsController, and keep the margin toggles mutually
 * exclusive. Brightness changes go to the brightness listener, cast to BrightnessController.
 * applyTheme recolors the labels, buttons, checkbox and spinners and syncs the theme spinner with
 * the session's theme, so it needs inflation to have finished.
 */
package com.calvano.digital.library.mobile.android.gui.reader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import brightness.Brightness;
import brightness.BrightnessState;
import com.bravato.BorrowBoxLibrary.R;
import inject.BrightnessPrefs;
import inject.Injector;
import logging.AppLogger;

public class ReaderSettingsView extends RelativeLayout implements ThemeAware {
    /**
     * Assigned 0 in the static initializer at the end of the class.
     */
    public static final int DEFAULT_MODE;

    private Spinner themeSpinner;
    private TextView themeLabel;
    private ItemAdapter<ThemeOption> themeAdapter;
    private ThemeOption[] themeOptions;
    /**
     * These are the spinner's entries, and an index into this array is the typeface selection;
     * loadFontStyle maps stored indexes past the three entries back to 0.
     */
    final String[] typeFaces = new String[]{"Arial", "Times New Roman", "Dyslexic"};
    private ItemAdapter<String> typeFaceAdapter;
    Spinner typeFaceSpinner;
    private TextView typeFaceLabel;
    private TextView brightnessLabel;
    AppCompatCheckBox brightnessCheckBox;
    SeekBar brightnessSeekBar;
    private Button fontDecButton;
    private Button fontIncButton;
    private ToggleButton marginNarrowButton;
    private ToggleButton marginNormalButton;
    private ToggleButton marginWideButton;
    private GradientDrawable background;

    /**
     * Null when the view's context is not a ReaderActivity, in which case applyTheme skips theme
     * syncing and loadFontStyle falls back to stored settings.
     */
    private ReaderActivity activity;
    private BrightnessListener brightnessListener;
    SettingsListener settingsListener;

    public ReaderSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReaderSettingsView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The background is a flat fill in the reader background color with a one-pixel border in
        // the foreground color and square corners; applyTheme later changes only its fill color.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.reader_old_background));
        gradientDrawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.reader_old_foreground));
        gradientDrawable.setCornerRadius(0f);
        background = gradientDrawable;
        setBackgroundDrawable(background);

        // In the layout editor no child views are looked up, so the widget fields stay null there.
        if (!isInEditMode()) {
            this.activity = (getContext() instanceof ReaderActivity ? (ReaderActivity) getContext() : null);
            AppLogger.debug("ReaderSettingsView", "init theme spinner");

            this.themeLabel = ((TextView) findViewById(R.id.reader_settings_theme_label));
            this.themeSpinner = ((Spinner) findViewById(R.id.reader_settings_theme_spinner));
            // The order of these options defines the spinner positions, which applyTheme relies on
            // when it maps the session's theme id to a position.
            this.themeOptions = new ThemeOption[]{new ThemeOption("paper-theme"), new ThemeOption("default-theme"), new ThemeOption("parchment-theme"), new ThemeOption("night-theme")};

            this.themeAdapter = new ItemAdapter<>(ReaderSettingsView.this.getContext(), R.layout.reader_settings_spinner_item, this.themeOptions);
            themeSpinner.setAdapter(this.themeAdapter);
            themeSpinner.setOnItemSelectedListener(new ThemeSelectListener(this));
            this.typeFaceLabel = ((TextView) findViewById(R.id.reader_settings_typeface_label));
            this.typeFaceSpinner = ((Spinner) findViewById(R.id.reader_settings_typeface_spinner));
            this.typeFaceAdapter = new ItemAdapter<>(ReaderSettingsView.this.getContext(), R.layout.reader_settings_spinner_item, this.typeFaces);
            this.typeFaceSpinner.setAdapter(this.typeFaceAdapter);

            final FontStyleLoader fontStyleLoader = new FontStyleLoader(getContext());
            // Font style loading starts on a separate thread while the rest of the setup
            // continues, and the typeface listener gets the same loader.
            new Thread(new FontStyleLoadRunnable(this, fontStyleLoader)).start();
            this.typeFaceSpinner.setOnItemSelectedListener(new TypeFaceSelectListener(this, fontStyleLoader));
            this.brightnessLabel = ((TextView) findViewById(R.id.reader_settings_brightness_label));
            this.brightnessCheckBox = ((AppCompatCheckBox) findViewById(R.id.reader_settings_brightness_checkbox));
            this.brightnessCheckBox.setOnCheckedChangeListener(new BrightnessCheckListener(this));

            this.brightnessSeekBar = ((SeekBar) findViewById(R.id.reader_settings_brightness_seekbar));
            // Until setOnBrightnessChangedListener loads the stored state, the seek bar starts at
            // full progress and is enabled only when automatic brightness is off.
            this.brightnessSeekBar.setEnabled(!this.brightnessCheckBox.isChecked());
            this.brightnessSeekBar.setProgress(this.brightnessSeekBar.getMax());
            this.brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
            this.fontDecButton = ((Button) findViewById(R.id.reader_settings_fontsize_dec_button));
            this.fontDecButton.setOnClickListener(new ButtonClickListener(this, 1));
            // Drawable alpha runs from 0 to 255, so 89 leaves the button backgrounds at about 35
            // percent opacity.
            this.fontDecButton.getBackground().setAlpha(89);
            this.fontIncButton = ((Button) findViewById(R.id.reader_settings_fontsize_inc_button));
            this.fontIncButton.setOnClickListener(new ToggleClickListener(this, 0));
            this.fontIncButton.getBackground().setAlpha(89);
            this.marginNarrowButton = ((ToggleButton) findViewById(R.id.reader_settings_margin_narrow_button));
            this.marginNarrowButton.setOnClickListener(new ButtonClickListener(this, 2));
            this.marginNormalButton = ((ToggleButton) findViewById(R.id.reader_settings_margin_normal_button));
            this.marginNormalButton.setOnClickListener(new ButtonClickListener(this, 0));
            this.marginWideButton = ((ToggleButton) findViewById(R.id.reader_settings_margin_wide_button));
            this.marginWideButton.setOnClickListener(new ToggleClickListener(this, 1));
        }
        // Setting any click listener makes the view clickable; this one is set outside the
        // edit-mode branch, so it also applies in the layout preview.
        setOnClickListener(EmptyClickListener.INSTANCE);
    }

    public static void loadFontStyle(ReaderSettingsView readerSettingsView, final FontStyleLoader fontStyleLoader) {
        // With a host activity the loader resolves the style from the reader context and reports
        // back through FontStyleCallback; otherwise a saved spinner index is used.
        if (readerSettingsView.activity != null) {
            fontStyleLoader.load(readerSettingsView.activity.readerContext, new FontStyleCallback(readerSettingsView));
        } else {
            int pos = fontStyleLoader.getSettings().getInt(0, "FontStyleSpinnerSelection");
            // A stored index at or past the three typefaces, say 5, falls back to 0.
            int currFontInd = (pos < readerSettingsView.typeFaces.length) ? pos : 0;
            // The selection is posted to the main looper so the spinner changes on the UI thread,
            // whatever thread calls this method.
            new Handler(Looper.getMainLooper()).post(new FontStyleSelectRunnable(readerSettingsView, currFontInd));
        }
    }

    /**
     * Sets all three toggles at once, and every caller passes exactly one true.
     */
    private void setMarginChecked(boolean narrow, boolean normal, boolean wide) {
        marginNarrowButton.setChecked(narrow);
        marginNormalButton.setChecked(normal);
        marginWideButton.setChecked(wide);
    }

    public Button getBtnDecFontsize() {
        return fontDecButton;
    }

    public Button getBtnIncFontsize() {
        return fontIncButton;
    }

    public ToggleButton getBtnMarginNarrow() {
        return marginNarrowButton;
    }

    public ToggleButton getBtnMarginNormal() {
        return marginNormalButton;
    }

    public ToggleButton getBtnMarginWide() {
        return marginWideButton;
    }

    public Spinner getSpTheme() {
        return this.themeSpinner;
    }

    public Spinner getSpTypeFace() {
        return this.typeFaceSpinner;
    }

    public static void selectTypeFace(ReaderSettingsView settingsView, int typeFaceId) {
        // The spinner is null until onFinishInflate has run outside edit mode, and until then the
        // call does nothing.
        if (settingsView.typeFaceSpinner != null) {
            settingsView.typeFaceSpinner.setSelection(typeFaceId);
        }
    }

    public TextView getTvTypeFaceLabel() {
        return this.typeFaceLabel;
    }

    public TextView getTvThemeLabel() {
        return this.themeLabel;
    }

    @Override
    public void applyTheme(ThemeStyle style) {
        // bgValue counts the option's position during the scan; the spinner moves only with a host
        // activity and only when the matching position differs from the current selection.
        int bgValue = 0;
        for (ThemeOption option : this.themeOptions) {
            if (activity != null && option.themeId.equals(activity.getAppState().getSession().getSettings().getThemeId())
                    && themeSpinner.getSelectedItemPosition() != bgValue) {
                themeSpinner.setSelection(bgValue);
                break;
            }
            bgValue++;
        }
        // The style supplies color resource ids, which are resolved against this view's context.
        int bgColor = ContextCompat.getColor(getContext(), style.getBackgroundColor());
        int fgColor = ContextCompat.getColor(getContext(), style.getTextColor());

        background.setColor(bgColor);
        themeLabel.setTextColor(fgColor);
        this.themeAdapter.applyTheme(style);
        this.typeFaceLabel.setTextColor(fgColor);
        this.typeFaceAdapter.applyTheme(style);
        this.brightnessLabel.setTextColor(fgColor);
        this.brightnessCheckBox.setTextColor(fgColor);
        CompoundButtonCompat.setButtonTintList(this.brightnessCheckBox, ColorStateList.valueOf(fgColor));
        ViewCompat.setBackgroundTintList(brightnessCheckBox, ColorStateList.valueOf(fgColor));
        ViewCompat.setBackgroundTintList(themeSpinner, ColorStateList.valueOf(fgColor));
        ViewCompat.setBackgroundTintList(typeFaceSpinner, ColorStateList.valueOf(fgColor));
        fontDecButton.setTextColor(fgColor);
        fontIncButton.setTextColor(fgColor);
        marginNarrowButton.setTextColor(fgColor);
        marginNormalButton.setTextColor(fgColor);
        marginWideButton.setTextColor(fgColor);
        // The item view each spinner is currently showing also gets the theme's text and
        // background colors, and item views that are not TextViews are left alone.
        View selectedTypefaceView = typeFaceSpinner.getSelectedView();
        if (selectedTypefaceView instanceof TextView) {
            styleTextView((TextView)selectedTypefaceView, style);
        }
        View selectedThemeView = themeSpinner.getSelectedView();
        if (selectedThemeView instanceof TextView) {
            styleTextView((TextView)selectedThemeView, style);
        }
    }

    void styleTextView(TextView textView, ThemeStyle themeStyle) {
        int textColor = ContextCompat.getColor(getContext(), themeStyle.getTextColor());
        int bgColor = ContextCompat.getColor(getContext(), themeStyle.getBackgroundColor());
        textView.setTextColor(textColor);
        textView.setBackgroundColor(bgColor);
    }

    public void selectMargin(int margin) {
        // Margin values map 4 to narrow, 0 to wide and any other value to normal, matching the
        // values the three click handlers send: 4, 2 and 0.
        if (margin == 4) {
            setMarginChecked(true, false, false);
        } else if (margin == 0) {
            setMarginChecked(false, false, true);
        } else {
            setMarginChecked(false, true, false);
        }
    }

    public static void onFontSizeIncrease(ReaderSettingsView readerSettingsView, View view) {
        // Nothing happens until setOnSettingsChangedListener has supplied a listener; the step is
        // +1 here and -1 in the decrease handler.
        if (readerSettingsView.settingsListener != null) {
            ((ReaderSettingsController)readerSettingsView.settingsListener).changeFontSize(1);
        }
    }

    public static void onFontSizeDecrease(ReaderSettingsView readerSettingsView, View view) {
        if (readerSettingsView.settingsListener != null) {
            ((ReaderSettingsController)readerSettingsView.settingsListener).changeFontSize(-1);
        }
    }

    public static void onMarginNarrowClick(ReaderSettingsView readerSettingsView, View view) {
        if (readerSettingsView.settingsListener != null) {
            ((ReaderSettingsController)readerSettingsView.settingsListener).changeMargin(4);
            // The toggles are set explicitly after the change so that exactly one margin button
            // stays checked, whichever one was tapped.
            boolean narrow = true;
            boolean normal = false;
            boolean wide = false;
            readerSettingsView.setMarginChecked(narrow, normal, wide);
        }
    }

    public static void onMarginNormalClick(ReaderSettingsView readerSettingsView, View view) {
        if (readerSettingsView.settingsListener != null) {
            ((ReaderSettingsController)readerSettingsView.settingsListener).changeMargin(2);
            boolean narrow = false;
            boolean normal = true;
            boolean wide = false;
            readerSettingsView.setMarginChecked(narrow, normal, wide);
        }
    }

    public static void onMarginWideClick(ReaderSettingsView readerSettingsView, View view) {
        if (readerSettingsView.settingsListener != null) {
            ((ReaderSettingsController)readerSettingsView.settingsListener).changeMargin(0);

            boolean narrow = false;
            boolean normal = false;
            boolean wide = true;
            readerSettingsView.setMarginChecked(narrow, normal, wide);
        }
    }

    public void setOnBrightnessChangedListener(BrightnessListener brightnessListener) {
        this.brightnessListener = brightnessListener;

        // Loads the saved brightness, shows it on the checkbox and seek bar, and reports it to the
        // new listener right away. The progress is truncated, so a level of 0.375 on a bar with a
        // maximum of 100 gives 37.
        BrightnessState state = Injector.get(this.activity, BrightnessPrefs.class).load();
        boolean auto = Brightness.isAutomatic(state);
        float level = Brightness.getLevel(state);
        this.brightnessCheckBox.setChecked(auto);
        this.brightnessSeekBar.setProgress((int) (this.brightnessSeekBar.getMax() * level));
        if (this.brightnessListener != null) {
            ((BrightnessController) this.brightnessListener).onBrightnessChanged(auto, level);
        }
    }

    public void setOnSettingsChangedListener(SettingsListener settingsListener) {
        // The handlers ignore clicks until this is set, and they cast the listener to
        // ReaderSettingsController, so it must be one.
        this.settingsListener = settingsListener;
    }

    public static void onBrightnessCheckedChanged(ReaderSettingsView readerSettingsView, CompoundButton buttonView, boolean isChecked) {
        // The seek bar can be used only while automatic brightness is off.
        readerSettingsView.brightnessSeekBar.setEnabled(!isChecked);
        readerSettingsView.notifyBrightnessChanged();
    }

    void notifyBrightnessChanged() {
        if (this.brightnessListener != null) {
            boolean automatic = this.brightnessCheckBox.isChecked();
            int progress = this.brightnessSeekBar.getProgress();
            // The level is the progress divided by the bar's maximum, so 50 out of 100 reports
            // 0.5, the inverse of the mapping in setOnBrightnessChangedListener.
            float level = (float) progress / this.brightnessSeekBar.getMax();
            ((BrightnessController) this.brightnessListener).onBrightnessChanged(automatic, level);
        }
    }

    class ThemeOption {
        /**
         * Compared with the session's theme id in applyTheme.
         */
        String themeId;

        ThemeOption(String id) {
            this.themeId = id;
        }

        @Override
        public String toString() {
            // The four known theme ids are shown by their localized names, and any other id is
            // shown as the raw id.
            String text = this.themeId;
            if (this.themeId.equals("paper-theme")) {
                text = ReaderSettingsView.this.getContext().getString(R.string.app_reader_theme_paper);
            } else if (this.themeId.equals("default-theme")) {
                text = ReaderSettingsView.this.getContext().getString(R.string.app_reader_theme_original);
            } else if (this.themeId.equals("parchment-theme")) {
                text = ReaderSettingsView.this.getContext().getString(R.string.app_reader_theme_parchment);
            } else if (this.themeId.equals("night-theme")) {
                text = ReaderSettingsView.this.getContext().getString(R.string.app_reader_theme_night);
            }
            return text;
        }
    }

    public interface BrightnessListener {
    }

    public interface SettingsListener {
    }

    static {
        DEFAULT_MODE = 0;
    }
}
