/*
 * Click handler for the font size buttons; action 0 increases the size and any other value
 * decreases it. Each click steps the shared fontSizeProp on UserSettings when its bound allows and
 * posts an OnReaderSettingsEvent if the value changed. It then restarts a 400 ms delayed run of
 * the supplied runnable on the settings' main handler, so a burst of clicks yields a single run
 * after the last one. Finally it updates the enabled state of both buttons.
 */
package app.reader.settings;

import android.os.Handler;
import android.view.View;


import app.epub.FloatProperty;
import app.navigation3.OnReaderSettingsEvent;

import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class FontSizeListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value, not just 1, selects the decrease branch.
     */
    public final int action;
    public final Runnable fontChangeRunnable;
    public final UserSettings settings;

    public FontSizeListener(UserSettings userSettings, Runnable dispatchRunnable, int action) {
        this.action = action;
        this.settings = userSettings;
        this.fontChangeRunnable = dispatchRunnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        final Runnable runnable = this.fontChangeRunnable;
        final UserSettings userSettings = this.settings;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                Intrinsics.checkNotNullParameter(runnable, "$fontChangeRunnable");
                FloatProperty fontSizeProp = userSettings.fontSizeProp;
                // fontSizeProp is a late-initialized field: reading it before it is set throws
                // UninitializedPropertyAccessException, and the same check repeats before each
                // read.
                if (fontSizeProp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                    throw null;
                }
                // At the upper bound the click does nothing at all: no event, no delayed run, no
                // button change.
                if (fontSizeProp.canIncrease()) {
                    FloatProperty changedProp = userSettings.fontSizeProp;
                    if (changedProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                        throw null;
                    }
                    float previousSize = changedProp.value;
                    changedProp.increase();
                    FloatProperty updatedProp = userSettings.fontSizeProp;
                    if (updatedProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                        throw null;
                    }
                    // Comparing before and after means no event is posted when increase leaves the
                    // value unchanged.
                    if (previousSize != updatedProp.value) {
                        EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                    }
                    Handler handler = userSettings.mainHandler;
                    // Passing null removes every callback and message queued on this handler.
                    // Example: three clicks 100 ms apart run the runnable once, 400 ms after the
                    // third.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(runnable, 400L);
                    View increaseButton = userSettings.fontIncreaseButton;
                    if (increaseButton != null) {
                        FloatProperty checkedProp = userSettings.fontSizeProp;
                        if (checkedProp == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                            throw null;
                        }
                        // The increase button mirrors whether another step up is possible, while
                        // decrease is enabled unconditionally after an increase.
                        increaseButton.setEnabled(checkedProp.canIncrease());
                    }
                    View decreaseButton = userSettings.fontDecreaseButton;
                    if (decreaseButton != null) {
                        decreaseButton.setEnabled(true);
                    }
                }
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(userSettings, "$this_run");
                Intrinsics.checkNotNullParameter(runnable, "$fontChangeRunnable");
                FloatProperty fontSizeProp = userSettings.fontSizeProp;
                if (fontSizeProp == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                    throw null;
                }
                // Mirror of the increase branch, with canDecrease and decrease in place of
                // canIncrease and increase and the button roles swapped.
                if (fontSizeProp.canDecrease()) {
                    FloatProperty changedProp = userSettings.fontSizeProp;
                    if (changedProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                        throw null;
                    }
                    float previousSize = changedProp.value;
                    changedProp.decrease();
                    FloatProperty updatedProp = userSettings.fontSizeProp;
                    if (updatedProp == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                        throw null;
                    }
                    if (previousSize != updatedProp.value) {
                        EventBus.getDefault().post(new OnReaderSettingsEvent(true));
                    }
                    Handler handler = userSettings.mainHandler;
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(runnable, 400L);
                    View increaseButton = userSettings.fontIncreaseButton;
                    if (increaseButton != null) {
                        increaseButton.setEnabled(true);
                    }
                    View decreaseButton = userSettings.fontDecreaseButton;
                    if (decreaseButton != null) {
                        FloatProperty checkedProp = userSettings.fontSizeProp;
                        if (checkedProp == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("fontSizeProp");
                            throw null;
                        }
                        // The decrease button mirrors whether another step down is possible;
                        // increase was enabled unconditionally above.
                        decreaseButton.setEnabled(checkedProp.canDecrease());
                    }
                }
                break;
            }
        }
    }
}
