/*
 * Shows an e-book's cover screen. It is opened either with the book's PrintMedia, which goes
 * straight to showCover, or without it, in which case SysaVikActivityCoroutine runs and can come
 * back through loadCover. There EBookLoader reports to this activity as its PrintCallback:
 * onSelect shows the cover and onDismiss shows the third flipper child. playbackFlipper child 0 is
 * shown while loading and child 1 holds the cover fragment. productShort and downloadImmediately
 * are read in onCreate before any path that reaches showCover, which hands both on to the
 * fragment.
 */
package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.catalog.DialogButtonClickListener
import app.dialog.StyledAlertDialogBuilder
import app.dispatch2.ExecuteContinuation2
import app.product2.PrintMediaPreloadData
import com.bravato.BorrowBoxLibrary.databinding.ActivityCoverBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlinx.coroutines.launch
import sysavik.AudioPlayerIntentFactory
import sysavik.EBookLoader
import sysavik.PrintCallback
import sysavik.SysaVikActivityCoroutine

/**
 * The e-book cover and download screen shown before reading. It is opened with the book's
 * PrintMedia, or with its preload data, in which case the PrintMedia is loaded first; then
 * SysaVikFragment shows the cover and runs the download.
 */
class SysaVikActivity : Hilt_SysaVikActivity(), PrintCallback {

    /**
     * The companion object is itself an AudioPlayerIntentFactory, so that class's members can be
     * reached through this class's name; intentFactory is a separate instance, exposed to Java as
     * a static field.
     */
    companion object Companion : AudioPlayerIntentFactory() {
        @JvmField
        val intentFactory = AudioPlayerIntentFactory()
    }

    lateinit var binding: ActivityCoverBinding
    lateinit var productShort: ProductShort_OLD
    /**
     * Stays false unless the intent asks otherwise; showCover passes it on unchanged to
     * SysaVikFragment.
     */
    var downloadImmediately = false
    /**
     * Holds the loader from loadCover until onSelect or onDismiss reports back; those callbacks
     * set it to null.
     */
    private var loader: EBookLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! makes this extra a precondition: a launch intent without it throws here, before
        // any view is shown.
        productShort = IntentCompat.getParcelableExtra(
            intent, AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT, ProductShort_OLD::class.java
        )!!
        downloadImmediately = intent.getBooleanExtra(AudioPlayerIntentFactory.EXTRA_DOWNLOAD_IMMEDIATELY, false)
        // A retry reruns the same coroutine as a first launch that has no PrintMedia.
        binding.retryButton.setOnClickListener {
            lifecycleScope.launch { SysaVikActivityCoroutine(this@SysaVikActivity).run() }
        }

        // A recreated activity gets its cover fragment back from the fragment manager.
        if (savedInstanceState != null) {
            // Child 1 is the cover container, which already holds the restored fragment, so the
            // load steps below are skipped.
            binding.playbackFlipper.displayedChild = 1
            return
        }
        val printMedia = IntentCompat.getParcelableExtra(intent, AudioPlayerIntentFactory.EXTRA_EBOOK, PrintMedia::class.java)
        if (printMedia != null) {
            // The shared cover moves in once the fragment's cover has loaded or failed.
            supportPostponeEnterTransition()
            showCover(printMedia)
        } else {
            lifecycleScope.launch { SysaVikActivityCoroutine(this@SysaVikActivity).run() }
        }
    }

    /** Loads the book's PrintMedia from the preload data the screen was opened with. */
    fun loadCover() {
        binding.playbackFlipper.displayedChild = 0
        // The preload extra is required here; if it is missing, the cast throws.
        val data = intent.getSerializableExtra(AudioPlayerIntentFactory.EXTRA_PRELOAD_DATA) as PrintMediaPreloadData
        // The activity is passed twice, as the context and as the PrintCallback that receives
        // onSelect or onDismiss.
        loader = EBookLoader(this, data, this).also { it.loadBook() }
    }

    /**
     * The cover is shown even when withError is true; the error dialog is added only while the
     * activity is not finishing, since a finishing activity should not show a new window.
     */
    override fun onSelect(printMedia: PrintMedia, withError: Boolean) {
        loader = null
        showCover(printMedia)
        if (withError && !isFinishing) {
            StyledAlertDialogBuilder(this)
                .setTitle(2132082961)
                .setMessage(2132082960)
                .setPositiveButton(2132083018, DialogButtonClickListener(29))
                .create().show()
        }
    }

    override fun onDismiss() {
        loader = null
        // When the loader gives up, neither the spinner (child 0) nor a cover (child 1) is shown.
        binding.playbackFlipper.displayedChild = 2
    }

    private fun showCover(printMedia: PrintMedia) {
        val fragment = SysaVikFragment()
        fragment.arguments = bundleOf(
            AudioPlayerIntentFactory.EXTRA_EBOOK to printMedia,
            AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT to productShort,
            AudioPlayerIntentFactory.EXTRA_DOWNLOAD_IMMEDIATELY to downloadImmediately
        )
        // The fragment runs this continuation through its callback, which resumes the enter
        // transition postponed in onCreate.
        val startTransition = ExecuteContinuation2(this, 10)
        fragment.callback = { startTransition() }
        // replace swaps out any cover fragment already in the container, so a later onSelect does
        // not stack a second one.
        supportFragmentManager.beginTransaction()
            .replace(binding.coverFragmentContainer.id, fragment)
            .commit()
        binding.playbackFlipper.displayedChild = 1
    }
}
