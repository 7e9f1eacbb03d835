/*
 * Decides what to open when the user asks for an article from a PDF page. If the product's reflow
 * content has finished downloading, it picks a target in order of priority. That is an explicit
 * href, then the first article found on the page, then the single listed article, otherwise a
 * bottom sheet. If the content is not downloaded, it builds an intent for the print media and
 * hands it to the reader launcher. The PDF activity is closed only when that start succeeds.
 */
package app.continuation

import app.context.AppContext
import app.dialog.ArticleListBottomSheet
import app.geofence.AppContextUtils
import app.log.AppLog
import app.reflow.ReaderTapSource
import app.reflow.ReflowRepository
import app.task.DeferredLoanAction
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import sysavik.AudioPlayerIntentFactory
import com.calvano.digital.library.mobile.android.pdf.presenter.PdfLifeCyclePresenter
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus

class ResolveAndOpenCoroutine(
    private val reflowRepository: ReflowRepository,
    private val presenter: PdfLifeCyclePresenter,
    private val media: PrintMedia?,
    private val articleHref: String?,
    private val tapSource: ReaderTapSource,
    private val articlesList: List<Link>,
    private val pageArticles: List<HrefHit>,
    private val pageIndex: Int,
    private val product: ProductShort_OLD?,
    private val productId: String
) {

    suspend fun resolveAndOpen() {
        // Status is looked up by presenter.productId; the productId field is used only as the
        // sheet's resource id.
        when (reflowRepository.getDownloadStatus(presenter.productId)) {
            DownloadStatus.FINISHED -> {
                // Branches are checked in order, so an explicit articleHref wins even when
                // articlesList holds entries.
                when {
                    // Check for articleHref from highlight overlay
                    articleHref != null -> {
                        AppLog.logVerboseWithTag(
                            "BottomSheet", "Article from HighlightOverlay. " +
                                    "Jump to href: $articleHref"
                        )
                        presenter.activity.openArticle(articleHref, tapSource)
                    }

                    articlesList.isEmpty() -> {
                        // pageArticles is consulted only when articlesList is empty.
                        if (pageArticles.isNotEmpty()) {
                            // Open the first article link found on the page
                            presenter.activity.openArticle(pageArticles.first().href, tapSource)
                            return
                        }

                        // Otherwise take the first href at or after the page from the replica map
                        val replicaMap = reflowRepository.replicaMap
                        // Scans the replica map's page-to-href entries in iteration order and
                        // takes the first href of the first entry at or after pageIndex that has
                        // hrefs. Example: pageIndex 4 with entries 2→[a], 5→[], 6→[b, c] gives b.
                        // Ends as null when there is no map, no collection or no match.
                        val firstHref = replicaMap?.let { map ->
                            map.getHrefPageCollection()
                                ?.entries
                                ?.firstNotNullOfOrNull { (page, hrefs) ->
                                    if (page >= pageIndex && hrefs.isNotEmpty()) {
                                        hrefs.first()
                                    } else null
                                }
                        }

                        val bottomSheet = ArticleListBottomSheet()
                        // The deferred sheet gets a listener instead of an article list, and that
                        // listener receives firstHref even when it is null.
                        bottomSheet.isDeferred = true
                        bottomSheet.listener = DeferredLoanAction(
                            firstHref,
                            presenter,
                            bottomSheet
                        )
                        bottomSheet.show(
                            presenter.activity.supportFragmentManager,
                            "ArticleListBottomSheet"
                        )
                    }

                    articlesList.size == 1 -> {
                        // Single article - navigate directly
                        val singleArticle = articlesList.first()
                        // A single link without an href opens nothing.
                        singleArticle.href?.let { href ->
                            AppLog.logVerboseWithTag(
                                "BottomSheet", "Found ${articlesList.size} article. " +
                                        "Jump to href: $href"
                            )
                            presenter.activity.openArticle(href, tapSource)
                        }
                    }

                    else -> {
                        // Multiple articles - let the user pick one
                        val bottomSheet = ArticleListBottomSheet()
                        // The non-deferred sheet gets the full list and an ArticleListCallback,
                        // which opens the picked href and dismisses this sheet.
                        bottomSheet.isDeferred = false
                        bottomSheet.resourceId = productId
                        bottomSheet.articles = articlesList
                        bottomSheet.callback = ArticleListCallback(
                            articlesList,
                            presenter,
                            tapSource,
                            bottomSheet
                        )
                        bottomSheet.show(
                            presenter.activity.supportFragmentManager,
                            "ArticleListBottomSheet"
                        )
                    }
                }
            }
            else -> {
                // Book not downloaded - open the book cover screen
                val printMedia = media ?: return
                // A missing media or product ends the call without opening anything.
                val prod = product ?: return
                val intent = AudioPlayerIntentFactory.createIntent(
                    AppContext.requireContext(), printMedia, prod
                )
                val activity = presenter.activity
                // The loan id and selleVex come from the print media. The PDF activity finishes
                // only when startReader reports success, so a failed start leaves the user where
                // they were.
                val opened = AppContextUtils.startReader(
                    activity,
                    intent,
                    printMedia.loanId,
                    printMedia.selleVex
                )
                if (opened) {
                    activity.finish()
                }
            }
        }
    }
}
