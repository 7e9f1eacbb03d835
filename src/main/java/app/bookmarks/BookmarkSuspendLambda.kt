/*
 * Implements one three-argument suspend function whose body is chosen by caseIndex: a tab-to-flow
 * switch, a PDF bookmark list builder, a visibility filter for navigation rows, a login call, and
 * flow steps that call a stored function and emit its result. Each invoke overload makes a fresh
 * instance, stores its two arguments in firstArg and secondArg, and runs invokeSuspend from label
 * 0. When a nested call returns COROUTINE_SUSPENDED, label records the step reached, so the
 * resumed invokeSuspend continues after it with the call's outcome. The companion map of titles is
 * shared by every instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.bookmarks

import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.readium2.views.ListNavigationView
import com.calvano.digital.library.mobile.android.startup.usecases.LoginUseCase
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import sysavik.LoanPaths
import app.asset.PrintAssetEntity
import app.bookmark.BookmarkType
import navigation.model.BookmarkModel
import app.loans.NavigationItem
import navigation.model.TableOfContentsModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.roundToInt
import kotlin.reflect.g0_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import java.io.File

/**
 * Suspend lambda shared by several flow operators; [caseIndex] selects which body runs.
 */
internal class BookmarkSuspendLambda(val delegate: Any?, continuation: Continuation<Any?>?,val caseIndex:Int) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Step reached in the current body: 0 before the first suspending call, 1 after it, and 2
     * after the emit in the transform bodies; any other value makes the body throw.
     */
    var label = 0;
    /**
     * Set by invoke before invokeSuspend runs; the transform bodies reuse it to keep the collector
     * across a suspension and clear it once it is no longer needed.
     */
    var firstArg : Any? = null;
    /**
     * Second argument from invoke: a tab, an asset list, a row list, a password, a single value or
     * an argument array, depending on caseIndex.
     */
    var secondArg : Any? = null;
    private companion object {
        // Maps a rewritten bookmark title back to the title it was built from.
        private val originalTitles = java.util.concurrent.ConcurrentHashMap<String, String>()
    }
    /**
     * Same as the primary constructor with the first two parameters swapped; the invoke overloads
     * use both orders.
     */
    constructor(continuation: Continuation<Any?>?,delegate : Any?, caseIndex: Int): this(delegate,continuation,caseIndex){
    }
    /**
     * Dispatches on caseIndex, then on label; returns either the body's value or
     * COROUTINE_SUSPENDED, after which it is called again with the suspended call's outcome.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseIndex){
            0->{
                when (label) {
                    0 -> {
                        // Rethrows a failure handed in by the caller before any work starts.
                        result.getOrThrow()
                        val collector = firstArg as FlowCollector<Any?>
                        val tab = secondArg as NavTab?
                        val model = delegate as NavigationViewModel
                        val flow: Flow<Any?> = when (tab) {
                            // With no tab, collection emits exactly one empty list and completes.
                            null -> flowOf(emptyList<Any?>())
                            // Tabs are matched by position in NavTab.values(): the first constant
                            // selects firstTabFlow, the second secondTabFlow, and any further
                            // constant throws.
                            NavTab.values().get(0) -> model.firstTabFlow
                            NavTab.values().get(1) -> model.secondTabFlow
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Set before starting emitAll so that, if it suspends, the resumed call
                        // lands in branch 1 and finishes.
                        label = 1
                        // Runs the suspending call with this lambda as its continuation.
                        val emitAllBlock: suspend () -> Any? = { collector.emitAll(flow) }
                        if (emitAllBlock.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // Resumed after emitAll; only checks for a failure.
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1->{
                // This body has no suspension point, so only label 0 is valid.
                if (label != 0) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.getOrThrow()
                val list = firstArg as List<Bookmark>
                // Only the first PDF asset counts; with no PDF asset the result stays an empty
                // list.
                val asset = (secondArg as List<PrintAssetEntity>).firstOrNull { it.readableType == ReadableType.PDF }
                var items: Any? = emptyList<Any?>()
                val totalPages = asset?.totalPages
                // A missing or non-positive page total skips all work, so no titles are rewritten
                // and no thumbnails are requested.
                if (totalPages != null && totalPages > 0) {
                    val loadPages = delegate as PdfNavSource
                    for (bookmark in list) {
                        // Truncated, not rounded: pageCount 200 with minorPosition 0.256 gives
                        // 51.2, so 51.
                        val documentPageIndex = (loadPages.document.pageCount * bookmark.minorPosition).toInt()
                        val context = loadPages.context
                        // This overwrites each bookmark's title in place. A later run maps the
                        // rewritten title back to its source in the branch for values()[2].
                        val sourceTitle = originalTitles[bookmark.title] ?: bookmark.title
                        // The type is matched by position in BookmarkType.values(); each branch
                        // formats the page number into a string resource, and only the constant at
                        // index 2 also uses the title.
                        val newTitle = when (bookmark.type) {
                            BookmarkType.values().get(0) ->{
                                context.getString(com.bravato.BorrowBoxLibrary.R.string.bookmarkTypePage,documentPageIndex.toString())
                            }
                            BookmarkType.values().get(1) -> context.getString(com.bravato.BorrowBoxLibrary.R.string.bookmarkTypeNote, documentPageIndex.toString())
                            BookmarkType.values().get(3) -> context.getString(com.bravato.BorrowBoxLibrary.R.string.bookmarkTypeHighlight, documentPageIndex.toString())
                            BookmarkType.values().get(2) -> {
                                // A blank source title falls back to the label carrying only the
                                // page number.
                                if(sourceTitle.isBlank()){
                                    context.getString(com.bravato.BorrowBoxLibrary.R.string.bookmarkTypeBookmark, documentPageIndex.toString())
                                }else{
                                    context.getString(com.bravato.BorrowBoxLibrary.R.string.bookmarkTypeTitle,sourceTitle, documentPageIndex.toString())
                                }
                            }
                            else -> throw NoWhenBranchMatchedException()
                        }
                        // Only this type embeds the source title, so only its rewritten title is
                        // recorded; the other types rebuild their title from the page alone.
                        if (bookmark.type == BookmarkType.values().get(2)) {
                            originalTitles[newTitle] = sourceTitle
                        }
                        bookmark.title = newTitle
                    }
                    val newList = ArrayList<BookmarkModel>(list.size)
                    for (bookmark in list) {
                        // The page is 1-based and clamped to the asset's range: with totalPages
                        // 120, minorPosition 0.504 gives 60.48, so 60, and 0.0 gives 0, raised to
                        // 1.
                        val page = (bookmark.minorPosition * totalPages).roundToInt().coerceIn(1, totalPages)
                        // Thumbnail files are numbered from 0, hence page - 1: page 60 reads
                        // <productId>-59.jpg in the loan's thumbnail folder.
                        val imagePath = File(LoanPaths.thumbnailFolder(loadPages.productId), "${loadPages.productId}-${page - 1}.jpg").absolutePath
                        // getOrNull yields null for an out-of-range tocIndex, so such a bookmark
                        // gets a null parent.
                        val tocIndex = loadPages.tocItems.value.getOrNull(bookmark.tocIndex)
                        // User-generated bookmarks get type 1 and the parent of their
                        // table-of-contents entry; all others get type 0 and the parent "-". The
                        // id joins creation time, major and minor position with no separator.
                        newList.add(BookmarkModel(type = if (bookmark.type == BookmarkType.USER_GENERATED) 1 else 0,
                            title = loadPages.context.getString(com.bravato.BorrowBoxLibrary.R.string.pdfBookmarkPage, page.toString()),
                            id = "${bookmark.createdTimeSeconds}${bookmark.majorPosition}${bookmark.minorPosition}",
                            parent = if (bookmark.type == BookmarkType.USER_GENERATED) tocIndex?.parentId
                            else "-",
                            imagePath = imagePath,
                            childCount = 0,
                            subtitle = bookmark.convertTimeForUI(),
                            bookmark = bookmark,
                            pageIndex = page))
                    }
                    // sortedBy is stable, so bookmarks on the same page keep their input order;
                    // this mutable copy becomes the result and receives the headers below.
                    val delegateValue = newList.sortedBy { it.pageIndex }.toMutableList()
                    items = delegateValue
                    // Consecutive distinct parent ids of the table of contents, with their positions.
                    val parents = ArrayList<Pair<Int, String>>()
                    // Starts at "-", so the first non-blank parent id other than "-" opens a run.
                    var previousParent = "-"
                    var index = 0
                    for (entry in loadPages.tocItems.value) {
                        val parentId = entry.parentId
                        if (parentId != null && !parentId.isBlank()) {
                            if (parentId != previousParent) {
                                parents.add(Pair(index, parentId))
                                previousParent = parentId
                            }
                        }
                        // Counts every entry, including those without a parent, so the stored
                        // index is the entry's position in tocItems.
                        index++
                    }
                    // A parent id can open several runs, so only its first is kept: parent ids [a,
                    // a, b, null, b, a] give (0,a), (2,b), (5,a), reduced to (0,a), (2,b).
                    val uniqueParents = parents.distinctBy { it.second }
                    // Inserts a section header before the first bookmark of each parent section.
                    for (i in uniqueParents.size - 1 downTo 0) {
                        val pair = uniqueParents[i]
                        // A parent id with no matching table-of-contents entry gets no header.
                        val section = loadPages.tocItems.value.firstOrNull { it.id == pair.second }
                        if (section != null) {
                            // Searched again on the current list for each header; inserted headers
                            // have a null parent, so they are never taken for a section's first
                            // bookmark.
                            val position = delegateValue.indexOfFirst { it.parent == pair.second }
                            // A section with no bookmark under it gets no header.
                            if (position != -1) {
                                // Counts only bookmarks, since headers carry a null parent; the
                                // header itself has page 0 and no bookmark.
                                val childCount = delegateValue.count { it.parent == section.id }
                                delegateValue.add(position,
                                    BookmarkModel(type = 0, title = section.title, id = section.id, parent = null,
                                        imagePath = null, childCount = childCount, subtitle = "formattedDate",
                                        bookmark = null, pageIndex = 0))
                            }
                        }
                    }
                    // Headers have a null image path, so only bookmark rows whose thumbnail file
                    // does not exist are passed on.
                    val missingThumbnails = delegateValue.filter {
                        val path = it.imagePath
                        path != null && !path.isBlank() && !File(path).exists()
                    }
                    // Called once per run, even when no thumbnail is missing.
                    loadPages.generateMissingThumbnails.invoke(loadPages, missingThumbnails)
                }
                // Either the empty list or the sorted rows with their headers.
                return items
            }

            2->{
                if (label != 0) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                result.getOrThrow()
                // Ids that hide a row when found among the ids collected for it.
                val selectedIds = firstArg as Set<String>
                val items = secondArg as List<NavigationItem>
                // The output keeps the input's order and size; only table-of-contents and bookmark
                // rows are replaced.
                val list = ArrayList<NavigationItem>(items.size)
                for (item in items) {
                    var mapped = item
                    if (item is TableOfContentsModel) {
                        val subtree = ArrayList<NavigationItem>()
                        // selectedIds are the collapsed sections (TitleFilter, a section's tap):
                        // the item is hidden when it or one of its ancestors is among them, so
                        // with none collapsed every row shows.
                        g0_2.collectWithAncestors(items, item, subtree)
                        // Ids of the rows collectWithAncestors gathered into subtree.
                        val subtreeIds = ArrayList<String>(subtree.size)
                        for (child in subtree) {
                            subtreeIds.add(child.itemId())
                        }
                        // Hidden when any selected id is among them; each row's flag is recomputed
                        // on every run, so a row can turn from hidden to shown and back.
                        val matched = selectedIds.firstOrNull { subtreeIds.contains(it) } != null
                        mapped = item.copy(isHidden = matched)
                    } else if (item is BookmarkModel) {
                        val subtree = ArrayList<NavigationItem>()
                        g0_2.collectWithAncestors(items, item, subtree)
                        val subtreeIds = ArrayList<String>(subtree.size)
                        for (child in subtree) {
                            subtreeIds.add(child.itemId())
                        }
                        val matched = selectedIds.firstOrNull { subtreeIds.contains(it) } != null
                        mapped = item.copy(isHidden = matched)
                    }
                    // Rows of any other type pass through as they are.
                    list.add(mapped)
                }
                return list
            }

            3->{
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val username = firstArg as String
                        val password = secondArg as String
                        val usecase = delegate as LoginUseCase
                        // The username is dropped before the call, so the instance does not hold
                        // it while suspended.
                        firstArg = null
                        label = 1
                        // Label 1 is set first, so a suspended login resumes in branch 1, which
                        // returns the login result as this lambda's value.
                        value = (suspend { usecase.loginWithCredentials(username, password) }).startCoroutineUninterceptedOrReturn(this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return value
            }

            4->{
                val collector: FlowCollector<Any?>
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        collector = firstArg as FlowCollector<Any?>
                        // The stored transform takes one value plus this lambda as its
                        // continuation.
                        val transform = delegate as Function2<Any?, Continuation<Any?>, Any?>
                        // Kept so the collector is still known if the transform suspends and
                        // branch 1 runs.
                        firstArg = collector
                        label = 1
                        // Either the mapped value at once, or COROUTINE_SUSPENDED with the value
                        // delivered later through result.
                        value = transform.invoke(secondArg, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        // Resumed after the transform: the collector comes back from firstArg and
                        // the value from result.
                        collector = firstArg as FlowCollector<Any?>
                        value = result.getOrThrow()
                    }
                    2 -> {
                        // Resumed after emit; the step is complete.
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The emit block captures the collector, so the field is cleared before emitting.
                firstArg = null
                // With label 2 a resumed call only checks for failure and returns Unit.
                label = 2
                val emitBlock: suspend () -> Any? = { collector.emit(value) }
                if (emitBlock.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            5->{
                val collector: FlowCollector<Any?>
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        collector = firstArg as FlowCollector<Any?>
                        // Reads the first three elements, so a shorter array throws.
                        val args = secondArg as Array<Any?>
                        val transform = delegate as Function4<Any?, Any?, Any?, Continuation<Any?>, Any?>
                        val first = args[0]
                        val second = args[1]
                        val third = args[2]
                        firstArg = collector
                        label = 1
                        value = transform.invoke(first, second, third, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        collector = firstArg as FlowCollector<Any?>
                        value = result.getOrThrow()
                    }
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Same emit step as caseIndex 4, reached with the transform's value either at once
                // or through branch 1.
                firstArg = null
                label = 2
                val emitBlock: suspend () -> Any? = { collector.emit(value) }
                if (emitBlock.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            6->{
                val collector: FlowCollector<Any?>
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        collector = firstArg as FlowCollector<Any?>
                        // Reads the first two elements, so a shorter array throws.
                        val args = secondArg as Array<Any?>
                        val transform = delegate as Function3<Any?, Any?, Continuation<Any?>, Any?>
                        val first = args[0]
                        val second = args[1]
                        firstArg = collector
                        label = 1
                        value = transform.invoke(first, second, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        collector = firstArg as FlowCollector<Any?>
                        value = result.getOrThrow()
                    }
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Emits the combined value as in caseIndex 4.
                firstArg = null
                label = 2
                val emitBlock: suspend () -> Any? = { collector.emit(value) }
                if (emitBlock.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }

            else->{
                // Covers caseIndex 7 and every index above 6: the block receives the collector
                // itself and does its own emitting, so its return value is not emitted.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = firstArg as FlowCollector<Any?>
                        val args = secondArg as Array<Any?>
                        // Reads three array elements, like caseIndex 5.
                        val block = delegate as Function5<FlowCollector<Any?>, Any?, Any?, Any?, Continuation<Any?>, Any?>
                        val first = args[0]
                        val second = args[1]
                        val third = args[2]
                        // Set before the call so a suspended block resumes in branch 1.
                        label = 1
                        if (block.invoke(collector, first, second, third, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }

    /**
     * Entry for collectors with one value: caseIndex 0 builds the tab switch, every other index
     * builds caseIndex 4 around delegate as a one-argument transform. completion becomes the new
     * instance's continuation, so a suspended body's result reaches the caller when it finishes.
     */
    fun invoke(collector: FlowCollector<Any?>, value: Any?, completion: Continuation<Any?>): Any? {
        return when (caseIndex) {
            0 -> {
                // Uses the secondary constructor, which takes the continuation first.
                val continuation = BookmarkSuspendLambda(completion, delegate as NavigationViewModel, 0)
                continuation.firstArg = collector
                continuation.secondArg = value
                continuation.invokeSuspend(Result.success(Unit))
            }
            else -> {
                val continuation = BookmarkSuspendLambda(delegate as Function2<*, *, *>, completion, 4)
                continuation.firstArg = collector
                continuation.secondArg = value
                continuation.invokeSuspend(Result.success(Unit))
            }
        }
    }

    /**
     * Function3 entry point; p3 is the caller's continuation. Cases 0 and 4 go through the
     * one-value overload, cases 1 to 3 build their instance here, and any other index expects p2
     * to be an Array and goes through the array overload.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when(caseIndex){
            0->{invoke(p1 as FlowCollector<Any?>, p2, p3 as Continuation<Any?>)}
            1->{
                val c = BookmarkSuspendLambda(delegate as PdfNavSource, p3 as Continuation<Any?>,1)
                c.firstArg = p1
                c.secondArg = p2
                c.invokeSuspend(Result.success(Unit))
            }
            2->{
                val collector = BookmarkSuspendLambda(delegate as ListNavigationView, p3 as Continuation<Any?>,2)
                collector.firstArg = p1
                collector.secondArg = p2
                collector.invokeSuspend(Result.success(Unit))
            }
3->{
    // delegate must be a LoginUseCase; p1 and p2 become the username and password read by case 3.
    val collector = BookmarkSuspendLambda(delegate as LoginUseCase, p3 as Continuation<Any?>,3)
    collector.firstArg = p1
    collector.secondArg = p2
    collector.invokeSuspend(Result.success(Unit))
}
            4->{invoke(p1 as FlowCollector<Any?>, p2, p3 as Continuation<Any?>)}

            else -> invoke(p1 as FlowCollector<Any?>, p2 as Array<Any?>, p3 as Continuation<Any?>)
        }
    }

    /**
     * Entry for steps whose values arrive as an array: 5 and 6 select the three- and two-argument
     * transforms, and any other index builds caseIndex 7.
     */
    fun invoke(collector: FlowCollector<Any?>, values: Array<Any?>, completion: Continuation<Any?>): Any? {
        return when (caseIndex) {
            5 -> {
                val continuation = BookmarkSuspendLambda(completion, delegate as Function4<*, *, *, *, *>, 5)
                continuation.firstArg = collector
                continuation.secondArg = values
                continuation.invokeSuspend(Result.success(Unit))
            }
            6 -> {
                val continuation = BookmarkSuspendLambda(delegate as Function3<*, *, *, *>, completion, 6)
                continuation.firstArg = collector
                continuation.secondArg = values
                continuation.invokeSuspend(Result.success(Unit))
            }
            else -> {
                // Index 7 lands in invokeSuspend's else branch.
                val continuation = BookmarkSuspendLambda(completion, delegate as Function5<*, *, *, *, *, *>, 7)
                continuation.firstArg = collector
                continuation.secondArg = values
                continuation.invokeSuspend(Result.success(Unit))
            }
        }
    }
}
