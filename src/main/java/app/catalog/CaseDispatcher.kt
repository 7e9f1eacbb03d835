/*
 * Routes many unrelated callbacks through one function object: the constructor's kind picks a
 * branch, and target is cast to whatever type that branch needs, so a kind paired with the wrong
 * target type throws ClassCastException. The overriding invoke(Any?) is the entry point. It casts
 * its argument and either acts directly or forwards to a typed invoke overload, which switches on
 * the same kind again. Kinds that yield a value (a Boolean match, a rebuilt SsoLoginState, the
 * subscription status) return it as Any?, and the rest return Unit. Neither field is reassigned
 * after construction.
 */
package app.catalog

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.download3.AutoDownloadPolicy
import app.download3.AutoDownloadsController
import app.download3.CancelReason
import com.calvano.digital.library.mobile.android.catalog2.catalog.CatalogFragment
import com.calvano.digital.library.mobile.android.gui.reader.preload.DownloadData
import com.calvano.digital.library.mobile.android.guinew.productlist.ProductListFragment
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfSearchPresenter
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerTrackListFragment
import com.calvano.digital.library.mobile.android.startup.fragments.LoginFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.bravato.BorrowBoxLibrary.databinding.FragmentLoginBinding
import com.tonyodev.fetch2.Request
import app.dispatch2.ExecuteContinuation2
import app.task3.BaseTask
import app.core.AllLegalTexts
import app.extras.AudioBookEntry
import messages.ProgressSyncedMessage
import navigation.model.BookmarkModel
import navigation.model.TableOfContentsModel
import app.analytics.NetworkStatus
import app.proto.ItemBuilder
import app.proto.LoginStatusBuilder2
import app.proto.LongValueBuilder
import app.proto.ProviderMetadata
import app.proto.SettingsBuilder
import app.proto.SsoLoginState
import app.proto.SsoLoginStateBuilder
import app.proto.StatusResponse
import app.proto.FailedLoginStatus
import app.dialog.ConfirmClickListener
import app.dialog.StyledAlertDialogBuilder
import app.download.DownloadRecord
import app.enums.Event
import app.enums.LoanOutcome
import io.ktor.server.routing.Route
import app.di.TimestampedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.magazine.MagazineDialogClickListener
import app.reader.fxl.FixedPageSide
import app.audio.AudioPlayerController
import app.settings3.LegalInfoBuilder
import app.productlist.ProductSearchPresenter
import app.audio2.AudioStreamHttpServer
import app.audio2.ContentStreamRoute
import app.library.SubscriptionViewModel
import app.tracklist.TrackListAdapter

// Shared callback: [kind] selects which behaviour runs against [target].
internal class CaseDispatcher(private val target: Any?, private val kind: Int) : (Any?) -> Any? {

    /**
     * Matches a download record against the target. Kind 27 compares the record's download id with
     * a fetch Request's id. Kind 28, and any other kind reaching here, compares file ids with the
     * DownloadData's downloadable.
     */
    fun invoke(record: DownloadRecord): Boolean = when (kind) {
        27 -> record.downloadId == (target as Request).id
        else -> record.download.downloadable.fileId == (target as DownloadData).downloadable.fileId
    }

