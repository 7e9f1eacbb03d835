/*
 * Drives the preview button on a product details screen. It fetches a short product record and a
 * product detail in parallel, then decides from the product's kind and format whether a player,
 * PDF reader or ePub reader preview applies, and publishes that as a button state. startPreview
 * then either downloads the preview through ReaderDownloader, whose callbacks come back to this
 * class, or opens a reader directly by emitting an open event. Player state changes and download
 * outcomes only rewrite the state field of the current button state, so nothing changes on screen
 * until a product load has published one. All subscriptions live in one composite disposable,
 * which is cleared on reload and when the view model is cleared.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvano.digital.library.mobile.android.catalog2.details.ErrorCode
import com.calvano.digital.library.mobile.android.catalog2.details.ErrorEvent
import app.enums.Event
import com.calvano.digital.library.mobile.android.catalog2.details.ProductSelectedConsumer
import com.calvano.digital.library.mobile.android.catalog2.details.performer.ProductsLoadedConsumer
import com.calvano.digital.library.mobile.android.entity.access.AccessPaths
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.gui.reader.ReaderDownloader

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.IOException
import java.net.URL

import javax.inject.Inject

import l.AppHolder

import q.AnalyticsTracker
import q.MoreFromCache
import q.NavigationTracker
import q.ProductListRepository

import r.ProductZipper

import logging.AppLogger

import v2.Player

/**
 * Serves as the ReaderDownloader callback, so download completion and errors return here.
 * setProductId must run before startPreview can do anything, because the product fields are filled
 * only by a load.
 */
class ContentPreviewViewModel @Inject constructor() : ViewModel(), ReaderDownloader.Callback
{
    // Snapshot published to the button. In the shown code formatString is always null, and
    // availability is set only for ePub previews.
    data class PreviewButtonState(val previewType: PreviewType,
                                  var previewState: PreviewState,
                                  val previewUrl: URL? = null,
                                  val formatString: String? = null,
                                  val productShort: ProductShort_OLD,
                                  val availability: Availability? = null

                                  )

    // PAUSE is what the button shows while audio plays; READY means the preview can be started.
    enum class PreviewState
    {
        READY,
        LOADING,
        PAUSE,
        UNAVAILABLE
    }

    enum class PreviewType
    {
        PLAYER,
        READER_EPUB,
        READER_PDF,
        NONE
    }

    enum class OpenEventType
    {
        EPUB_READER,
        PDF_READER
    }

    // Payload of openEvent, always wrapped in an Event before it is posted.
    data class OpenEvent(val openEventType: OpenEventType,
                         val productShort: ProductShort_OLD?,
                         val availability: Availability?)

    private var productId: String? = null
    private var productShort: ProductShort_OLD? = null
    private var productDetail: ProductDetail? = null
    private var availability: Availability? = null

    // Each LiveData is created by its factory on first access of the getter, and the same instance
    // is returned afterwards.
    private val previewStateData = lazy(PreviewStateLiveDataFactory)
    val previewState: MutableLiveData<PreviewButtonState>
        get() = previewStateData.value

    private val openEventData = lazy(OpenEventLiveDataFactory)
    val openEvent: MutableLiveData<Event<OpenEvent>>
        get() = openEventData.value

    private val errorEventData = lazy(ErrorEventLiveDataFactory)
    val errorEvent: MutableLiveData<Event<ProductSelectedConsumer>>
        get() = errorEventData.value

    // Both repositories are built once per view model from the application context.
    private val productShortRepository: ProductListRepository = MoreFromCache(AppHolder.appContext())
    private val productDetailRepository: NavigationTracker = AnalyticsTracker(AppHolder.appContext())

    private val disposables = CompositeDisposable()

    // The factory objects implement the function type directly, so they can be passed to lazy as
    // initializers.
    private object PreviewStateLiveDataFactory: () -> MutableLiveData<PreviewButtonState>
    {
        override fun invoke(): MutableLiveData<PreviewButtonState> = MutableLiveData()
    }

