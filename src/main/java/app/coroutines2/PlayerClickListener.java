/*
 * Handles clicks on the audio player's controls: each listener keeps the controller view and an
 * action code fixed at construction, and onClick switches on the code. Most codes launch a
 * coroutine through launchWhenResumed, which starts it once the lifecycle is resumed and suspends
 * it while it is not; when the scope is null the click does nothing. Codes 9 to 16 repeat 0 to 7
 * in order, and code 8 shares its behavior with every unlisted code.
 */
package app.coroutines2;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import androidx.lifecycle.LifecycleCoroutineScope;

import app.audioplayer.AudioPlayerControllerPresenter;
import app.audioplayer.DownloadAllSuspendLambda;

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView;

public final class PlayerClickListener implements View.OnClickListener {
    /**
     * 0 and 9 download all, 1 and 10 rewind, 2 and 11 forward, 3 and 12 previous, 4 and 13 next, 5
     * and 14 go through the view's helper, 6, 7, 15 and 16 pause and close, and 8 or any other
     * value starts the presenter's download.
     */
    public final int action;
    public final AudioPlayerControllerView controller;

    public PlayerClickListener(AudioPlayerControllerView audioPlayerControllerView, int action) {
        this.action = action;
        this.controller = audioPlayerControllerView;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        AudioPlayerControllerView controller = this.controller;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // A null scope drops the click silently; nothing is queued for later.
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Codes 0 and 9 are the only ones that pass the clicked view on, along with
                    // the controller.
                    scope.launchWhenResumed((s, continuation) -> DownloadAllContinuationKt.downloadAll(controller, view, continuation));
                }
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // The lambda ignores its scope argument and just awaits the rewind on the
                    // controller.
                    scope.launchWhenResumed((s, continuation) -> RewindCoroutineKt.rewind(controller, continuation));
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    scope.launchWhenResumed((s, continuation) -> ForwardCoroutineKt.forward(controller, continuation));
                }
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    scope.launchWhenResumed((s, continuation) -> PreviousCoroutineKt.previous(controller, continuation));
                }
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    scope.launchWhenResumed((s, continuation) -> NextCoroutineKt.next(controller, continuation));
                }
                return;
            }
            case 5:
                // This is handled by a static helper on the view, which launches the toggle in the
                // view's scope.
                AudioPlayerControllerView.handleControlClick(controller);
                return;
            case 6: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Runs at once inside onClick with no coroutine, so unlike the launched actions it
                // does not wait for the resumed state.
                controller.presenter.pauseAndClose();
                return;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                controller.presenter.pauseAndClose();
                return;
            }
            case 8: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                AudioPlayerControllerPresenter presenter = controller.presenter;
                // Takes the scope from the presenter, not from the view as the other codes do, so
                // this download depends on the presenter having a scope.
                LifecycleCoroutineScope scope = presenter.getLifecycleScope();
                if (scope != null) {
                    // A new DownloadAllSuspendLambda is built for every launch, bound to the
                    // presenter captured above.
                    scope.launchWhenResumed((s, continuation) -> new DownloadAllSuspendLambda(presenter).invoke(continuation));
                }
                return;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Same as code 0.
                    scope.launchWhenResumed((s, continuation) -> DownloadAllContinuationKt.downloadAll(controller, view, continuation));
                }
                return;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Same as code 1.
                    scope.launchWhenResumed((s, continuation) -> RewindCoroutineKt.rewind(controller, continuation));
                }
                return;
            }
            case 11: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Same as code 2.
                    scope.launchWhenResumed((s, continuation) -> ForwardCoroutineKt.forward(controller, continuation));
                }
                return;
            }
            case 12: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Same as code 3.
                    scope.launchWhenResumed((s, continuation) -> PreviousCoroutineKt.previous(controller, continuation));
                }
                return;
            }
            case 13: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                LifecycleCoroutineScope scope = controller.getScope();
                if (scope != null) {
                    // Same as code 4.
                    scope.launchWhenResumed((s, continuation) -> NextCoroutineKt.next(controller, continuation));
                }
                return;
            }
            case 14:
                // Same as code 5.
                AudioPlayerControllerView.handleControlClick(controller);
                return;
            case 15: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Same as code 6.
                controller.presenter.pauseAndClose();
                return;
            }
            case 16: {
                Intrinsics.checkNotNullParameter(controller, "this$0");
                // Same as code 7.
                controller.presenter.pauseAndClose();
                return;
            }
            default: {
                // Code 8 and every unlisted value, negative ones included, end up here and run the
                // presenter download.
                Intrinsics.checkNotNullParameter(controller, "this$0");
                AudioPlayerControllerPresenter presenter = controller.presenter;
                LifecycleCoroutineScope scope = presenter.getLifecycleScope();
                if (scope != null) {
                    scope.launchWhenResumed((s, continuation) -> new DownloadAllSuspendLambda(presenter).invoke(continuation));
                }
                return;
            }
        }
    }
}
