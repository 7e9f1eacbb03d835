/*
 * Handles the system back press by launching a coroutine in the activity's lifecycle scope, with
 * the work chosen by the integer kind fixed at construction. Kind 0 runs the configuration
 * coroutine on the stored activity, and any other kind treats that activity as a PDFReaderActivity
 * and runs an ActivityStepAction on it.
 */
package app.config;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.pdf.coroutines.ActivityStepAction;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity;
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity;

public final class BackPressedCallback extends OnBackPressedCallback {
    // Selects which activity's back handling this callback performs
    public final int callbackKind;
    public final ConfigurationActivity activity;

    public BackPressedCallback(ConfigurationActivity configurationActivity, int kind) {
        // Passing true makes the callback enabled from the start, so it takes back presses as soon
        // as it is added to a dispatcher.
        super(true);
        this.callbackKind = kind;
        this.activity = configurationActivity;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        int kind = this.callbackKind;
        ConfigurationActivity configurationActivity = this.activity;
        switch (kind) {
            case 0:
                // The lifecycle scope cancels this coroutine when the activity is destroyed, and
                // the default start schedules it at once rather than waiting.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(configurationActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ConfigurationCoroutineKt.runConfigurationCoroutine(configurationActivity, continuation));
                return;
            default:
                // A non-zero kind paired with an activity that is not a PDFReaderActivity fails
                // here with a ClassCastException.
                PDFReaderActivity pDFReaderActivity = (PDFReaderActivity) configurationActivity;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(pDFReaderActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ActivityStepAction(pDFReaderActivity).invoke(continuation));
                return;
        }
    }
}
