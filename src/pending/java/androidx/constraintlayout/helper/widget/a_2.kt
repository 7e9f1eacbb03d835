/*
 * Runs one deferred action chosen by an integer selector, so a single Runnable class can carry
 * many small callbacks. The constructor stores the target object and the selector. run() casts the
 * target to the type its branch expects and calls into it, so the two values must match or run()
 * throws ClassCastException. Most branches forward to one call on the target. A few carry their
 * own logic: geofence error reporting, list refresh, media session start-up, page counting in a
 * web view, and enrichment of queued events.
 */
package androidx.constraintlayout.helper.widget

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider
import androidx.media3.session.SessionCommand
import androidx.room.InvalidationTracker
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.calvano.digital.library.mobile.android.geofencing.RestrictedError
import com.calvano.digital.library.mobile.android.gui.common.PillMaterialButton
import com.calvano.digital.library.mobile.android.gui.multilinearlist.MultiLinearRecyclerViewAdapter
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import com.calvano.digital.library.mobile.android.readium2.epub.UserSettings
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView
import com.calvano.digital.library.mobile.android.startup.views.InstantAutoCompleteTextView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.k_2
import com.google.android.datatransport.runtime.scheduling.persistence.l_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.firebase.installations.d_2
import com.instana.android.core.event.models.c_2
import com.instana.android.core.i_2
import com.instana.android.core.util.e_2
import com.instana.android.g_2
import com.pspdfkit.document.sharing.DefaultDocumentSharingController
import com.pspdfkit.forms.SignatureFormElement
import com.pspdfkit.internal.annotations.clipboard.AnnotationClipboard
import com.pspdfkit.internal.annotations.note.NoteEditorPresenter
import com.pspdfkit.internal.audio.recording.AudioRecorder
import com.pspdfkit.internal.jni.NativeThreadFunc
import com.pspdfkit.internal.signatures.SignatureFormSigningHandler
import com.pspdfkit.internal.specialMode.handler.AnnotationCreationSpecialModeHandler
import app.content.IndexedUrl
import app.geofence2.GeofenceMonitor
import kotlinx.coroutines.j1_2
import app.log.AppLog
import kotlinx.coroutines.launch
import app.playback.ClearCurrentJob
import app.playback.CustomMediaLibrarySessionCallback
import app.playback.MediaControllerHolder
import app.reader.ReaderEvent
import app.reader.settings.ResetPreferenceAction

/**
 * Runnable that performs one of several deferred actions on [b], selected by [a].
 */