    private object OpenEventLiveDataFactory: () -> MutableLiveData<Event<OpenEvent>>
    {
        override fun invoke(): MutableLiveData<Event<OpenEvent>> = MutableLiveData()
    }

    private object ErrorEventLiveDataFactory: () -> MutableLiveData<Event<ProductSelectedConsumer>>
    {
        override fun invoke(): MutableLiveData<Event<ProductSelectedConsumer>> = MutableLiveData()
    }

    override fun onCleared()
    {
        super.onCleared()
        // Clearing disposes any pending product load, so its result is not delivered after the
        // view model is gone.
        disposables.clear()
    }

    private fun loadProduct(productId: String)
    {
        // Each source logs its own error, and the zip's error handler logs as well, so one failure
        // may appear twice in the log.
        val productShortObservable =
            productShortRepository.loadProductShort(productId).doOnError(AppLogger::logError)

        val productDetailObservable =
            productDetailRepository.loadProductDetail(productId).doOnError(AppLogger::logError)


        val zipper = ProductZipper.zipper

        // Single.zip waits for both loads and combines them with ProductZipper.zipper. If either
        // load fails, the zip fails and only the error handler runs.
        val disposable = Single
            .zip(productShortObservable, productDetailObservable, zipper)
            .subscribe(ProductsLoadedConsumer(this), AppLogger::logError)

        disposables.add(disposable)
    }

    // Emits an open event only for ePub or PDF detail formats; any other format emits nothing. In
    // every case the button returns to READY.
    private fun openReader()
    {
        if(productShort != null && availability != null) {
            if (productDetail!!.format == ProductShort_OLD.Format.ePub) {
                openEvent.value =
                    Event(OpenEvent(OpenEventType.EPUB_READER, productShort!!, availability!!))
            }
            else if(productDetail!!.format == ProductShort_OLD.Format.PDF) {
                openEvent.value =
                    Event(OpenEvent(OpenEventType.PDF_READER, productShort!!, availability!!))
            }
        }

        previewState.value?.let {
            previewState.value = it.copy(previewState = PreviewState.READY)
        }
    }

    override fun onDownloadFinished()
    {
        openReader()
    }

