/*
 * Holds the reflow (text view) state of one current product and converts reading progress between
 * PDF page positions and reflow chapter positions. setProductId must run first: it sets the
 * lateinit productId, clears the loaded data on a product change and starts updateProductState,
 * which finds the local copy, loads the replica map and fills pages, readingOrder and links.
 * resolveReflowStatus gates the progress methods and reports a status only for the current
 * product. The lookups getTitleForPage, getPageForChapter, findPageIndex and the companion's spine
 * search read the loaded map and lists.
 */
package app.reflow

import kotlin.math.roundToInt
import androidx.lifecycle.MutableLiveData
import app.asset.PrintAssetEntity
import app.context.CommonUtils
import app.db.PrintAssetDaoContract
import app.dispatch2.LoanDataSource
import app.download4.DownloadFiles
import app.log.AppLog
import navigation.model.TableOfContentsModel
import app.ui.switchmap.PdfReflowAnalytics
import highlight.PageListMap
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.calvano.digital.library.mobile.android.pdf.utils.ReplicaMap
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.ReflowPosition
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pspdfkit.document.PdfDocument
import com.pspdfkit.ui.PdfFragment
import sysavik.LoanPaths
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * api supplies the reflow issue records and media entries, and localStore loads the replica map
 * from the loan's reflow folder.
 */