    fun invoke(handler: SsoLoginState): SsoLoginState = when (kind) {
        13 -> {
            val target = target as IssuerConfigurationRetro
            // Each field of the issuer configuration goes into the ProviderMetadata setter beside
            // it. Fields and setters are paired by position in this list, not by name (issuer goes
            // to subtitle, the authorization endpoint to title), so both sides must change
            // together.
            val m = ProviderMetadata.newBuilder().apply {
                setSubtitle(target.issuer)
                setTitle(target.authorization_endpoint)
                setFooter(target.token_endpoint)
                setDescription(target.revocation_endpoint)
                setLabel(target.jwks_uri)
                setExcludedList(target.response_types_supported)
                setAllowedList(target.response_modes_supported)
                setOptionalList(target.grant_types_supported)
                setHiddenList(target.subject_types_supported)
                setBlockedList(target.id_token_signing_alg_values_supported)
                setPreferredList(target.scopes_supported)
                setRequiredList(target.code_challenge_methods_supported)
            }
            // The metadata is set on a builder taken from the incoming state, and the rebuilt
            // state is this branch's result.
            val builder = handler.toBuilder() as SsoLoginStateBuilder
            builder.setIssuerConfiguration(m.build() as ProviderMetadata)
            builder.build() as SsoLoginState
        }
        // Records the target's built StatusResponse as the last locked-out state inside the login
        // status, then rebuilds the whole state around it.
        14 -> {
            val builder = handler.toBuilder() as SsoLoginStateBuilder
            val append = handler.loginStatus.toBuilder() as LoginStatusBuilder2
            append.setLastLockedOutState((target as ItemBuilder).build() as StatusResponse)
            builder.setLoginStatus(append)
            builder.build() as SsoLoginState
        }
        else -> {
            // Kind 15, and any other kind reaching this overload, stores the target as the failed
            // login status.
            val builder = handler.toBuilder() as SsoLoginStateBuilder
            val append = handler.loginStatus.toBuilder() as LoginStatusBuilder2
            append.setStatus(target as FailedLoginStatus)
            builder.setLoginStatus(append)
            builder.build() as SsoLoginState
        }
    }

    fun invoke(progress: Progress) {
        when (kind) {
            // Kind 17 targets the PDF lifecycle presenter. Kind 23 takes the other branch, which
            // posts the synced progress for the fragment's product on the playback service's event
            // bus.
            17 -> {
                val presenter = target as PdfLifeCyclePresenter
                // Restoring happens here only if the document is already loaded.
                if (presenter.documentLoaded) {
                    presenter.applyPendingPosition()
                }
            }
            else -> {
                val id = (target as AudioPlayerFragment).productShort.id
                PlaybackService.eventBus.post(ProgressSyncedMessage(id, progress))
            }
        }
    }

    /**
     * Id equality test: kind 25 checks a bookmark's id2, and kind 26 or any other kind checks a
     * table-of-contents entry's id3.
     */
    fun invoke(s: String): Boolean = when (kind) {
        25 -> s == (target as BookmarkModel).id2
        else -> s == (target as TableOfContentsModel).id3
    }

    fun invoke(throwable: Throwable?) {
        // Kinds 2 to 6 interrupt the BaseTask only while it reports running, and kind 12
        // interrupts it without checking. Kind 18 reaches the final branch.
        when (kind) {
            2 -> {
                val call = target as BaseTask
                if (call.isRunning()) {
                    call.interrupt()
                }
            }
            3 -> {
                val call = target as BaseTask
                if (call.isRunning()) {
                    call.interrupt()
                }
            }
            4 -> {
                val call = target as BaseTask
                if (call.isRunning()) {
                    call.interrupt()
                }
            }
            5 -> {
                val call = target as BaseTask
                if (call.isRunning()) {
                    call.interrupt()
                }
            }
            6 -> {
                val call = target as BaseTask
                if (call.isRunning()) {
                    call.interrupt()
                }
            }
            12 -> (target as BaseTask).interrupt()
            else -> {
                // Ends a PDF search: it dismisses the activity's progress dialog if one exists and
                // clears the searching flag.
                val presenter = target as PdfSearchPresenter
                presenter.activity.searchProgressDialog?.dismiss()
                presenter.searching = false
            }
        }
    }

