package com.calvano.digital.library.mobile.android.player

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.KeyEvent
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.account.DownloadRepository
import app.audio.AudioDialogHolder
import app.audio.AudioPlayerController
import app.audio.VolumeController
import app.audiobooks.AudioBooksProvider
import app.catalog.CaseDispatcher
import app.dispatch2.MyLoansRepository
import app.extras.MediaItemTree
import app.log.AppLog
import app.player.coroutines.MediaContentObserver
import app.player.coroutines.changeVolumeCoroutine
import app.player.coroutines.loadLoanAndProduct
import app.player.coroutines.suspendActivityCoroutine
import app.player.coroutines.updatePlaybackPositionCoroutine
import app.player.coroutines.updateProgressCoroutine
import app.player2.InteractionListener
import app.player2.syncAudioBook
import app.playback.MediaControllerHolder
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerActivityBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerContentFragment
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerFragment
import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerTrackListFragment
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioBook
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import presenter.AudioPlayerPresenterOwner
import app.audioplayer.PlaybackAction
import app.media.MediaControllerKt
import java.lang.ref.WeakReference

/**
 * The audiobook player screen. It is opened with a loan id and the product (short and detail), or
 * with a loan id and product id alone, in which case the product is loaded first. It shows the
 * content fragment (player, details, more from), connects the media controller to the playback
 * service and hands the volume keys to the volume controller.
 */
class AudioPlayerActivity : Hilt_AudioPlayerActivity(), InteractionListener, AudioPlayerPresenterOwner {

    lateinit var audioBooksProvider: AudioBooksProvider
    lateinit var mediaItemTree: MediaItemTree
    lateinit var myLoansRepository: MyLoansRepository
    lateinit var downloadRepository: DownloadRepository
    lateinit var mediaControllerHolder: MediaControllerHolder

    lateinit var binding: AudioplayerActivityBinding

    var loanId: String? = null
    var productShort: ProductShort_OLD? = null
    lateinit var productDetail: AudioPlayerProductDetail

    /**
     * Set once the audiobook of the loan has been fetched.
     */
    var audioBook: AudioBook? = null
    var playerController: AudioPlayerController? = null

    lateinit var audioPlayerContentFragment: AudioPlayerContentFragment
    var trackListFragment: AudioPlayerTrackListFragment = AudioPlayerTrackListFragment()

    val volumeController = VolumeController()
    val dialogHolder = AudioDialogHolder().also { it.activityRef = WeakReference(this) }
    var loadingDialog: ProgressDialog? = null

    private val volumeObserver = MediaContentObserver(this)

    override val presenter: AudioPlayerController?
        get() = playerController

