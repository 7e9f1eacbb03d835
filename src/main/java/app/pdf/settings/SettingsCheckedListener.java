/*
 * Records a toggle's new checked state in the shared BrightnessSetting and hands it, with the seek
 * bar, to the reader's settings object. With variant 0 the observer is cast to PdfUserSettings,
 * its brightness is set, and a BrightnessRefreshCoroutine is launched on its scope. Any other
 * variant casts the observer to UserSettings, sets its screen brightness and applies the settings
 * directly in this call. In both branches the holder is written before the reader object is
 * called.
 */
package app.pdf.settings;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.BuildersKt;

import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleEventObserver;

import com.calvano.digital.library.mobile.android.pdf.view.PdfUserSettings;
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;

import app.epub.BrightnessSetting;

public final class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    // 0 for the PDF reader settings, any other value for the EPUB reader settings
    public final int variant;
    public final BrightnessSetting brightnessSystemProp;
    public final LifecycleEventObserver lifecycleObserver;
    public final SeekBar seekBar;

    public SettingsCheckedListener(BrightnessSetting brightnessSystemProp, LifecycleEventObserver lifecycleObserver,
            SeekBar seekBar, int variant) {
        this.variant = variant;
        this.brightnessSystemProp = brightnessSystemProp;
        this.lifecycleObserver = lifecycleObserver;
        this.seekBar = seekBar;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean newValue) {
        switch (variant) {
            case 0:
                {
                    PdfUserSettings settings = (PdfUserSettings) lifecycleObserver;
                    brightnessSystemProp.value = newValue;
                    settings.setBrightness(newValue, seekBar);
                    // The refresh is created here, so the launched lambda only captures it and
                    // runs it once the coroutine starts.
                    BrightnessRefreshCoroutine refresh = new BrightnessRefreshCoroutine(settings);
                    // This launch does not wait, so the PDF refresh may finish after this listener
                    // has returned.
                    BuildersKt.launch(settings.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> refresh.run(continuation));
                    return;
                }
            default:
                {
                    UserSettings settings = (UserSettings) lifecycleObserver;
                    brightnessSystemProp.value = newValue;
                    settings.setScreenBrightness(newValue, seekBar);
                    // The EPUB branch has no coroutine; applySettings is called here, on the
                    // listener's thread.
                    UserSettings.applySettings(settings, false);
                    return;
                }
        }
    }
}