class ReflowRepository(
    val api: PrintAssetDaoContract,
    val localStore: LoanDataSource,
    val cache: PdfReflowAnalytics
) {

    companion object {

        /**
         * Returns a position in getLinksWithParent(), not in readingOrder, or null. It scans
         * readingOrder from the end for the last entry whose href, without any "#fragment", is a
         * prefix of the given href or the reverse. From that entry it walks back to index 0, then
         * forward past it, and returns the first parented link found. Example: for "ch3.xhtml#p2"
         * with readingOrder [ch1.xhtml, ch3.xhtml], the reference is index 1; if ch3 has no
         * parented link but ch1 does, ch1's link index is returned.
         */
        fun findSpineIndex(reflowRepository: ReflowRepository, href: String): Int? {
            var referenceIndex = -1

            for (index in reflowRepository.readingOrder.indices.reversed()) {
                val td = reflowRepository.readingOrder.get(index)
                val tdHref = td.href
                if (tdHref != null) {
                    // substringBefore with the missing-delimiter value set to the string itself
                    // leaves an href without "#" unchanged.
                    val left = href.substringBefore("#", href)
                    val right = tdHref.substringBefore("#", tdHref)
                    if (left.startsWith(right) || right.startsWith(left)) {
                        referenceIndex = index
                        break
                    }
                }
            }

            if (referenceIndex >= 0) {
                // First look up
                for (index in (0..referenceIndex).reversed()) {
                    val result = findFirstMatchingIndex(reflowRepository, index)
                    if (result >= 0) return result
                }
                // Then look down
                for (index in referenceIndex + 1 until reflowRepository.readingOrder.size) {
                    val result = findFirstMatchingIndex(reflowRepository, index)
                    if (result >= 0) return result
                }
            }

            return null
        }

        /**
         * Rebuilds the filtered link list on every call and compares hrefs exactly, fragment
         * included. It returns -1 when nothing matches; an index outside readingOrder throws.
         */
        fun findFirstMatchingIndex(reflowRepository: ReflowRepository, index: Int): Int {
            val linksWithParent = reflowRepository.getLinksWithParent()
            val iterator = linksWithParent.indices.iterator()

            while (iterator.hasNext()) {
                val linkIndex = iterator.next()
                val td = linksWithParent.get(linkIndex)
                val tdHref = td.href

                val contextHref = reflowRepository.readingOrder.get(index).href
                if (tdHref == contextHref) {
                    return linkIndex
                }
            }
            return -1
        }
    }

    /**
     * The JVM setter is renamed so that it does not clash with the explicit setProductId(String)
     * below. Reading the property before it is first set throws, which is why several methods
     * check isInitialized.
     */
    @set:JvmName("assignProductId")
    lateinit var productId: String

    /**
     * Set only by updateProductState and cleared by setProductId on a product change; null means
     * the reflow data is not loaded.
     */
    var replicaMap: ReplicaMap? = null
    var pageHrefs: Map<Int, List<String>>? = null
    var reflowSource: ToolbarInfos? = null
    /**
     * Set to true once a local copy is found; setProductId does not reset it.
     */
    var loaded = false

    /**
     * The non-null links of pages, in page order; cleared on a product change.
     */
    var links: MutableList<Link> = mutableListOf()

    /**
     * Partitioned table-of-contents pages built by updateProductState; findPageIndex searches
     * them.
     */
    var pages: List<TableOfContentsModel> = emptyList()
    var readingOrder: MutableList<Link> = mutableListOf()

    /**
     * Reset to null on every product change.
     */
    val statusLiveData: MutableLiveData<ToolbarInfos?> = MutableLiveData()

    val thumbnails = arrayListOf<Int>()

    /** The reading-order entries of the text view with their article numbers and titles. */
    var mapItems: MutableList<ReadingOrderMapItem> = mutableListOf()

    /** The articles of the reflow map listed in the table of contents. */
    fun tocItems(): List<ReadingOrderMapItem> = mapItems.filter { it.inToc }

    /** Set while the bookmark banner of the text view is not to be shown. */
    var skipBookmarkBanner = false

    /**
     * Null for a null id or when the DAO has no reflow record.
     */
    suspend fun getDownloadStatus(productId: String?): DownloadStatus? {
        if (productId == null) return null
        val entry = api.getReflowIssue(productId)
        return entry?.downloadStatus
    }

    /** True for a product without reflow, whose chapters TocResolver then takes from the PDF outline. */
    suspend fun isReflowable(productId: String) = resolveReflowStatus(productId) == ReflowStatus.NO_REFLOW

    /**
     * True for both AVAILABLE and NOT_AVAILABLE.
     */
    suspend fun hasReflow(productId: String) = resolveReflowStatus(productId) != ReflowStatus.NO_REFLOW

    /**
     * Guards the lateinit read so that it does not throw before a product is set.
     */
    suspend fun canReflowCurrent(): Boolean {
        if (!this::productId.isInitialized) return false
        return resolveReflowStatus(productId) != ReflowStatus.NO_REFLOW
    }

    /**
     * With the "reflow_enabled" remote flag off, or for an empty id, the result is NO_REFLOW. An
     * id other than the current productId also gives NO_REFLOW, even if it has a record. Otherwise
     * the record's available flag chooses AVAILABLE or NOT_AVAILABLE, and a missing record gives
     * NO_REFLOW.
     */
    suspend fun resolveReflowStatus(productId: String?): ReflowStatus {
        val config = FirebaseRemoteConfig.getInstance()
        return if (config != null && config.getBoolean("reflow_enabled")) {
            when {
                productId.isNullOrEmpty() -> ReflowStatus.NO_REFLOW
                !this::productId.isInitialized || this.productId != productId -> ReflowStatus.NO_REFLOW
                else -> api.getReflowIssue(productId)?.let {
                    if (it.available) ReflowStatus.AVAILABLE else ReflowStatus.NOT_AVAILABLE
                } ?: ReflowStatus.NO_REFLOW
            }
        } else {
            ReflowStatus.NO_REFLOW
        }
    }

    /**
     * Ready only after updateProductState has set replicaMap and a non-empty links list for an
     * AVAILABLE product.
     */
    suspend fun isReflowReady(productId: String) = when {
        resolveReflowStatus(productId) != ReflowStatus.AVAILABLE -> false
        replicaMap == null -> false
        !links.isNotEmpty() -> false
        else -> true
    }

    /**
     * Turns a reflow chapter position into page-based progress. The AVAILABLE check also ensures
     * progress.productId equals productId, which getTotalPages reads. Example: 20 pages with the
     * chapter on page 5 gives minorPosition 0.25, pagesLeft 14 and progressNormalized 0.25. Page
     * 19 gives pagesLeft 0, so progressNormalized becomes 1.0 while minorPosition stays 0.95.
     */
    suspend fun updateProgressFromPage(progress: Progress) {
        if (resolveReflowStatus(progress.productId) != ReflowStatus.AVAILABLE) return

        val totalPages = getTotalPages(productId) ?: return
        val currentPage = getPageForChapter(progress.majorPosition)

        val minorPosition = (currentPage / totalPages.toDouble()).coerceIn(0.0, 1.0)
        val pagesLeft = maxOf(0, totalPages - (currentPage + 1))
        val progressNormalized = minorPosition.takeIf { pagesLeft != 0 } ?: 1.0

        // Keep the reflow position before switching to page based progress
        progress.reflowPosition = ReflowPosition(progress.majorPosition, progress.minorPosition)
        progress.selleVex = ProductShort_OLD.SelleVex.MagazineIssue
        // The chapter is now held only in reflowPosition.
        progress.majorPosition = ""
        progress.minorPosition = minorPosition
        progress.progressNormalized = progressNormalized
        progress.progressLeft = pagesLeft.toLong()
        progress.lastUsedReader = ProductShort_OLD.Format.ePub
    }

    /**
     * Stores a chapter for the page fraction and leaves the other progress fields untouched.
     * Example: minorPosition 0.25 of 20 pages rounds to page 5, and that page's title becomes the
     * reflow position. It returns without change when the page count or a title is missing.
     */
    suspend fun updateReflowPosition(progress: Progress) {
        when (resolveReflowStatus(progress.productId)) {
            ReflowStatus.AVAILABLE -> {
                // The page based position is turned into a reflow position
                val totalPages = getTotalPages(productId) ?: return
                val currentPage = maxOf(
                    0,
                    (progress.minorPosition * totalPages).roundToInt()
                )
                val currentChapter = getTitleForPage(currentPage) ?: return

                progress.reflowPosition = ReflowPosition(
                    currentChapter,
                    0.0
                )
            }
            else -> return
        }
    }

    /**
     * Switches progress to the reflow reader. A stored reflowPosition is restored as is. Otherwise
     * the chapter comes from the page fraction minus one: 0.25 of 20 pages gives page 4. A
     * NOT_AVAILABLE product is only logged.
     */
    suspend fun applyReflowProgress(progress: Progress) {
        when (resolveReflowStatus(progress.productId)) {
            ReflowStatus.AVAILABLE -> {
                if (progress.reflowPosition != null) {
                    progress.selleVex = ProductShort_OLD.SelleVex.Book
                    progress.majorPosition = progress.reflowPosition!!.majorPosition
                    progress.minorPosition = progress.reflowPosition!!.minorPosition
                    // These are page-based fields, so they are cleared for a chapter position.
                    progress.progressNormalized = null
                    progress.progressLeft = null
                    progress.lastUsedReader = ProductShort_OLD.Format.ePub
                } else {
                    val totalPages = getTotalPages(progress.productId) ?: return
                    val currentPage = maxOf(
                        0,
                        (progress.minorPosition * totalPages).roundToInt() - 1
                    )
                    val currentChapter = getTitleForPage(currentPage) ?: return

                    progress.selleVex = ProductShort_OLD.SelleVex.Book
                    progress.majorPosition = currentChapter
                    progress.minorPosition = 0.0
                    progress.progressNormalized = null
                    progress.progressLeft = null
                    progress.lastUsedReader = ProductShort_OLD.Format.ePub
                    // Cleared because its chapter is now in majorPosition.
                    progress.reflowPosition = null
                }
            }
            ReflowStatus.NOT_AVAILABLE -> {
                CommonUtils.logMessage("Opened reflow ePub with no mapping? ", progress.productId)
            }
            else -> return
        }
    }

    /**
     * Builds page-based progress from the fragment and keeps the given chapter as the reflow
     * position. Here currentPage holds the page count and page is the zero-based index. Example:
     * index 4 of 10 gives 0.4, and index 9 of 10 leaves 0 pages, so 1.0 is stored. The first
     * timestamp is in seconds and the later one in milliseconds.
     */
    suspend fun createPdfProgress(productId: String, pdfFragment: PdfFragment, chapter: String): Progress? {
        val status = resolveReflowStatus(productId)
        if (status != ReflowStatus.AVAILABLE) return null
        val page = pdfFragment.pageIndex
        val currentPage = pdfFragment.pageCount

        val updatedProgress = (page.toDouble() / pdfFragment.pageCount).let {
            it.coerceIn(0.0, 1.0)
        }
        val pagesLeft = maxOf(0, currentPage - (page + 1))
        val minorPosition = updatedProgress.takeIf { pagesLeft != 0 } ?: 1.0

        return Progress(
            productId,
            ProductShort_OLD.SelleVex.MagazineIssue,
            System.currentTimeMillis() / 1000,
            "",
            minorPosition,
            null,
            null,
            System.currentTimeMillis(),
            false,
            ProductShort_OLD.Format.PDF,
            ReflowPosition(
                chapter,
                0.0
            )
        )
    }

    /**
     * Reads pdfTotalPages from the MagazineIssue PDF media record of the product, or returns null
     * when there is none.
     */
    suspend fun getTotalPages(productId: String): Int? {
        val perloo = api.findMediaForProduct(
            ProductShort_OLD.SelleVex.MagazineIssue,
            productId,
            ReadableType.PDF
        ) as PrintMedia?
        return perloo?.pdfTotalPages
    }

    /**
     * Tries an exact page match first. Then it takes the first entry, in the map's iteration
     * order, whose key is at or after the page. Last comes the map's first title. Example: with
     * {2:"a", 6:"b"} in that order, page 4 gives "b" and page 9 gives "a". It returns null without
     * a nav map.
     */
    fun getTitleForPage(page: Int): String? {
        var heading = getNavMap()?.pageToTextView?.get(page)
        if (heading == null) {
            heading = getNavMap()?.pageToTextView?.filter {
                it.key >= page
            }?.values?.firstOrNull()
        }
        if (heading == null) {
            heading = getNavMap()?.pageToTextView?.values?.firstOrNull()
        }

        return heading
    }

    /**
     * Looks up the lowercased chapter first. Failing that, it finds the chapter in readingOrder by
     * exact shortUri and returns the page of the first entry, from that one on, whose lowercased
     * shortUri is mapped. It falls back to page 0.
     */
    fun getPageForChapter(chapter: String): Int {
        var page = getNavMap()?.textViewToPage?.get(chapter.lowercase())
        if (page == null) {
            val originalIndex = readingOrder.indexOfFirst {
                it.shortUri == chapter
            }

            if (originalIndex >= 0) {
                readingOrder.subList(originalIndex, readingOrder.size).forEach { link ->
                    val chapterTitle = link.shortUri
                    if (chapterTitle != null) {
                        val resolvedPage = getNavMap()?.textViewToPage?.get(chapterTitle.lowercase())
                        if (resolvedPage != null) {
                            return resolvedPage
                        }
                    }
                }
            }
        }

        return page ?: 0
    }

    /**
     * position is zero-based while pageNumber strings are one-based, and non-numeric numbers are
     * skipped. It prefers the last exact match, then the last page at or below position+1. It
     * never returns less than the first entry that has an action, or 0 when none has. Example:
     * numbers ["", "1", "3"] with the action first at index 1 and position 1 give index 1. With no
     * match, -1 is clamped up the same way.
     */
    fun findPageIndex(position: Int) : Int{
        val firstPage = pages.indexOfLast {
            val page = it.pageNumber.toIntOrNull()
            page != null && page == position + 1
        }

        val firstPageChapter = pages.indexOfFirst { it.action != null }.coerceAtLeast(0)

        val result = if (firstPage < 0) {
            pages.indexOfLast {
                val page = it.pageNumber.toIntOrNull()
                page != null && page <= position + 1
            }
        } else
            firstPage

        return maxOf(firstPageChapter, result)
    }

    fun getNavMap() = replicaMap?.navNap

    /**
     * Builds a new list on every call.
     */
    fun getLinksWithParent() = links.filterTo(ArrayList()) { it.parentId != null }

    /**
     * Returns an empty list when there is no map or no entry for the page.
     */
    fun getPageHrefs(page: Int): List<String> {
        var hrefs = replicaMap?.getHrefPageCollection()?.get(page)
        if (hrefs == null) {
            hrefs = listOf()
        }

        return hrefs
    }

    /**
     * Sets the current product. When it differs from the previous one,
     * the loaded reflow data is cleared. The product state is then
     * loaded again in the background.
     */
    fun setProductId(newProductId: String) {
        // True on the first call or when the id changes.
        val isNewProductId = !(this::productId.isInitialized && this.productId == newProductId)

        this.productId = newProductId
        // Cleared before the reload starts, so isReflowReady stays false until updateProductState
        // refills these fields.
        if (isNewProductId) {
            links = arrayListOf()
            replicaMap = null
            reflowSource = null
            statusLiveData.value = null
        }

        // Each call launches in a new scope on the main dispatcher, so loads can overlap.
        // updateProductState drops a result whose product has changed in the meantime.
        CoroutineScope(Dispatchers.Main).launch {
            updateProductState(isNewProductId)
        }
    }

    /**
     * Returns the PrintMedia with filePathPrefix pointing at the base dir to read from or download
     * into. It returns null for other media types, and when a finished download has no non-empty
     * file.
     */
    suspend fun ensureLocalCopy(type: ProductShort_OLD.SelleVex, productId: String, readableType: ReadableType): Downloadable? {
        val sheriff = api.findMediaForLoan(type, productId, readableType)

        when (sheriff) {
            is PrintMedia -> {
                val existingCopies = DownloadFiles.resolveInBaseDirs(sheriff, sheriff.filePathSuffix) as ArrayList<File>
                val existingNotEmptyCopies = DownloadFiles.filterNonEmpty(existingCopies) as List<File>

                if (existingNotEmptyCopies.isEmpty()) {
                    var loading = false
                    // A finished status with no file on disk is reported. The prefix is still set
                    // below before the method returns null.
                    if (sheriff.downloadStatus == DownloadStatus.FINISHED) {
                        com.google.android.gms.dynamite.g_2.logMissingAsset(sheriff, sheriff.loanId)
                        loading = true
                    }

                    sheriff.filePathPrefix = run {
                        val partialFiles = DownloadFiles.existingTempFiles(existingCopies) as ArrayList<File>
                        when {
                            // Partial temp files of earlier attempts decide the base dir, so an
                            // unfinished download continues where it started.
                            partialFiles.isEmpty() -> {
                                // No previous attempt --> use the default base dir
                                sheriff.downloadableBaseDirs.first().path
                            }
                            partialFiles.size == 1 -> {
                                // Single previous attempt --> Use that as the base dir
                                DownloadFiles.findBaseDirFor(sheriff, partialFiles.first()).path
                            }
                            else -> {
                                // Multiple previous attempts --> Use external one, if possible
                                val externalPartialFile = DownloadFiles.findExternalTmpFile(partialFiles)
                                DownloadFiles.findBaseDirFor(sheriff, externalPartialFile).path
                            }
                        }
                    }
                    if (loading) {
                        return null
                    }
                } else {
                    AppLog.logInfo("Existing copies: ${existingNotEmptyCopies.size}")
                    // Several copies are reported, and in every case the first copy decides the
                    // prefix.
                    val selectedCopy = when {
                        existingNotEmptyCopies.size > 1 -> {
                            com.google.android.gms.dynamite.g_2.logAssetInMultiplePaths(sheriff.loanId, existingNotEmptyCopies.map(File::getAbsolutePath))
                            existingNotEmptyCopies.first()
                        }
                        else -> existingNotEmptyCopies.first()
                    }
                    sheriff.filePathPrefix = DownloadFiles.findBaseDirFor(sheriff, selectedCopy).path
                }
            }
            else -> return null
        }

        return sheriff
    }

    /**
     * Returns the pages whose render job reported success. An empty list comes back for empty
     * input or a null document. An exception ends the loop and keeps the pages done so far.
     */
    suspend fun generateThumbnailsForPages(pageIndexes: ArrayList<Int>, id: String, document: PdfDocument?): List<Int> {
        if (pageIndexes.isEmpty()) {
            return emptyList()
        }
        val generatedPages = ArrayList<Int>()
        if (document == null) {
            return generatedPages
        }
        try {
            val thumbnailDir = LoanPaths.thumbnailFolder(id)
            // mkdir creates no parent dirs and just returns false when the folder exists.
            thumbnailDir.mkdir()
            // One timestamp is shared by all pages of this batch.
            val timestamp = System.currentTimeMillis()
            for (page in pageIndexes) {
                // Each page renders on the IO dispatcher, one after another.
                val created = withContext(Dispatchers.IO) {
                    ThumbnailRenderJob(id, page, thumbnailDir, document, timestamp).run()
                }
                if (created) {
                    generatedPages.add(page)
                }
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag("PDFREFLOW", "generateThumbnailsForPages Error generating thumbs", e)
        }
        return generatedPages
    }

    /**
     * Fills the map on the IO dispatcher through InitReflowHighlights, which gets this repository
     * for its loaded state.
     */
    suspend fun collectPdfPages(document: PdfDocument): PageListMap {
        val pagesDeferred = PageListMap()
        withContext(Dispatchers.IO) {
            InitReflowHighlights(this@ReflowRepository, document, pagesDeferred).init()
        }

        return pagesDeferred
    }

    /**
     * Loads the reflow data of the current product.
     */
    private suspend fun updateProductState(isNewProductId: Boolean) {
        // Nothing is loaded for an empty id.
        if (productId.isEmpty()) {
            return
        }
        // Captured so that the product can be compared after the suspending calls.
        val requestedId = productId

        // The copy is looked up by its loan, which the issue's reflow record names.
        val loanId = api.getReflowIssue(productId)?.loanId ?: return
        // The loan id from the reflow record is what is passed as the product argument here.
        val media = ensureLocalCopy(ProductShort_OLD.SelleVex.MagazineIssue, loanId, ReadableType.EPUB)
        media?.let {
            // Set as soon as a copy exists, even if the metadata load below returns null.
            loaded = true
            // The download puts the replica map into the loan's reflow folder.
            localStore.loadMetadata(LoanPaths.reflowDirPath(media.loanId))?.also {
                // Returns from updateProductState, so a map loaded for a product that is no longer
                // current is discarded.
                if (productId != requestedId) return
                replicaMap = it

                val perloo = ReflowAsset(
                    null,
                    productId,
                    true,
                    it,
                    ""
                )

                val reflowSource = ReplicaSpine(
                    perloo,
                    isPartialHrefsWorkaround = false
                )

                // Maps each titled key to its hrefs, each wrapped with the key's orig and page.
                // The entry order is then reversed, and the result falls back to an empty map when
                // the spine or its hrefs are null.
                val gemailo =
                    reflowSource!!.makeTitledSpine()?.resourceHrefs?.mapValues { entry ->
                        entry.value.map { href ->
                            ReplicaSpine.TitledRef(
                                entry.key.orig,
                                entry.key.page,
                                href
                            )
                        }
                    }.run {
                        // Reverse the entry order
                        this?.toList()?.reversed()?.toMap()
                    } ?: mapOf()

                // pages is built first because links is derived from it, dropping pages without a
                // link.
                pages = reflowSource!!.getPartitionedPages(gemailo)
                readingOrder = it.readingOrder
                links = pages.mapNotNull {
                    it.link
                }.toMutableList()
            }
        }
    }
}
