/*
 * Observes splash-screen live data. Kind 0 receives a bitmap for the splash image. Any other kind
 * receives one-shot SplashState events and drives the message text, the progress, completion and
 * the error dialogs. Each state is stored on the fragment, and progressMax is recomputed from the
 * scheduler's active mandatory tasks before the state is handled. The completion and error
 * branches stop the fragment's watchdog handler. Error dialogs appear one at a time, guarded by
 * isIndeterminate, which SplashErrorDismissListener resets.
 */
package app.startup.ui;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import app.analytics.AnalyticsProperty;
import app.catalog.ui.DialogClickListener;
import app.context.AppContext;
import app.home.MarkComplete;
import app.home.StartupViewModel;
import app.log.AppLog;
import app.once.OneShotValue;
import app.startup2.InitialErrorState;
import app.startup2.InitialProgress;
import app.startup2.SplashState;
import app.startup2.Stopped;
import app.startup2.Succeeded;
import app.startup2.UpdatingProgress;
import app.startup3.PeriodicTaskScheduler;
import app.startup3.TaskPredicate;
import com.calvano.digital.library.mobile.android.BaseApplication;
import com.calvano.digital.library.mobile.android.startup.fragments.SplashFragment;
import com.bravato.BorrowBoxLibrary.databinding.FragmentSplashScreenBinding;
import kotlinx.coroutines.CoroutineScope;

public final class SplashStateObserver implements Observer {

    /**
     * 0 makes this a bitmap observer; any other value makes it a SplashState observer.
     */
    public final int kind;
    public final SplashFragment fragment;

    public SplashStateObserver(SplashFragment splashFragment, int kind) {
        this.kind = kind;
        this.fragment = splashFragment;
    }

    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        SplashFragment splashFragment = this.fragment;
        switch (kind) {
            case 0: {
                Bitmap bitmap = (Bitmap) value;
                FragmentSplashScreenBinding binding = splashFragment.getBinding();
                // When the binding or image view is gone, the bitmap is dropped without error.
                if (binding != null) {
                    ImageView imageView = binding.imageView;
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                OneShotValue event = (OneShotValue) value;
                // Stopped.INSTANCE is passed to takeOnce as the alternative value; a state that
                // none of the branches below handles is only logged and stored.
                SplashState state = (SplashState) event.takeOnce(Stopped.INSTANCE);
                AppLog.logInfo("SplashState state: " + state.getClass().getSimpleName());
                // The state is stored before the scheduler lookup. If the lookup or the count
                // throws, the exception is swallowed, the state stays stored and progressMax keeps
                // its old value.
                try {
                    splashFragment.state = state;
                    PeriodicTaskScheduler taskScheduler = AppContext.getRepository().getAppContext().getScheduler();
                    // Counts the mandatoryTasks entries that pass TaskPredicate.ACTIVE_FILTER, or
                    // 0 when there is no scheduler. For example, three mandatory tasks of which
                    // two pass the filter give a progressMax of 2.
                    splashFragment.progressMax = taskScheduler != null ? SequencesKt.count(SequencesKt.filter(MapsKt.asSequence(taskScheduler.mandatoryTasks), (kotlin.jvm.functions.Function1) TaskPredicate.ACTIVE_FILTER)) : 0;
                } catch (Exception e) {
                }
                if (state instanceof InitialProgress) {
                    // The two progress branches differ only in their message string and state
                    // type. The message is set only when the binding and view exist, but
                    // updateProgress always runs with the state's progress.
                    String message = AppContext.getString2(2132083745);
                    FragmentSplashScreenBinding binding = splashFragment.getBinding();
                    TextView messageView = binding != null ? binding.messageView : null;
                    if (messageView != null) {
                        messageView.setText(message);
                    }
                    splashFragment.updateProgress(((InitialProgress) state).progress);
                    return;
                } else if (state instanceof UpdatingProgress) {
                    String message = AppContext.getString2(2132083746);
                    FragmentSplashScreenBinding binding = splashFragment.getBinding();
                    TextView messageView = binding != null ? binding.messageView : null;
                    if (messageView != null) {
                        messageView.setText(message);
                    }
                    splashFragment.updateProgress(((UpdatingProgress) state).progress);
                    return;
                } else if (state instanceof Succeeded) {
                    AppLog.logDebugWithTag("MEASURE", "Watchdog stop");
                    // A null token removes every pending callback and message on the handler,
                    // which stops the watchdog runnable before completion.
                    Handler handler = splashFragment.handler;
                    handler.removeCallbacksAndMessages(null);
                    BaseApplication application = BaseApplication.Companion.getInstance();
                    BaseApplication.Companion.trackEvent(application, AnalyticsProperty.SITEID);
                    BaseApplication.Companion.trackEvent(application, AnalyticsProperty.USERID);
                    // Progress is forced to 100 whatever the last reported value was.
                    splashFragment.updateProgress(100);
                    StartupViewModel viewModel = splashFragment.getSharedViewModel();
                    CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(viewModel);
                    Dispatchers coroutineDispatchers = Dispatchers.INSTANCE;
                    // MarkComplete runs on the main dispatcher in the shared view model's scope.
                    // It is cancelled only when that view model is cleared, not when the
                    // fragment's view goes.
                    BuildersKt.launch(viewModelScope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new MarkComplete(viewModel).execute(continuation));
                    return;
                } else if (state instanceof InitialErrorState) {
                    InitialErrorState errorState = (InitialErrorState) state;
                    // Each error is logged even when a dialog is already showing.
                    AppLog.logInfo("Error: " + errorState.message);
                    // only one error dialog at a time
                    if (!splashFragment.isIndeterminate) {
                        AppLog.logDebugWithTag("MEASURE", "Watchdog stop");
                        Handler handler = splashFragment.handler;
                        handler.removeCallbacksAndMessages(null);
                        // Branches on the raw ordinal. Ordinal 0 shows the message with a dismiss
                        // listener only. Ordinal 1 also attaches a DialogClickListener of kind 7.
                        // Any other ordinal shows nothing and leaves isIndeterminate false.
                        int ordinal = errorState.code.ordinal();
                        switch (ordinal) {
                            case 0:
                                SplashErrorDismissListener splashErrorDismissListener = new SplashErrorDismissListener(splashFragment, 0);
                                // The flag is set before the dialog is shown, so errors arriving
                                // while it is open are only logged. Both dialogs use the tag
                                // SPLASH_ERROR in the child fragment manager.
                                splashFragment.isIndeterminate = true;
                                com.google.firebase.heartbeatinfo.e_2.newDialogFragment(2132083093, null, null, errorState.message, null, splashErrorDismissListener).show(splashFragment.getChildFragmentManager(), "SPLASH_ERROR");
                                return;
                            case 1:
                                DialogClickListener dialogClickListener = new DialogClickListener(splashFragment, 7);
                                SplashErrorDismissListener retryDismissListener = new SplashErrorDismissListener(splashFragment, 1);
                                splashFragment.isIndeterminate = true;
                                com.google.firebase.heartbeatinfo.e_2.newDialogFragment(2132083093, null, null, errorState.message, dialogClickListener, retryDismissListener).show(splashFragment.getChildFragmentManager(), "SPLASH_ERROR");
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }
}
