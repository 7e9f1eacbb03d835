/*
 * Turns a more-from screen response into UI sections: a performer section, then audiobook and book
 * sections built from sliders. It sends them as a single GuiDataPage to the success continuation,
 * or an exception to the failure continuation. Both task callbacks check the running flag with
 * getAndSet(true), so only the first delivery goes through and the continuation is resumed at most
 * once. buildSections sorts performers and splits product pages by media type. filterByType keeps
 * at most one page per more-from type, and buildSection maps each page's products to slider items.
 */
package app.browse

import android.net.Uri
import android.support.wearable.view.j_2
import androidx.fragment.app.FragmentActivity
import app.context.AppContext
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.R
import com.calvano.digital.library.mobile.android.entity.model.PerformerType
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex
import com.calvano.digital.library.mobile.android.the_kraken.data.AudioPlayerMoreFromScreenData
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.RetrofitMoreFromPage.MoreFromType
import app.covers.CoverType
import app.covers.CoverUrls
import sysavik.AudioPlayerIntentFactory
import app.di.GuiDataPage
import app.home2.ListItemData
import app.ui.imageitem.RoundedImageItemData
import app.product3.WishlistEntryController
import app.listeners.DebouncedClickListeners
import app.listeners.MoreFromClickListener
import app.listeners.PerformerClickListener
import app.log.AppLog
import morefrom.MoreFromProductPageModel
import app.overlay.OverlayIconType
import app.result.ApiResult
import app.result.ResultStatus
import app.settings.model2.SliderItemData
import app.settings.model2.SliderItemList
import app.task3.TaskObserver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MoreFromSectionsCallback(
    val parentId: String,
    val fragmentTransactionContext: FragmentActivity,
    val activityStarter: j_2,
    val itemLimit: Int,
    val roundedImageItemBuilder: AudioPlayerIntentFactory,
    val sliderDataBuilder: Any,
    val sliderItemDataBuilder: Any,
    val slotCount: Int,
    val pageSize: Int,
    val onSuccess: ResultContinuation,
    val onFailure: ResultContinuation
) : TaskObserver() {

    /**
     * Height-to-width ratio for book sliders; audiobook sliders use 1.0, equal height and width.
     */
    val bookAspectRatio = 1.6
    val audioAspectRatio = 1.0

    /**
     * This order sets the order of pages that filterByType returns: series, then author, then
     * genre.
     */
    val moreFromTypes = listOf(
        MoreFromType.TypeSeries,
        MoreFromType.TypeAuthor,
        MoreFromType.TypeGenre
    )

    override fun onTaskResult(result: ApiResult) {
        when {
            // A NOT_IN_DB result that still carries data is shown and reported as outdated data
            // instead of failing.
            ResultStatus.NOT_IN_DB == result.responseCode && result.data != null -> {
                val newData = buildSections(result.data as AudioPlayerMoreFromScreenData)
                AppLog.reportMessage("Retrieved outdated or incomplete moreFromData!")
                // The first callback to flip running delivers. Later calls find it already true
                // and do nothing, so a completion after a stale result is dropped.
                if (!running.getAndSet(true)) {
                    onSuccess(GuiDataPage(newData, pageSize, 1, 0))
                }
            } else -> {
                AppLog.logDebug("Failed to get moreFrom information!")
                if (!running.getAndSet(true)) {
                    // Falls back to a generic RuntimeException when the result carries none.
                    onFailure(result.exception
                            ?: RuntimeException("Failed to load moreFrom information"))
                }
            }
        }
    }

    override fun onTaskCompleted(result: ApiResult) {
        // The cast assumes a completed task always carries screen data; null or another type
        // throws here.
        val moreFromData = result.data as AudioPlayerMoreFromScreenData
        val sortedSectionData = buildSections(moreFromData)
        if (!running.getAndSet(true)) {
            // All sections arrive in one page, so the page count is 1 and the page index is 0,
            // while the page size comes from the constructor.
            onSuccess(GuiDataPage(sortedSectionData, pageSize, 1, 0))
        }
    }

    fun buildSections(moreFromData: AudioPlayerMoreFromScreenData): ArrayList<ListItemData> {
        val sectionsData = ArrayList<ListItemData>()
        // Performers with an image sort first (false before true), then by name. For example, [B
        // without image, A with image, C with image] becomes A, C, B.
        moreFromData.performer = moreFromData.performer.sortedWith(compareBy(
                { it.imageUrl == null },
                { it.name }))
        // Narrators get a microphone overlay and every other performer type gets a feather. A
        // missing biography becomes empty text, and a null performerType throws at the !!.
        val performerSectionItems = moreFromData.performer.mapTo(ArrayList()) { performer -> RoundedImageItemData(
                performer.name,
                performer.biography ?: "",
                if (performer.performerType == PerformerType.NARRATOR) OverlayIconType.MicrophoneIcon else OverlayIconType.FeatherIcon,
                performer.imageUrl,
                PerformerClickListener(performer.id.toLong(), performer.performerType!!)) }

        // Create the performer section (authors and narrators)
        val performerSection = ListItemData(fragmentTransactionContext.getString(R.string.more_from_performer_section_header), performerSectionItems)
        // The performer section is always added, even with no items, unlike the two product
        // sections.
        sectionsData.add(performerSection)

        // Create the Audiobook section

        val audiobookProductPageModels = moreFromData.moreFromProductPageModels
                .filterTo(ArrayList()) { it.selleVex == SelleVex.Audiobook }
        val audiobookSectionHeader = fragmentTransactionContext.getString(R.string.more_from_audiobook_section_header)
        // Pages without products are dropped before filterByType, so an empty first page of a type
        // cannot hide a later non-empty page of that type.
        audiobookProductPageModels.retainAll { it.products.isNotEmpty() }
        // When no pages are left, no audiobook section is built or added.
        val audiobookSection = audiobookProductPageModels
                .takeIf { it.isNotEmpty() }
                ?.let { buildSection(filterByType(it), audioAspectRatio, audiobookSectionHeader) }
        audiobookSection?.let { sectionsData.add(it) }

        // Create the Book section

        val bookProductPageModels = moreFromData.moreFromProductPageModels
                .filterTo(ArrayList()) { it.selleVex == SelleVex.Book }
        val bookSectionHeader = fragmentTransactionContext.getString(R.string.more_from_book_section_header)
        // Same filtering as for audiobooks; this section uses the taller book ratio.
        bookProductPageModels.retainAll { it.products.isNotEmpty() }
        val bookSection = bookProductPageModels
                .takeIf { it.isNotEmpty() }
                ?.let { buildSection(filterByType(it), bookAspectRatio, bookSectionHeader) }
        bookSection?.let { sectionsData.add(it) }
        return sectionsData
    }

    fun buildSection(list: ArrayList<MoreFromProductPageModel>, heightWidthRatio: Double, header: String): ListItemData {
        // Builds one SliderItemList per page model. The trailing filter removes lists that end up
        // with no slider items.
        val sliderItems = list.mapTo(ArrayList()) { moreFromProduct ->
            val width = slotCount
            val context = activityStarter
            val sliderItem = moreFromProduct.products.mapTo(ArrayList()) { moreFromProductShort ->
                val id = if (moreFromProductShort.selleVex == SelleVex.Magazine && moreFromProductShort.latestAvailableIssueProductId != null) moreFromProductShort.latestAvailableIssueProductId else moreFromProductShort.id
                // Items without any id are skipped.
                if (id == null) return@mapTo null
                val coverURL = CoverUrls.coverForType(id, CoverType.THUMBNAIL)
                var subTitle = ""
                // A missing cover gives an empty Uri rather than null.
                val uri = if (coverURL.isPresent) Uri.parse(coverURL.get().toString()) else Uri.parse("")
                BaseApplication.trackingHelper.getInstance()
                // releaseDate is in seconds, and multiplying by 1000 gives the milliseconds Date
                // expects. A future release gets an available-from subtitle showing the
                // abbreviated month and a two-digit year.
                val broadcastDate = Date(moreFromProductShort.releaseDate * 1000L)
                if (broadcastDate.after(Date())) {
                    subTitle = String.format(AppContext.getString2(R.string.more_from_section_will_be_available_from_title), SimpleDateFormat("MMM yy", Locale.getDefault()).format(broadcastDate))
                }
                // Availability text, when present, replaces the release-date subtitle.
                if (moreFromProductShort.availability != null) {
                    subTitle = moreFromProductShort.availability.toString()
                }
                // An item whose own id is null or empty becomes null and is removed by
                // filterNotNull, even when a magazine issue id exists. The wishlist entry prefers
                // the issue id.
                val sliderItem = if (!moreFromProductShort.id.isNullOrEmpty()) {
                    SliderItemData(
                            moreFromProductShort.title,
                            moreFromProductShort.authorsAsString,
                            subTitle,
                            uri,
                            DebouncedClickListeners.create(moreFromProductShort.id, context, true, 1),
                            WishlistEntryController(moreFromProductShort.latestAvailableIssueProductId
                                    ?: moreFromProductShort.id!!, listOf<Int>()),
                            heightWidthRatio,
                            width,
                            moreFromProductShort.availability?.isSoldOut ?: false,
                            moreFromProductShort.id, 1024
                    )
                } else {
                    null
                }
                sliderItem
            }.filterNotNull()
            val countLimit = itemLimit
            val context1 = fragmentTransactionContext
            val sliderMoreButtonText = AppContext.getString2(R.string.slider_more_button_text)
            val id = moreFromProduct.moreFromName
            // The more button listener receives the item limit, the page's media type and
            // more-from type, parentId in two arguments, and moreFromName, which also serves as
            // the slider id.
            val onMoreClickListener = MoreFromClickListener(countLimit, context1, moreFromProduct.selleVex,
                    moreFromProduct.moreFromType, parentId, parentId, id)
            SliderItemList(id, moreFromProduct.selleVex, sliderItem, sliderMoreButtonText, onMoreClickListener, true)
        }.filterTo(ArrayList()) { it.sliderItems.isNotEmpty() }
        return ListItemData(header, sliderItems)
    }

    /**
     * Keeps the first page of each type in moreFromTypes order and drops pages of other types and
     * duplicates. For example, pages [Genre g1, Series s1, Genre g2] give [s1, g1].
     */
    fun filterByType(list: ArrayList<MoreFromProductPageModel>) = ArrayList<MoreFromProductPageModel>().apply {
                moreFromTypes.forEach { type -> list.firstOrNull { it.moreFromType == type }?.let { add(it) } }
            }
}
