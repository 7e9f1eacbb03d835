/*
 * Prepares the preview flow on the title details screen. When the device is offline, only the
 * offline message is shown. When it is online, the preview button state is moved to loading. An
 * unknown product format then posts an app-too-old dialog event. A known format runs the preview
 * dialog coroutine once the activity is resumed. A coroutine class wraps this so it can be
 * launched with a scope.
 */
package app.titledetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import app.catalog2.DownloadCheckTask
import app.catalog2.PreviewButtonState
import app.catalog2.PreviewDialogCoroutine
import app.catalog2.PreviewState
import app.enums.DialogOutcome
import app.enums.Event
import app.enums.InstantBorrowOutcomeType
import app.startup2.ConnectivityChecker
import com.calvano.digital.library.mobile.android.catalog2.details.title.TitleDetailsActivity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.dynamite.g_2
import kotlinx.coroutines.CoroutineScope

internal fun TitleDetailsActivity.setupTitleDetails() {
    if (ConnectivityChecker.isOnline()) {
        g_2.launchRemoteConfigSetup(this)
        val viewModel = previewViewModel
        val currentState = viewModel.getPreviewLiveData().value as PreviewButtonState?
        if (currentState != null) {
            // A copy of the existing button state with LOADING replaces it; a null state is left
            // null.
            viewModel.getPreviewLiveData().value = PreviewButtonState.withPreviewState(currentState, PreviewState.LOADING)
        }
        val activity = DownloadCheckTask(viewModel)
        val productShort = viewModel.productShort
        if (productShort != null) {
            // When productShort or its format is null, neither branch runs and setup ends after
            // the button update.
            if (productShort.format != null && !ProductShort_OLD.Format.isKnownFormat(productShort.format)) {
                val outcome = InstantBorrowOutcomeType.APP_VERSION_TOO_OLD
                val formatError = productShort.formatString
                val dialogOutcome = DialogOutcome(outcome, null, formatError, 0)
                (viewModel.loaderLazy.value as MutableLiveData<Any?>).value = Event(dialogOutcome)
            } else if (productShort.format != null && ProductShort_OLD.Format.isKnownFormat(productShort.format)) {
                val lifecycle = this.lifecycle
                // launchWhenResumed suspends the block while the activity is not resumed, so the
                // preview dialog only starts while it is in the foreground.
                lifecycle.coroutineScope.launchWhenResumed {
                    PreviewDialogCoroutine(viewModel, this@setupTitleDetails, activity::run).run()
                }
            }
        }
    } else {
        showOfflineMessage()
        return
    }
}

/**
 * The coroutine the reader-preview button starts (TitleDetailsClickListener2 kind 0).
 */
class TitleDetailsSetupCoroutine(
    private val activity: TitleDetailsActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.setupTitleDetails()
    }
}