    /**
     * Kinds not listed below, such as 29 and up or negative values, fall into the final
     * NetworkStatus branch.
     */
    override fun invoke(o: Any?): Any? = when (kind) {
        0 -> {
            // Only a non-null outcome is acted on, and the handler runs only once the fragment's
            // lifecycle is at least resumed.
            val loanEvent = (o as Event).getContentIfNotHandled() as LoanOutcome?
            if (loanEvent != null) {
                val targetFragment = target as CatalogFragment
                targetFragment.lifecycleScope.launchWhenResumed {
                    targetFragment.handleLoanOutcome(
                        loanEvent
                    )
                }
            }

            Unit
        }
        1 -> {
            val productId = o as String
            val targetModel = target as SubscriptionViewModel
            // Posts the selected root product id, then returns the view model's subscription
            // status object as this call's result instead of Unit.
            targetModel.selectedRootProductId.postValue(productId)
            targetModel.subscriptionStatus
        }
        // These kinds share the Throwable overload, which branches on kind again.
        2, 3, 4, 5, 6, 12, 18 -> {
            val throwable = o as Throwable?
            invoke(throwable)
            Unit
        }
        7 -> {
            // Cancels the auto-download with this id and tags it as already finished.
            val id = o as String

            (target as AutoDownloadsController).cancelDownload(
                id,
                CancelReason.ALREADY_FINISHED
            )
            Unit
        }
        8 -> {
            // The listener is read through get(). A null result drops the product, and any
            // non-null listener must be a ProductListFragment.
            val product = o as TimestampedItem
            (target as ProductSearchPresenter).listener.get()?.let {
                (it as ProductListFragment).addGuiData(product)
            }
            Unit
        }
        9, 19 -> {
            // Kind 9 updates the playback session's children, and kind 19 loads the audiobook into
            // the player activity.
            val list = o as List<*>?
            invoke(list)
            Unit
        }
        10 -> {
            // Builder-filling kinds: 10 copies the policy's name into the settings, and 11 copies
            // all three legal texts from the previous value.
            val settings = o as SettingsBuilder
            settings.setName((target as AutoDownloadPolicy).name)
            Unit
        }
        11 -> {
            val terms = o as LegalInfoBuilder
            val previous = target as AllLegalTexts
            terms.setCopyrightMatters(previous.copyrightMatters)
            terms.setPrivacyPolicy(previous.privacyPolicy)
            terms.setTermsAndConditions(previous.termsAndConditions)
            Unit
        }
        13, 14, 15 -> {
            val future = o as SsoLoginState
            invoke(future)
        }
        16 -> {
            val provider = o as LongValueBuilder
            // Stamps the builder with the current wall-clock time in milliseconds.
            provider.setValue(System.currentTimeMillis())
            Unit
        }
        17, 23 -> {
            val progress = o as Progress
            invoke(progress)
            Unit
        }
        20 -> {
            val previousIndex = (o as Number).toInt()
            // -1 means there is no previous index, so nothing is redrawn. For example, 3 refreshes
            // only row 3.
            if (previousIndex != -1) {
                (target as TrackListAdapter).notifyItemChanged(previousIndex)
            }
            Unit
        }
        21 -> {
            val track = o as Downloadable
            val controller = target as AudioPlayerController

            // A missing activity, or a downloadable that is not a Track, ends the branch with no
            // effect. A Track outside the audiobook's sorted tracks is ignored too.
            controller.getActivity()?.let { activity ->
                val trackItem = track as? Track ?: return@let
                if (controller.audioBook.sortedTracks.contains(trackItem)) {
                    // The availability check runs on Dispatchers.Default in a new scope that is
                    // not tied to the controller.
                    CoroutineScope(Dispatchers.Default).launch {
                        controller.checkPlaybackAvailability()
                    }
                }
            }
            Unit
        }
        22 -> {
            val route = o as Route

            // Installs a handler on the Ktor route that serves content through the stream server.
            route.handle(ContentStreamRoute(target as AudioStreamHttpServer))
            Unit
        }
        24 -> {
            // Returns whether the value passes 0.5 in a direction the page side allows: RIGHT
            // needs below -0.5, LEFT needs above 0.5, and BOTH accepts either. For example, -0.7
            // gives true for RIGHT and BOTH and false for LEFT, while exactly 0.5 gives false for
            // every side.
            val raw = (o as Number).toFloat()
            val side = target as FixedPageSide
            (side == FixedPageSide.RIGHT && raw < -0.5f) ||
                    (side == FixedPageSide.LEFT && raw > 0.5f) ||
                    (side == FixedPageSide.BOTH && (raw > 0.5f || raw < -0.5f))
        }
        25, 26 -> {
            val id = o as String
            invoke(id)
        }
        27, 28 -> {
            val record = o as DownloadRecord
            invoke(record)
        }
        else -> {
            // OFFLINE marks the adapter as having data, refreshes it and cancels any running
            // search job. Null, or any other state, reruns the suggestion lookup with the login
            // field's current text.
            val state = o as NetworkStatus?
            if (state != null && state == NetworkStatus.OFFLINE) {
                val targetFragment = target as LoginFragment
                targetFragment.resetSuggestions()
                val adapter = targetFragment.autoCompleteAdapter
                adapter.hasData = true
                adapter.notifyDataSetChanged()
                targetFragment.resetSuggestions()
                val job = targetFragment.searchJob
                if (job != null) {
                    job.cancel(null)
                }
                Unit
            } else {
                val targetFragment = target as LoginFragment
                targetFragment.resetSuggestions()
                val binding = targetFragment.binding
                targetFragment.updateSuggestions(
                    (binding as FragmentLoginBinding?)?.loginNameField?.editableText.toString()
                )
                Unit
            }
        }
    }