class a_2(@JvmField val b: Any, @JvmField val a: Int) : Runnable {
    /**
     * Reads only a and b and keeps no other state, so running the same instance again repeats the
     * same action. A selector with no branch of its own, such as 19 or anything above 28, falls to
     * the else branch.
     */
    override fun run() {
        when (a) {
            0 -> Carousel.a(b as Carousel)
            // Because of erasure the cast checks only that the target is an ArrayList, not what
            // its elements are.
            1 -> DefaultSpecialEffectsController.g(b as ArrayList<*>)
            2 -> Fragment.w(b as Fragment)
            3 -> DefaultAnalyticsCollector.o(b as DefaultAnalyticsCollector)
            4 -> CompositingVideoSinkProvider.a(b as CompositingVideoSinkProvider)
            5 -> InvalidationTracker.a(b as InvalidationTracker)
            6 -> CoroutineWorker.a(b as CoroutineWorker)
            7 -> ConstraintTrackingWorker.c(b as ConstraintTrackingWorker)
            // Unlike case 7, the target here is cast to j1_2 and passed to a static method on
            // ConstraintTrackingWorker.
            8 -> ConstraintTrackingWorker.a(b as j1_2)
            9 -> {
                val monitor = b as GeofenceMonitor
                // The message is logged first, and then the monitor receives
                // RestrictedError.HANDLER_DIED through its restriction-error callback.
                AppLog.logDebugWithTag("Geofence", "Restriction handler not responding. Send error.")
                monitor.onRestrictionError(RestrictedError.HANDLER_DIED)
            }
            // Integer division gives half the measured height, so 48 gives 24 and 49 also gives
            // 24. Before the view is measured, measuredHeight is 0 and the radius becomes 0.
            10 -> (b as PillMaterialButton).setCornerRadius(b.measuredHeight / 2)
            11 -> {
                val adapter = b as MultiLinearRecyclerViewAdapter
                // When the index is above 0, the item before it is refreshed too. Index 3 notifies
                // items 2 and 3, while index 0 notifies only item 0.
                if (adapter.pendingRemovalIndex > 0) {
                    adapter.notifyItemRangeChanged(adapter.pendingRemovalIndex - 1, 2)
                } else {
                    adapter.notifyItemChanged(adapter.pendingRemovalIndex)
                }
            }
            12 -> {
                val holder = b as MediaControllerHolder
                // With a null controller every safe call is skipped and isPlaying == true is
                // false, so no job starts and no command is sent.
                holder.mediaController?.addListener(holder.listener)
                val job = holder.job
                // A new ClearCurrentJob is launched only when no job is running and the controller
                // reports that it is playing, so an active job is never replaced.
                if (job == null || !job.isActive) {
                    if (holder.mediaController?.isPlaying == true) {
                        holder.job = holder.scope.launch(block = ClearCurrentJob(holder, null))
                    }
                }
                // The start-recording command goes out whether or not a job was launched, with an
                // empty Bundle for both the command extras and the arguments.
                holder.mediaController?.sendCustomCommand(
                    SessionCommand(CustomMediaLibrarySessionCallback.COMMAND_START_RECORDING, Bundle()),
                    Bundle()
                )
            }
            // Clearing the flag lets the system turn the screen off again while this activity is
            // shown.
            13 -> (b as PDFReaderActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            14 -> {
                val settings = b as UserSettings
                // trailing argument is the default-parameter mask
                UserSettings.applyChanges(settings, true, ResetPreferenceAction(settings, 7), 2)
            }
            15 -> {
                // If every resource already has a page count, or the list is empty, listeners get
                // FINISHED with the sum of the stored counts. For example, counts {0: 12, 1: 30}
                // report 42.
                val view = b as R2CountingWebView
                // load the first resource that has not been counted yet, or report the total
                (view.resourcesList as ArrayList<IndexedUrl>).firstOrNull { view.results.pageCounts[it.index] == null }?.let {
                    // currentResource is set first because the next two lines read the URL back
                    // through it.
                    view.currentResource = it.index
                    view.setResourceUrl((view.resourcesList as ArrayList<IndexedUrl>)[view.currentResource].url)
                    // The script runs on the page that is currently loaded, before loadUrl
                    // replaces it.
                    view.evaluateJavascript("generateUniqueId();", null)
                    view.loadUrl((view.resourcesList as ArrayList<IndexedUrl>)[view.currentResource].url)
                } ?: R2CountingWebView.informCountListeners(
                    view,
                    ReaderEvent.FINISHED,
                    null,
                    view.results.pageCounts.values.sum(),
                    false,
                    26
                )
            }
            16 -> (b as InstantAutoCompleteTextView).dropDownPopup.show()
            17 -> {
                val scheduler = b as k_2
                val criticalSection = androidx.core.view.inputmethod.a_2(scheduler, 28)
                (scheduler.d as l_2).f(criticalSection)
            }
            18 -> CarouselLayoutManager.a(b as CarouselLayoutManager)
            20 -> (b as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            21 -> {
                (b as d_2).b(false)
            }
            22 -> {
                val queue = b as i_2
                // j is set before any event is changed, and no branch here resets it.
                queue.j = true
                val events = queue.i
                e_2.a("Updating ${events.size} queue items")
                for (event in events) {
                    e_2.a("Updating queue item with: `beaconId` ${event.d["bid"]}")
                    val userProfile = g_2.g
                    val userName = userProfile.b
                    val meta = event.d
                    if (userName != null) {
                        // The user name, ID and email overwrite existing "un", "ui" and "ue"
                        // entries on every event whenever the profile has them. The fields further
                        // down only fill entries that are missing.
                        meta["un"] = c_2.e(128, userName, "User Name")
                    }
                    val userId = userProfile.a
                    if (userId != null) {
                        meta["ui"] = c_2.e(128, userId, "User ID")
                    }
                    val userEmail = userProfile.c
                    if (userEmail != null) {
                        meta["ue"] = c_2.e(128, userEmail, "User Email")
                    }
                    // View data is added only to events that have no "v" entry, and each view pair
                    // is skipped when its "im_" key already exists.
                    if (meta["v"] == null) {
                        val currentView = g_2.h
                        if (currentView != null) {
                            event.c(currentView)
                        }
                        for ((key, value) in com.instana.android.view.c_2.b) {
                            if (meta["im_$key"] == null) {
                                event.d(key, value)
                            }
                        }
                    }
                    val flags = event.e
                    // The "ro" and "gpsm" flags are copied only when absent from the event and
                    // non-null in g_2.f.
                    if (flags["ro"] == null) {
                        val roFlag = g_2.f.g
                        if (roFlag != null) {
                            flags["ro"] = roFlag
                        }
                    }
                    if (flags["gpsm"] == null) {
                        val gpsmFlag = g_2.f.k
                        if (gpsmFlag != null) {
                            flags["gpsm"] = gpsmFlag
                        }
                    }
                    // A pair from g_2.p.k() is added only when the event lacks the matching "m_"
                    // key.
                    for ((key, value) in g_2.p.k()) {
                        if (meta["m_$key"] == null) {
                            event.b(key, value)
                        }
                    }
                }
                // A second pass hands events to queue.f only after every event has been enriched.
                for (event in events) queue.f(event)

                // queue.b is called only when queue.d() returns a non-null value.
                val manager = queue.d()
                if (manager != null) {
                    queue.b(manager)
                }
            }
            23 -> DefaultDocumentSharingController.a(b as DefaultDocumentSharingController)
            24 -> AnnotationClipboard.a(b as AnnotationClipboard)
            25 -> (b as NoteEditorPresenter).onAddNewReplyCardClicked()
            26 -> AudioRecorder.b(b as AudioRecorder)
            27 -> (b as NativeThreadFunc).runThread()
            28 -> SignatureFormSigningHandler.c(b as SignatureFormElement)
            else -> AnnotationCreationSpecialModeHandler.a(b as AnnotationCreationSpecialModeHandler)
        }
    }
}
