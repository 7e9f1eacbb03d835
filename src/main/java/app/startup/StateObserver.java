/*
 * Handles androidx.lifecycle Observer updates for the startup flow, with one class serving six
 * targets: the startup activity and five startup fragments. The kind value, fixed at construction,
 * decides how target is cast and how each incoming value is read. For the activity, a step of
 * COMPLETE hands off to the main activity, and any other step shows the matching startup fragment.
 * The migration, reset and send-log branches take a state out of a OneShotValue, log its class
 * name and act on a few subtypes. Registration consumes its event by hand, then shows an error
 * dialog or refreshes a view model. Work that suspends is launched as a coroutine instead of
 * running inside onChanged.
 */
package app.startup;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import com.calvano.digital.library.mobile.android.gui.BorrowBoxMainActivity;
import com.calvano.digital.library.mobile.android.startup.StartUpActivity;
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.MigrationFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.RegistrationFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.ResetFragment;
import com.calvano.digital.library.mobile.android.startup.fragments.SendLogFragment;
import com.bravato.BorrowBoxLibrary.databinding.FragmentResetBinding;

import app.startup.ui.MigrationDialogOrFlowLambda;
import app.startup.ui.ResetThemeCoroutineKt;
import app.startup.ui.SendLogShareCoroutineKt;

import app.dialog2.ConfirmDialogFragment;

import app.analytics.ErrorCode;

import app.startup2.Complete;
import app.startup2.Downloading;
import app.startup2.Failed;
import app.startup2.Idle;
import app.startup2.LibraryError;
import app.startup2.MigrationState;
import app.startup2.Paused;
import app.startup2.Pending;
import app.startup2.Processing;
import app.startup2.RegistrationState;
import app.startup2.RegistrationSuccessState;
import app.startup2.ErrorResult;
import app.startup2.ResetState;
import app.startup2.SendLogState;
import app.startup2.Starting;
import app.startup2.Verifying;

import app.home.ResetStateAndWait;
import app.home.StartupViewModel;

import app.once.OneShotValue;

import app.log.AppLog;

import kotlin.Pair;

import kotlinx.coroutines.Dispatchers;

public final class StateObserver implements Observer {
    // selects which screen's state stream this observer handles
    public final int kind;
    /**
     * This is the activity or fragment being updated. Its required class depends on kind, and a
     * mismatch throws ClassCastException on the first update.
     */
    public final Object target;