    fun loanId(): String? = loanId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioplayerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A player page made again (back from the track list) gets the book as the first one did.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (f is AudioPlayerFragment) lifecycleScope.launchWhenResumed { updatePlayer() }
            }
        }, true)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Another loan replaces the open one; the same loan keeps the screen as it is.
        val newLoanId = intent.getStringExtra(EXTRA_LOAN_ID)
        if (newLoanId != null && newLoanId != loanId) {
            setIntent(intent)
            handleIntent(intent)
        }
    }

    private fun handleIntent(intent: Intent) {
        loanId = intent.getStringExtra(EXTRA_LOAN_ID)
        val short = IntentCompat.getParcelableExtra(intent, EXTRA_PRODUCT_SHORT, ProductShort_OLD::class.java)
        val detail = IntentCompat.getParcelableExtra(intent, EXTRA_PRODUCT_DETAIL, AudioPlayerProductDetail::class.java)
        if (loanId != null && short != null && detail != null) {
            productShort = short
            productDetail = detail
            bindProduct(short, detail)
            onProductLoaded()
        } else {
            // Opened from the session (notification) with the product id only.
            val productId = intent.getStringExtra(EXTRA_PRODUCT_ID)
            if (productId == null) {
                AppLog.logDebugWithTag(logTag, "handleBundle; no product in the intent")
                finish()
                return
            }
            lifecycleScope.launchWhenCreated { loadLoanAndProduct(productId) }
        }
    }

    fun describeLoadedData(): String = "loanId=$loanId, productId=${productShort?.id}"

    /**
     * Shows the content fragment for the product.
     */
    fun bindProduct(productShort: ProductShort_OLD?, productDetail: AudioPlayerProductDetail) {
        val content = AudioPlayerContentFragment().apply {
            arguments = Bundle().apply {
                putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_SHORT", productShort)
                putParcelable("com.calvano.digital.library.mobile.android.player.ui.PRODUCT_DETAIL", productDetail)
            }
        }
        audioPlayerContentFragment = content
        supportFragmentManager.beginTransaction()
            .replace(R.id.audioplayerActivityContainer, content)
            .commit()
    }

    /**
     * Fetches the audiobook of the loan; the result builds the player controller.
     */
    fun onProductLoaded() {
        val loanId = loanId ?: return
        val onBooks = CaseDispatcher(this, 0)
        audioBooksProvider.fetchAudioBooks(loanId) { list ->
            onBooks.invoke(list)
            lifecycleScope.launchWhenResumed { updatePlayer() }
        }
    }

    override fun onStart() {
        super.onStart()
        val token = SessionToken(this, ComponentName(this, PlaybackService::class.java))
        mediaControllerHolder.mediaControllerFuture = MediaController.Builder(this, token).buildAsync()
        contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launchWhenResumed { suspendActivityCoroutine() }
    }

    override fun onStop() {
        contentResolver.unregisterContentObserver(volumeObserver)
        mediaControllerHolder.mediaControllerFuture?.let { MediaController.releaseFuture(it) }
        mediaControllerHolder.mediaControllerFuture = null
        super.onStop()
    }

    override fun onDestroy() {
        playerController?.unregisterReceivers()
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Refreshes the player screen, once the audiobook is there: the player's controls get the book.
     */
    suspend fun updatePlayer() {
        val book = audioBook
        if (book == null || !::audioPlayerContentFragment.isInitialized) return
        try {
            syncAudioBook(audioPlayerContentFragment.audioPlayerFragment, book)
            audioPlayerContentFragment.audioPlayerFragment.refreshPlayerState()
        } catch (e: UninitializedPropertyAccessException) {
            AppLog.reportException(e)
        }
    }

    /**
     * The system volume changed: the controller view shows the new level.
     */
    fun changeVolume() {
        lifecycleScope.launchWhenResumed { changeVolumeCoroutine() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // With a fixed device volume the keys move the app's own volume instead.
        if (volumeController.isVolumeFixed && ::audioPlayerContentFragment.isInitialized) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    lifecycleScope.launchWhenResumed { updateProgressCoroutine() }
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    lifecycleScope.launchWhenResumed { updatePlaybackPositionCoroutine() }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The track the media controller plays, when it belongs to this loan.
     */
    fun currentTrack(): Track? {
        val book = audioBook ?: return null
        val mediaId = mediaControllerHolder.getMediaController()?.currentMediaItem?.mediaId ?: return null
        val prefix = "${book.loanId}-"
        return if (mediaId.startsWith(prefix)) book.getTrack(mediaId.removePrefix(prefix)) else null
    }

    /** Back from the track list returns to the player page; back on the player page closes the screen. */
    override suspend fun onBackNavigation() {
        if (!supportFragmentManager.popBackStackImmediate()) super.onBackNavigation()
    }

    override fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.audioplayerActivityContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Plays the given track of this loan from its start; with play false it is only prepared.
     */
    fun loadTrack(track: Track, play: Boolean) {
        val controller = mediaControllerHolder.getMediaController() ?: return
        MediaControllerKt.prepareAndPlay(controller, mediaItemTree, track.loanId, track.fileId, 0L, PlaybackAction.NONE, play, null)
    }

    /**
     * A track row was tapped: the selection of the track list is left.
     */
    fun onTrackClicked() {
        invalidateOptionsMenu()
    }

    /**
     * The audiobook has no tracks: the player closes.
     */
    fun onAction() {
        finish()
    }

    companion object {
        const val STABILITY = 0
        const val DEFAULT_STATE = 0
        const val REQUEST_CODE = 99

        const val EXTRA_LOAN_ID = "com.calvano.digital.library.mobile.android.player.EXTRA_LOAN_ID"
        const val EXTRA_PRODUCT_SHORT = "com.calvano.digital.library.mobile.android.player.PRODUCT_SHORT"
        const val EXTRA_PRODUCT_DETAIL = "com.calvano.digital.library.mobile.android.player.PRODUCT_DETAIL"
        const val EXTRA_PRODUCT_ID = "com.calvano.digital.library.mobile.android.player.EXTRA_PRODUCT_ID"
        const val EXTRA_TITLE = "com.calvano.digital.library.mobile.android.player.EXTRA_TITLE"
        const val EXTRA_AUTHOR = "com.calvano.digital.library.mobile.android.player.EXTRA_AUTHOR"

        /**
         * Opens the player for a loan whose product is at hand.
         */
        @JvmStatic
        fun instantiate(
            context: Context,
            loanId: String?,
            productShort: ProductShort_OLD,
            productDetail: AudioPlayerProductDetail
        ): Intent = Intent(context, AudioPlayerActivity::class.java)
            .putExtra(EXTRA_LOAN_ID, loanId)
            .putExtra(EXTRA_PRODUCT_SHORT, productShort as Parcelable)
            .putExtra(EXTRA_PRODUCT_DETAIL, productDetail)

        /**
         * Opens the player for a book known by its product id only (from the media session).
         */
        @JvmStatic
        fun newIntent(context: Context, productId: String, title: String?, author: String?): Intent =
            Intent(context, AudioPlayerActivity::class.java)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_AUTHOR, author)
    }
}
