/*
 * Turns the publication's reading order into table-of-contents models with page numbers,
 * navigation targets and optional images. build flattens the spine and falls back to landmarks
 * when the spine yields nothing. It asks the view model for the pages before each link, using the
 * counting and anchor results from the selection. Each link then gets a Locator-based action and,
 * when available, an image path under the shared directory.
 */
package app.bookmarks

import app.epub.Locations
import app.epub.Locator
import app.request.ReaderCounterModel
import com.calvano.digital.library.mobile.android.readium2.libs.shared.CalvanoImage
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import sysavik.LoanPaths
import java.io.File
import links.flattenLinks
import navigation.model.ReadiumAction
import navigation.model.TableOfContentsModel

class TocItemsBuilder (private val viewModel: TocViewModel) {

    suspend fun build(selection: ReaderCounterModel?, inSearch: Boolean): List<TableOfContentsModel> {
        val counters = selection?.countingResults
        val referenceCounters = selection?.anchorResults
        val publication = viewModel.publication
        val readingOrder = publication.spine.flattenLinks()
        val landmarks = publication.landmarks
        // countPagesBefore receives null counters when the selection or its results are null.
        val sourceList = readingOrder.map {
            ListNavigationView.ListData(
                it,
                viewModel.countPagesBefore(it, counters, referenceCounters, inSearch)
            )
        }.toMutableList()
        // Landmarks are used only when the flattened spine is empty.
        if(sourceList.isEmpty()){
            landmarks.forEach {

                sourceList.add(
                    ListNavigationView.ListData(
                        it,
                        viewModel.countPagesBefore(it, counters, referenceCounters, inSearch)
                    )
                )
            }
        }
        return sourceList.map {
            val href = it.link.href
            val subHeadline = it.link.calvanoTocExtension?.subHeadline
            val start =
                if(href != null){
                    val type = (it.link.typeLink ?: "")
                    val h = href?.indexOf("#")
                    // A '#' after the first character makes the text from the last '#' onward the
                    // fragment, so "ch1.xhtml#sec2" yields "#sec2". An href that starts with '#'
                    // or has none opens at progression 0.0.
                    if(h != null && h > 0) {
                        val fragment = href.substring(href.lastIndexOf('#'))

                        Locator(
                            href,
                            type,
                            publication.title(),
                            Locations(fragment)
                        )

                    }else{
                        Locator(
                            href,
                            type,
                            publication.title(),
                            Locations(progression = 0.0)
                        )
                    }
                }else{
                    null
                }
            // Links without an href get no action.
            val action = start?.let { ReadiumAction(it) }
            // An image is built only when productType and the image source are both present. Its
            // path is the shared directory for the product type, then "tocimages", then the
            // source. Any exception while building it leaves the entry without an image.
            val image =
                try{
                    val res = viewModel.productType
                    if(res == null) {
                        null
                    }else {
                        val calvanoImageLink = it.link.calvanoTocExtension?.image?.imageSrc
                        if (calvanoImageLink == null) {
                            null
                        } else {
                            val path =
                                LoanPaths.sharedDirPath(res) + File.separator + "tocimages" + File.separator + calvanoImageLink
                            val altTitleImage = it.link.calvanoTocExtension?.image?.altTitle
                            CalvanoImage(path, altTitleImage)
                        }
                    }
                }catch (Ex:Exception){
                    null
                }
            TableOfContentsModel(
                heading = "${it.link.title}",
                depth = it.link.deep,
                pageNumber = if(it.pageNumber <= 0) "" else it.pageNumber.toString(),
                subHeading = subHeadline,
                action = action,
                image = image,
                id = it.link.id,
                parentId = it.link.parentId,
                childCount = it.link.children.size
            )
        }
    }
}