    /**
     * Kinds 0 to 4 each name one screen. Any other value falls through to the send-log branch.
     */
    public StateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each branch casts target and value to its screen's types and returns after handling one
     * update. Only the registration branch checks for a null value. The startup, migration, reset
     * and send-log branches dereference the value at once.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        // content is shared scratch space. It holds the registration payload, and in the reset
        // branch it serves as the null check for the progress view.
        TextView textView = null;
        Object content = null;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                StartUpActivity startUpActivity = (StartUpActivity) target;
                OneShotValue oneShotValue = (OneShotValue) value;
                boolean resumed = StartUpActivity.isResumed;
                // The step is read straight from the field, so the consumed flag is left untouched
                // here, unlike in the registration branch.
                final StartupStep startupStep = (StartupStep) oneShotValue.value;
                AppLog.logVerbose("State: " + startupStep.name());
                if (startupStep == StartupStep.COMPLETE) {
                    final StartupViewModel viewModel = startUpActivity.getViewModel();
                    // The state reset is launched but not awaited, so the hand-off to the main
                    // screen goes ahead straight away.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new ResetStateAndWait(viewModel).execute(continuation));
                    // Any fragment tagged FRAGMENT_MAIN is removed without a back stack entry, so
                    // back navigation cannot restore it. If no such fragment is found, the removal
                    // is skipped.
                    Fragment findFragmentByTag = startUpActivity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_MAIN");
                    if (findFragmentByTag != null) {
                        FragmentTransaction beginTransaction = startUpActivity.getSupportFragmentManager().beginTransaction();
                        beginTransaction.remove(findFragmentByTag);
                        beginTransaction.disallowAddToBackStack();
                        beginTransaction.commit();
                    }
                    // The main activity receives every extra from the intent that started this
                    // activity, plus back_mode set to true. When there are no extras, an empty
                    // Bundle is used so that putExtras gets a non-null argument.
                    Intent intent = new Intent(startUpActivity, BorrowBoxMainActivity.class);
                    Bundle extras = startUpActivity.getIntent().getExtras();
                    final Intent mainIntent = intent;
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    mainIntent.putExtras(extras);
                    mainIntent.putExtra("back_mode", true);
                    startUpActivity.startActivity(mainIntent);
                    // Finishing takes the startup activity out of the task, so pressing back in
                    // the main activity does not return here.
                    startUpActivity.finish();
                } else {
                    // Every step other than COMPLETE, NONE included, goes to startUpFragment. That
                    // call runs in the activity's lifecycle scope, which is cancelled when the
                    // activity is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(startUpActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> StartUpFragmentCoroutineKt.startUpFragment(startUpActivity, startupStep, continuation));
                }
                return;
            case 1:
                LockedOutFragment lockedOutFragment = (LockedOutFragment) target;
                Boolean lockedOut = (Boolean) value;
                // Each update starts the locked-out screen's navigation.
                lockedOutFragment.launchNavigation();
                return;
            case 2:
                MigrationFragment migrationFragment = (MigrationFragment) target;
                OneShotValue migrationEvent = (OneShotValue) value;
                int migrationStep = MigrationFragment.migrationStep;
                // Verifying.INSTANCE is passed as the fallback. If takeOnce hands back its
                // argument, only the log line below runs.
                MigrationState migrationState = (MigrationState) migrationEvent.takeOnce(Verifying.INSTANCE);
                AppLog.logInfo("Migration state: ".concat(migrationState.getClass().getSimpleName()));
                // Verifying, and any subtype not tested here, only log. Failed adds one more log
                // line, Pending refreshes the startup view model, and Downloading shows the
                // migration error dialog.
                if (!(migrationState instanceof Verifying)) {
                    if (migrationState instanceof Failed) {
                        AppLog.logInfo("Progress of migration...");
                    } else if (!(migrationState instanceof Pending)) {
                        if (migrationState instanceof Downloading) {
                            final Activity activity = migrationFragment.getActivity();
                            // The dialog is shown, and the error reported, only while the fragment
                            // is attached to an activity that is not finishing. Otherwise the
                            // update is dropped.
                            if (activity != null && !activity.isFinishing()) {
                                String errorText = migrationFragment.requireContext().getString(2132083179);
                                AppLog.reportMessage("Error: ".concat(errorText));
                                Integer titleResId = Integer.valueOf(2132083211);
                                Integer contentResId = Integer.valueOf(2132083210);
                                // Confirming the dialog runs a MigrationDialogOrFlowLambda built
                                // for this fragment with argument 0.
                                MigrationDialogOrFlowLambda migrationDialogOrFlowLambda = new MigrationDialogOrFlowLambda(migrationFragment, 0);
                                final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                                dialog.setOnConfirm((kotlin.jvm.functions.Function2) migrationDialogOrFlowLambda);
                                // Title and content are passed as resource ids. The raw-text keys
                                // are present but null.
                                dialog.setArguments(BundleKt.bundleOf(new Pair("TITLE_RES", titleResId),
                                        new Pair("CONTENT_RES", contentResId), new Pair("TITLE_RAW", null),
                                        new Pair("CONTENT_RAW", null)));
                                // Because it is non-cancelable, back presses and outside taps do
                                // not dismiss it.
                                dialog.setCancelable(false);
                                // Showing it through the child fragment manager under
                                // MIGRATION_ERROR ties the dialog to this fragment.
                                dialog.show(migrationFragment.getChildFragmentManager(), "MIGRATION_ERROR");
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        migrationFragment.getStartupViewModel().refresh();
                    }
                }
                return;
            case 3:
                RegistrationFragment registrationFragment = (RegistrationFragment) target;
                OneShotValue registrationEvent = (OneShotValue) value;
                // The update does nothing when the event is null, when it was consumed before
                // (content then stays null), or when its payload is null.
                if (registrationEvent != null) {
                    // the event's content is delivered only once
                    if (!registrationEvent.consumed) {
                        registrationEvent.consumed = true;
                        content = registrationEvent.value;
                    }
                    RegistrationState registrationState = (RegistrationState) content;
                    if (registrationState != null) {
                        if (registrationState instanceof ErrorResult) {
                            ErrorCode errorCode = ErrorCode.BAD_REQUEST;
                            int errorTitleRes = 2132083093;
                            if (errorCode != null) {
                                switch (errorCode) {
                                    case NO_INTERNET_CONNECTION:
                                        errorTitleRes = 2132083102;
                                        break;
                                    case WEBSERVICE_ERROR:
                                        errorTitleRes = 2132083160;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The ErrorResult message and the chosen title resource go to
                            // newDialogFragment. The returned fragment is shown under
                            // REGISTRATION_ERROR in this fragment's child manager.
                            com.google.firebase.heartbeatinfo.e_2.newDialogFragment(errorTitleRes, null, null, ((ErrorResult) registrationState).message, null, null)
                                    .show(registrationFragment.getChildFragmentManager(), "REGISTRATION_ERROR");
                            return;
                        } else if (registrationState instanceof RegistrationSuccessState) {
                            registrationFragment.getSharedViewModel().refresh();
                            return;
                        } else {
                            return;
                        }
                    }
                }
                return;
            case 4:
                ResetFragment resetFragment = (ResetFragment) target;
                OneShotValue resetEvent = (OneShotValue) value;
                // Starting.INSTANCE is the fallback handed to takeOnce, and a Starting result only
                // logs its class name.
                final ResetState resetState = (ResetState) resetEvent.takeOnce(Starting.INSTANCE);
                AppLog.logInfo("Reset state: ".concat(resetState.getClass().getSimpleName()));
                if (!(resetState instanceof Starting)) {
                    // Processing logs its message and writes it into the progress text. If the
                    // binding is null, content stays null and no text is set.
                    if (resetState instanceof Processing) {
                        String progressMessage = ((Processing) resetState).message;
                        AppLog.logInfo("PROGRESS: " + progressMessage);
                        FragmentResetBinding resetFragmentBinding = resetFragment.getBinding();
                        if (resetFragmentBinding != null) {
                            textView = resetFragmentBinding.progressText;
                            content = textView;
                        }
                        if (content != null) {
                            textView.setText(progressMessage);
                        }
                    } else if (resetState instanceof Idle) {
                        resetFragment.getSharedViewModel().refresh();
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(resetFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ResetThemeCoroutineKt.resetTheme(resetFragment, continuation));
                    }
                }
                return;
            // Any kind other than 0 to 4 lands here, so target must then be a SendLogFragment.
            default:
                SendLogFragment sendLogFragment = (SendLogFragment) target;
                OneShotValue sendLogEvent = (OneShotValue) value;
                // Paused is the fallback for takeOnce. Like every state other than Complete or
                // LibraryError, it only logs.
                final SendLogState sendLogState = (SendLogState) sendLogEvent.takeOnce(Paused.INSTANCE);
                AppLog.logInfo("SendLog state: ".concat(sendLogState.getClass().getSimpleName()));
                if (!(sendLogState instanceof Paused)) {
                    if (sendLogState instanceof Complete) {
                        // launchWhenResumed holds back the share step until the fragment is at
                        // least resumed, so it never starts while the fragment is in the
                        // background.
                        LifecycleOwnerKt.getLifecycleScope(sendLogFragment).launchWhenResumed((scope, continuation) -> SendLogShareCoroutineKt.sendLogShareCoroutine(sendLogFragment, sendLogState, continuation));
                        return;
                    } else if (sendLogState instanceof LibraryError) {
                        LibraryError libraryError = (LibraryError) sendLogState;
                        AppLog.reportMessage("Error: " + libraryError.message);
                        com.google.firebase.heartbeatinfo.e_2.newDialogFragment(2132083743, null, null, libraryError.message, null, null)
                                .show(sendLogFragment.getChildFragmentManager(), "SENDLOG_ERROR");
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
