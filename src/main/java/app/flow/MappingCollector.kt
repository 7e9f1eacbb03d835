/*
 * Wraps a downstream flow collector and converts each value before passing it on, with the integer
 * mapping choosing the conversion. Each numbered case computes one result and emits it once at the
 * end. The fallback case emits on its own and returns, and it drops nulls.
 */
package app.flow

import app.bookmark.BookmarkEntity
import app.bookmark.EntityToBookmarkKt
import navigation.model.PspdfkitAction
import navigation.model.ReadiumAction
import navigation.model.TableOfContentsModel
import app.progress.ProgressEntity
import app.progress.ProgressModelMappingKt
import app.reader2.ResultMapperKt
import app.request.ReaderCounterEntity
import app.settings3.AppStateSnapshot
import com.google.android.gms.dynamite.g_2
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

internal class MappingCollector<T : Any?, R : Any?>(
  private val downstream: FlowCollector<R>,
  private val mapping: Int,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {

    @Suppress("IMPLICIT_CAST_TO_ANY")
    val continuation = when (mapping) {
      0 -> (value as ProgressEntity?)?.let { ProgressModelMappingKt.toProgress(it) }
      1, 2 -> (value as List<BookmarkEntity>).map { EntityToBookmarkKt.toBookmark(it) }
      3 -> {
        val input = value as List<TableOfContentsModel>
        // A top-level entry without a target borrows the target of its first child
        input.mapIndexed { index, contents ->
          if (input.size > index + 1 && (contents.action as? PspdfkitAction)?.action == null && contents.depth == 0 && input[index + 1].depth == 1) contents.action = input[index + 1].action
          contents
        }.filter { it.depth == 0 && it.action != null }
      }
      4 -> {
        val input = value as List<TableOfContentsModel>
        // A top-level entry without a locator borrows the target of its first child
        input.mapIndexed { index, contents ->
          if (input.size > index + 1 && (contents.action as? ReadiumAction)?.locator == null && contents.depth == 0 && input[index + 1].depth == 1) contents.action = input[index + 1].action
          contents
        }.filter { it.depth == 0 && it.action != null }
      }
      // Cases 0 and 6 send null downstream when the input is null.
      5 -> g_2.toProductKey((value as AppStateSnapshot).libraryInfo.customizationInfo)
      6 -> (value as ReaderCounterEntity?)?.let { ResultMapperKt.toReaderResult(it) }
      7 -> {
        // Throws CancellationException if the collecting coroutine was cancelled; otherwise the
        // value passes through unchanged.
        currentCoroutineContext().ensureActive()
        value
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        (value as R?)?.let { downstream.emit(it) }
        return
      }
    }

    @Suppress("UNCHECKED_CAST")
    downstream.emit(continuation as R)
  }
}
