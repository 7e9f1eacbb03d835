package com.calvano.digital.library.mobile.android.gui.reader.preload.magazine

import android.os.Bundle
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.dispatch2.ExecuteContinuation2
import app.magazine.CoverActivityCoroutine
import app.magazine.MagazineCoverCallbackImpl
import app.magazine.MagazineCoverClickListener
import app.magazine.MagazineLoader
import app.product2.PrintMediaPreloadData
import com.bravato.BorrowBoxLibrary.databinding.ActivityCoverBinding
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import kotlinx.coroutines.launch
import sysavik.AudioPlayerIntentFactory

/**
 * The magazine cover and download screen. It is opened with the issue's PrintMedia, or with its
 * preload data, in which case the PrintMedia is loaded first; then EMagazineCoverFragment shows
 * the cover and runs the download.
 */
class EMagazineCoverActivity : Hilt_EMagazineCoverActivity() {

    companion object Companion : AudioPlayerIntentFactory() {
        @JvmField
        val intentFactory = AudioPlayerIntentFactory()
    }

    lateinit var binding: ActivityCoverBinding
    lateinit var productShort: ProductShort_OLD
    var downloadImmediately = false
    private var loader: MagazineLoader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoverBinding.inflate(layoutInflater)
        setContentView(binding.root)

        productShort = IntentCompat.getParcelableExtra(
            intent, AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT, ProductShort_OLD::class.java
        )!!
        downloadImmediately = intent.getBooleanExtra(AudioPlayerIntentFactory.EXTRA_DOWNLOAD_IMMEDIATELY, false)

        // A recreated activity gets its cover fragment back from the fragment manager.
        if (savedInstanceState != null) {
            binding.playbackFlipper.displayedChild = 1
            return
        }
        val printMedia = IntentCompat.getParcelableExtra(intent, AudioPlayerIntentFactory.EXTRA_EMAGAZINE, PrintMedia::class.java)
        if (printMedia != null) {
            // The shared cover moves in once the fragment's cover has loaded or failed.
            supportPostponeEnterTransition()
            onEMagazineLoaded(printMedia, productShort, downloadImmediately)
        } else {
            lifecycleScope.launch { CoverActivityCoroutine(this@EMagazineCoverActivity).invoke() }
        }
    }

    /** Loads the issue's PrintMedia from the preload data the screen was opened with. */
    fun loadCover() {
        val data = intent.getSerializableExtra(AudioPlayerIntentFactory.EXTRA_PRELOAD_DATA) as PrintMediaPreloadData
        binding.retryButton.setOnClickListener(MagazineCoverClickListener(this, data, productShort, downloadImmediately))
        loadEMagazine(data, productShort, downloadImmediately)
    }

    fun loadEMagazine(data: PrintMediaPreloadData, product: ProductShort_OLD, downloadImmediately: Boolean) {
        binding.playbackFlipper.displayedChild = 0
        loader = MagazineLoader(this, data, MagazineCoverCallbackImpl(this, product, downloadImmediately)).also {
            it.loadIssue()
        }
    }

    /** Shows the cover of the loaded issue; with downloadImmediately its download starts at once. */
    fun onEMagazineLoaded(printMedia: PrintMedia, product: ProductShort_OLD, downloadImmediately: Boolean) {
        loader = null
        val fragment = EMagazineCoverFragment()
        fragment.arguments = bundleOf(
            AudioPlayerIntentFactory.EXTRA_EMAGAZINE to printMedia,
            AudioPlayerIntentFactory.EXTRA_PRODUCTSHORT to product,
            AudioPlayerIntentFactory.EXTRA_DOWNLOAD_IMMEDIATELY to downloadImmediately
        )
        val startTransition = ExecuteContinuation2(this, 11)
        fragment.callback = { startTransition() }
        supportFragmentManager.beginTransaction()
            .replace(binding.coverFragmentContainer.id, fragment)
            .commit()
        binding.playbackFlipper.displayedChild = 1
    }
}