    // Only the "not enough space" code produces a user-facing error and resets the button to
    // READY. Any other code is only logged, and the button keeps its current state, such as the
    // LOADING set by startPreview.
    override fun onDownloadError(errorCode: String)
    {
        if (errorCode == "not enough space") {
            errorEvent.value = Event(ErrorEvent(ErrorCode.NOT_ENOUGH_STORAGE))
            previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.READY)
            }
            AppLogger.logEvent("PreviewDownloadError", "ErrorCode is $errorCode")
        } else {
            AppLogger.logEvent("PreviewDownloadError", "ErrorCode is $errorCode")
        }
    }

    // Both fields are stored even when null, so a later startPreview or openReader sees exactly
    // the last loaded pair.
    fun onProductsLoaded(productPair: Pair<ProductShort_OLD?, ProductDetail?>)
    {
        productShort = productPair.first
        productDetail = productPair.second
        // Local copies let the compiler smart-cast the values checked below, which it cannot do
        // for mutable properties.
        val sP = productShort
        val pD = productDetail
        availability = sP?.availability
        val a = availability

        if (sP == null || pD == null)
        {
            return
        }

        // Continues only when isSoldOut is exactly false. A null availability, or an isSoldOut of
        // null or true, leaves the button state unpublished.
        if (a?.isSoldOut != false)
        {
            return
        }

        var type = PreviewType.NONE
        var url: URL? = null
        var state: PreviewState
        var formatString: String? = null

        // Each matching branch publishes a READY state and returns. An audiobook that is not MP3,
        // or a book or magazine issue in any other format, falls out of the when without
        // publishing anything.
        when (sP.selleVex)
        {
            ProductShort_OLD.SelleVex.Audiobook ->
            {
                if (sP.format == ProductShort_OLD.Format.MP3)
                {
                    type = PreviewType.PLAYER
                    url = pD.previewUrl
                    state = PreviewState.READY
                    previewState.value = PreviewButtonState(type,
                                                            state,
                                                            url,
                                                            formatString,
                                                            sP,
                                                            null)
                    return
                }

            }

            // For PDF the state carries no availability; for ePub it carries the loaded one.
            ProductShort_OLD.SelleVex.Book, ProductShort_OLD.SelleVex.MagazineIssue ->
            {
                if (sP.format == ProductShort_OLD.Format.PDF)
                {
                    type = PreviewType.READER_PDF
                    url = pD.previewUrl
                    state = PreviewState.READY
                    previewState.value = PreviewButtonState(type,
                                                            state,
                                                            url,
                                                            formatString,
                                                            sP,
                                                            null)
                    return
                }
                else if (sP.format == ProductShort_OLD.Format.ePub)
                {
                    type = PreviewType.READER_EPUB
                    url = pD.previewUrl
                    state = PreviewState.READY
                    previewState.value = PreviewButtonState(type,
                                                            state,
                                                            url,
                                                            formatString,
                                                            sP,
                                                            a)
                    return
                }
            }

            else ->
            {
                // Other product kinds get no preview; only the kind is logged.
                val selleVex = sP.selleVex
                AppLogger.log("determinePreviewType - SelleVex is $selleVex")
                return
            }
        }
    }

    // Maps player states onto the button: PLAYING shows PAUSE, STOPPED and PAUSED show READY, and
    // LOADING shows LOADING.
    fun onPlayerStateChanged(playerState: Player.PlayerState)
    {
        when (playerState)
        {
            Player.PlayerState.STOPPED -> previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.READY)
            }

            Player.PlayerState.PLAYING -> previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.PAUSE)
            }

            Player.PlayerState.PAUSED -> previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.READY)
            }

            Player.PlayerState.LOADING -> previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.LOADING)
            }
        }
    }

    // Stops early when no product is loaded, its format is null, or the format is not recognised.
    // Only the unrecognised case reports an error, and that error carries the product's format
    // string for display.
    fun startPreview()
    {
        val product = productShort
        var end = false
        if(product != null) {
            val format = product.format
            if(format != null) {
                if (!ProductShort_OLD.Format.isKnownFormat(format)) {
                    errorEvent.value = Event(ErrorEvent(ErrorCode.APP_VERSION_TOO_OLD,
                        formatString = product.formatString))
                    end = true
                }
            }
            else
            {
                end = true
            }
        }
        else
        {
            end = true
        }
        if(end) return

        // True when neither the extracted preview folder nor the preview PDF exists yet
        fun isFilePreviouslyDownloaded(): Boolean
        {
            return try
            {
                !File(AccessPaths.directory(), productId!!).isDirectory
                        && !File(AccessPaths.directory(), "$productId.pdf").isFile
            }
            catch (e: IOException)
            {
                // An IOException counts as not downloaded, so the download path is taken.
                AppLogger.logError(e)
                true
            }
        }

        // When neither local copy exists, a ReaderDownloader is created for the detail's format
        // and preview URL, and openReader follows from onDownloadFinished. Otherwise the reader
        // opens at once from the existing files.
        if(isFilePreviouslyDownloaded()) {

            val format = productDetail?.format
            val previewUri = productDetail?.previewUrl

            // Without a detail, format or preview URL no download starts, yet the button is still
            // set to LOADING.
            if (productDetail != null && format != null && previewUri != null) {
                ReaderDownloader(this, format, previewUri.toString(), productId)
            }

            previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.LOADING)
            }
        } else {
            previewState.value?.let {
                previewState.value = it.copy(previewState = PreviewState.LOADING)
            }
            openReader()
        }
    }

    // A load starts only when the id goes from null to non-null. Setting a different id later just
    // stores it without loading, until reload is called.
    fun setProductId(productId: String?)
    {
        if (this.productId == null && productId != null)
        {
            loadProduct(productId)
        }
        this.productId = productId
    }

    fun reload()
    {
        // Disposes any load still in flight first, so an earlier result cannot overwrite the new
        // one.
        disposables.clear()
        if(productId != null) {
            loadProduct(productId!!)
        }
    }
}
