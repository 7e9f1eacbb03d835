/*
 * Works out the total page count for a counting web view, in one of three ways. Fixed-layout
 * publications are tallied at once from the resource list. Reflowable ones resume an unfinished
 * in-memory count, reuse a count stored in the reader repository, or start a fresh count by
 * loading the current resource. All state lives on the web view (results, anchorResults,
 * currentResource, resourceUrl), which this code resets or fills before handing control back
 * through loadUrl or countPages. Listeners get STARTED before any loading, and FINISHED or ERROR
 * when counting ends here.
 */
package com.calvano.digital.library.mobile.android.readium2.libs.navigator

import app.epub.Locator
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.epub.R2EpubActivity
import app.content.IndexedUrl
import app.content.ResourceLocator
import app.log.AppLog
import app.reader.ReaderEvent

public class PageCounterCoroutine(webView: R2CountingWebView) {

        public val webView: R2CountingWebView = webView

        /**
         * Returns without notifying any listener when productId is null or the listener's view
         * model can't be reached.
         */
        public suspend fun run() {
            var productId : String = webView.productId ?: return
            val viewModel = (webView.listener as R2EpubActivity?)?.viewModel ?: return
            // Either check marks the publication as fixed layout; this branch never loads a page,
            // so it always ends with FINISHED.
            if (webView.publication?.let { kotlin.reflect.g0_2.isFixedLayout(it) } == true || webView.publication?.isFixedLayout == true) {
                // Fixed layout: every page of a resource counts as one
                webView.resetResults(com.google.android.gms.dynamite.g_2.readerConfigurationHash())
                val countResults = webView.results
                webView.informCountListeners(ReaderEvent.STARTED)
                // The freshly reset pagesByIndex is filled in place and keyed by a running
                // counter, not by each resource's own index.
                val cachedPageIndex: MutableMap<Int, Int> =
                    countResults.pagesByIndex
                var idx = 0
                for (foo in webView.resourcesList) {
                    if (foo is IndexedUrl) {
                        if (foo.index >= 0) {
                            // An IndexedUrl with a non-negative index adds one page, and a
                            // ResourceLocator can add two (index and offset). For example,
                            // [IndexedUrl index 0, ResourceLocator index 2 offset 5, IndexedUrl
                            // index -1] fills keys 0, 1 and 2, so the total is 3.
                            cachedPageIndex[idx] = 1
                            idx += 1
                        }
                    }
                    else if (foo is ResourceLocator) {
                        if (foo.index >= 0) {
                            cachedPageIndex[idx] = 1
                            idx += 1
                        }
                        if (foo.offset >= 0) {
                            cachedPageIndex[idx] = 1
                            idx += 1
                        }
                    }
                }
                // Every stored value is 1, so the sum equals the number of counted entries.
                val resultList : MutableList<Int> = mutableListOf()
                 for (e in cachedPageIndex.entries) {
                     resultList.add(e.value)
                }
                webView.informCountListeners(ReaderEvent.FINISHED, numberOfPages = resultList.sum())
                return
            }
            AppLog.logDebug("Pagecounter: Starting page counter")
            // If countingFlow is null while resources exist, the else branch reports "Book not
            // initialized".
            if (!webView.resourcesList.isNullOrEmpty() && webView.resourcesList.size > 0 && R2CountingWebView.countingFlow != null) {
                // This hash is compared with the fingerprint of the in-memory results and also
                // serves as the repository key.
                val counterId = com.google.android.gms.dynamite.g_2.readerConfigurationHash()
                // Cleared before any path is taken, so percentages from an earlier count can't
                // leak into this one.
                webView.anchorResults.hrefPercentages.clear()
                // Resume only when the in-memory results match this configuration, are unfinished
                // and already hold at least one page.
                if (counterId == webView.results.fingerprint && !webView.results.finished && webView.results.pagesByIndex.size > 0) {
                    AppLog.logDebug("Pagecounter: Unfinished counting results found. Resume counter!")
                    // Counting continues one past the highest counted key. With 10 resources and
                    // keys 0–4, it resumes at 5. With keys up to 9, 10 is not below 10, so it
                    // falls back to the index of the last list entry.
                    webView.currentResource =
                        ((webView.results.pagesByIndex.entries.maxByOrNull {
                            it.key
                        }?.key ?: 0) + 1).takeIf { it < webView.resourcesList.size } ?: (webView.resourcesList as ArrayList<IndexedUrl>)[webView.resourcesList.size - 1].index

                    webView.informCountListeners(ReaderEvent.STARTED)
                    // resourceUrl is kept in step with the URL handed to loadUrl.
                    webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                    webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                    return
                }
                // Preview sessions share the single key "PREVIEW" instead of the product id.
                val counterProductId = if (!webView.preview) productId else "PREVIEW"
                if (viewModel.readerRepository.countCounter(counterId, counterProductId) > 0) {
                    AppLog.logDebug("Pagecounter: DB entry matched!")
                    val findCounter = viewModel.readerRepository.findCounter(counterId, counterProductId)
                    // A record that can't be loaded, or one without countingResults, leads to a
                    // fresh count from currentResource.
                    if (findCounter == null){
                        webView.resetResults(counterId)
                        webView.informCountListeners(ReaderEvent.STARTED)
                        webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                        webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                        return
                    }
                    val counterResults = findCounter.countingResults ?: run {
                        webView.resetResults(counterId)
                        webView.informCountListeners(ReaderEvent.STARTED)
                        webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                        webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                        return
                    }
                    // Stored pages are copied into freshly reset results, so the fingerprint
                    // becomes counterId and no stale keys remain.
                    webView.resetResults(counterId)
                    for ((key, value) in counterResults.pagesByIndex) {
                        webView.results.pagesByIndex[key] = value
                    }
                    // An unfinished stored count carries on through countPages, posted to the UI
                    // handler.
                    if (!findCounter.finished) {
                        webView.informCountListeners(ReaderEvent.STARTED)

                        webView.uiHandler.post {
                            webView.countPages(productId!!)
                        }
                            return

                    }

                    // reset = true is passed because a finished stored count is about to be
                    // reported instead of a new one.
                    webView.informCountListeners(ReaderEvent.STARTED, reset = true)
                    // Anchors are rebuilt only outside preview and when the table of contents has
                    // anchors; otherwise the stored total is reported directly.
                    if (!webView.preview && webView.currentTOCAnchorList.isNotEmpty()) {
                        var needUpdate = true
                        findCounter.anchorResults?.hrefPercentages?.let{
                            try {
                                // Rebuild the anchor locators from the stored percentages
                                val fragmentLinks = webView.currentTOCAnchorList
                                var idx = 0
                                // The i-th stored pair is matched to the i-th TOC anchor link, and
                                // the pair's second value becomes the progression. More stored
                                // pairs than links throws IndexOutOfBoundsException, which leads
                                // to a repository update and a fresh count.
                                for (anchor in it) {
                                    val locator = Locator.fromLink(fragmentLinks.get(idx), fragmentLinks.get(idx).title ?: "")
                                        ?.let { it.copy(locations = it.locations?.copy(progression = anchor.second)) }
                                    if (locator != null) {
                                        webView.anchorResults.anchorPositions.add(locator)
                                    }
                                    idx += 1
                                }
                            }catch (e: IndexOutOfBoundsException){
                                AppLog.reportMessage("Anchor mismatch: $e")
                                (webView.listener as R2EpubActivity?)?.viewModel?.readerRepository?.updateCounter(productId,counterId)
                                webView.resetResults(counterId)
                                webView.informCountListeners(ReaderEvent.STARTED)
                                webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                                webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                                return
                            }
                            webView.anchorResults.hrefPercentages = it
                            needUpdate = false
                        }
                        // needUpdate is still true only when the stored record has no anchor
                        // percentages, so the book is counted again.
                        if (needUpdate == true) {
                            webView.resetResults(counterId)
                            webView.informCountListeners(ReaderEvent.STARTED)

                            webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                            webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                            return
                        }
                    }

                    // The total comes from the repository, hence save = false on FINISHED.
                    val total = counterResults.pageCount

                    webView.informCountListeners(
                        ReaderEvent.FINISHED,
                        numberOfPages = total,
                        save = false
                    )
                    return
                }
                // No stored record matches this configuration and product, so counting starts from
                // scratch.
                webView.resetResults(counterId)
                webView.informCountListeners(ReaderEvent.STARTED)

                webView.resourceUrl = (webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url
                webView.loadUrl((webView.resourcesList as ArrayList<IndexedUrl>)[webView.currentResource].url)
                return
            } else {
                // An empty resource list gets its own error message; any other failure of the
                // start condition means the book is not initialized.
                if (webView.resourcesList.isNullOrEmpty()) {
                    webView.informCountListeners(ReaderEvent.ERROR,errorMessage = "No resourcesList found")
                    return
                }else{
                    webView.informCountListeners(ReaderEvent.ERROR,errorMessage = "Book not initialized")
                    return
                }
            }
        }

}