    fun invoke(list: List<*>?) {
        when (kind) {
            9 -> {
                // The result size is logged and passed on, with a null list counting as 0.
                AppLog.logInfoWithTag(
                    "PlaybackService",
                    "initAudioBooks; fetchAudioBooksAsync result size ${list?.size}"
                )
                (target as PlaybackService).notifySessionChildrenChanged(list?.size ?: 0)
            }
            else -> {
                // Stays false unless a matching entry is found, so both a null list and a list
                // without this activity's loan end in the report below.
                var loaded = false
                if (list != null) {
                    val targetActivity = target as AudioPlayerActivity

                    // Picks the first entry whose audiobook loan id equals the activity's, and
                    // later matches are ignored. Each element examined must be an AudioBookEntry,
                    // or the cast throws.
                    val nextActiveLoanItem = list.firstOrNull {
                        targetActivity.loanId() == (it as AudioBookEntry).audioBook.loanId
                    }

                    if (nextActiveLoanItem != null) {
                        val audioBook = (nextActiveLoanItem as AudioBookEntry).audioBook
                        targetActivity.audioBook = audioBook
                        val productShort = targetActivity.productShort
                        val productDetail = targetActivity.productDetail
                        // A fresh controller and track list fragment replace any earlier ones,
                        // built for the newly assigned audiobook.
                        targetActivity.playerController = AudioPlayerController(
                            targetActivity,
                            audioBook,
                            productShort,
                            productDetail
                        )

                        targetActivity.trackListFragment = AudioPlayerTrackListFragment()
                        val content = targetActivity.audioPlayerContentFragment
                        val infoItem = content.infoMenuItem
                        if (infoItem != null) {
                            // The info item is shown only when the content fragment's activity is
                            // an AudioPlayerActivity that now holds an audiobook.
                            infoItem.isVisible =
                                (content.activity as? AudioPlayerActivity)?.audioBook != null
                        }

                        // Reading the player fragment throws UninitializedPropertyAccessException
                        // if it has not been set yet. That exception is reported and loading
                        // continues.
                        try {
                            val audioFragment = content.audioPlayerFragment
                            audioFragment.refreshPlayerState()
                        } catch (e: UninitializedPropertyAccessException) {
                            AppLog.reportMessage(e.message)
                        }

                        // An invalid audiobook still counts as loaded but raises a dialog, shown
                        // only while the activity is not finishing.
                        if (!audioBook.isValid()) {
                            val edit = ExecuteContinuation2(targetActivity, 18)

                            if (!targetActivity.isFinishing) {
                                StyledAlertDialogBuilder(targetActivity).setTitle(2132083093).setMessage(2132082829).setPositiveButton(2132082956, ConfirmClickListener(5, edit)).setNegativeButton(2132083017, MagazineDialogClickListener(9)).create()
                                    .show()
                            }
                        }
                        loaded = true
                    }
                }

                if (!loaded) {
                    AppLog.reportMessage("setInitialData: fetchSingleAudioBookAsync failed: " + (target as AudioPlayerActivity).loanId())
                }
            }
        }
    }
}
