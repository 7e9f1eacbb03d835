/*
 * Loads reflow state for a loan into the owning ReflowRepository: the block replica map from
 * reflow.json, the TOC links and their tree, and ReadingOrderMapItem entries built from the given
 * reading order. InitReflowHighlights reads that replica map, so it finds blocks only after this
 * has set it. Missing files are logged and skipped. Any exception is logged and ends the load,
 * leaving the owner partly updated.
 */
package app.reflow

import app.log.AppLog
import com.calvano.digital.library.mobile.android.pdf.utils.ServerReplicaMap
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import sysavik.LoanPaths
import toc.LinkTree
import java.io.File
import java.io.FileReader

internal class LoadReflowMapAndToc(
    private val owner: ReflowRepository,
    private val bookId: String,
    private val loanId: String,
    private val tocLinks: List<Link>?,
) {

    suspend fun load() {
        // productId is set before the shared-directory check, so it changes even when the load
        // stops there.
        owner.productId = bookId
        val sharedDir = File(LoanPaths.sharedDirPath(loanId))
        if (!sharedDir.exists()) {
            AppLog.logInfoWithTag("PDFREFLOW", "No shared dir for loan $loanId")
            return
        }

        owner.readingOrder = tocLinks ?: mutableListOf()
        val customized = GsonBuilder().setLenient().create()
        val mapFile = File(LoanPaths.reflowDirPath(loanId), "reflow.json")
        val tocFile = File(LoanPaths.tocFilePath(loanId))
        var reader1: JsonReader? = null
        var reader2: JsonReader? = null

        try {
            if (!mapFile.exists()) {
                AppLog.logInfoWithTag("PDFREFLOW", "No mapping file found ${mapFile.absolutePath}")
            } else {
                reader1 = JsonReader(FileReader(mapFile))
                reader1.isLenient = true
                // If reflow.json is absent, replicaMap keeps its previous value rather than being
                // cleared.
                owner.replicaMap = customized.fromJson<ServerReplicaMap>(reader1, ServerReplicaMap::class.java).toModel()
                reader1.close()
            }

            if (!tocFile.exists()) {
                AppLog.logInfoWithTag("PDFREFLOW", "No toc file found ${tocFile.absolutePath}")
            } else {
                reader2 = JsonReader(FileReader(tocFile))
                val type = object : TypeToken<List<Link>>() {}.type
                val parsed = customized.fromJson<List<Link>>(reader2, type)
                owner.links = parsed
                owner.linkTree = LinkTree.build(owner.links)
            }

            owner.loaded.clear()
            // Running count of entries found directly in the publication links
            var foundCount = 0
            // Each href is looked up in the publication links first, and the spine search is used
            // only as a fallback. Entries found by neither are dropped, so positions in loaded can
            // have gaps.
            for (i in owner.readingOrder.indices) {
                val path = owner.readingOrder[i].href ?: continue
                var index = owner.publicationLinks().indexOfFirst { it.href == path }
                val isInReadingOrder = index >= 0
                if (!isInReadingOrder) {
                    index = ReflowRepository.findSpineIndex(owner, path) ?: -1
                } else {
                    foundCount++
                }

                if (index >= 0) {
                    // The parent title comes from the first TOC link whose id equals the
                    // publication link's parentId, or null if there is none.
                    val parent = owner.links.firstOrNull { it.id == owner.publicationLinks()[index].parentId }
                    // foundCount is incremented before use, so tocIndex counts direct matches from
                    // 1: entries found, spine-only, found give 1, null, 2.
                    val tocIndex = if (isInReadingOrder) foundCount else null
                    owner.loaded.add(
                        ReadingOrderMapItem(
                            path,
                            i,
                            isInReadingOrder,
                            tocIndex,
                            owner.publicationLinks()[index].title,
                            parent?.title,
                        )
                    )
                }
            }
        } catch (e: Exception) {
            AppLog.reportExceptionWithTag("PDFREFLOW", "loadReflowMapAndToc", e)
            return
        } finally {
            reader1?.close()
            reader2?.close()
        }
    }
}
