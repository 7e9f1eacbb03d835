package epubreader

import android.content.DialogInterface
import app.reader4.EnterAnimationJob
import app.reader4.PendingJumpHandler
import app.reader4.ResumeSyncJob
import app.reader4.ScrollPercentageCoroutine
import app.reader4.ScreenBrightnessCoroutine
import app.reader4.pageChangedCoroutine
import app.settings.model.ReaderSettingsModel
import android.os.Bundle
import app.pager.ReaderFragmentApi
import app.reader.BookmarkToggler
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView
import kotlinx.coroutines.CoroutineScope

// The coroutine bodies EpubActivity launches (launch(block = ...), lifecycleScope.launchWhen...(...)).

/** Applies the brightness of the loaded reader settings once the reader is resumed. */
class ApplySettingsJob(private val settings: ReaderSettingsModel, private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.ScreenBrightnessCoroutine(settings)
    }
}

/** Adds a bookmark at the shown page, or removes the one there, and refreshes the bookmark state. */
class BookmarkToggleJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val view = activity.pager().currentFragment?.webViews?.filterIsInstance<R2BasicWebView>()?.firstOrNull() ?: return
        // The bookmark the page would get, and whether one is there already: added if not, else removed.
        view.updateBookmarkProgress { bookmark, exists -> BookmarkToggler(view, activity).toggle(bookmark, exists) }
    }
}

/** A fixed-layout column change: progress is saved and the pages are laid out again. */
class ColumnChangedJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.persistProgress()
        activity.onPublicationOpened()
    }
}

/** Waits out the shared cover transition started by finishCoverTransition. */
class CoverTransitionJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        EnterAnimationJob(activity).run()
    }
}

/** Saves the reading position, then ends the activity. */
class FinishJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.persistProgress()
        activity.finishSilently()
    }
}

/** Updates the page indicator, label and title for the page shown at position. */
class PageLabelJob(
    private val activity: EpubActivity,
    private val position: Int,
    private val fragment: ReaderFragmentApi
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pageChangedCoroutine(activity, position, fragment)
    }
}

/** Posted when the resource pager has changed its page. */
class PagerPageChangedEvent

/** Buttons of the reader's dialogs; kind 0 is "borrow" in the not-in-preview dialog. */
class PreviewDialogListener(private val activity: EpubActivity, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (kind == 0) activity.openProductDetails()
    }
}

/** Sets up the opened publication: settings, appearance, resources to count, then the loading view. */
class PublicationOpenedJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.initUserSettings()
        activity.applySavedAppearance()
        activity.loadResourcesList()
        activity.updateLoadingVisibility()
    }
}

/** The part of onResume that runs once the reader is created. */
class ReaderResumeCoroutine(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ResumeSyncJob(activity).run()
    }
}

/** Brings the bookmark toggle in line with bookmarks changed while the reader was away. */
class ReaderResumeJob(private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.session().isPublicationOpen) activity.refreshBookmarkState()
    }
}

/** Jumps to the chapter and progress saved in the instance state. */
class ReaderStateRestore(private val state: Bundle, private val activity: EpubActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PendingJumpHandler(activity, state).run()
    }
}

/** Reads the scroll progression of the fragment's web view. */
class ScrollProgressJob(private val fragment: ReaderFragmentApi) : suspend (CoroutineScope) -> Double {
    override suspend fun invoke(scope: CoroutineScope): Double = ScrollPercentageCoroutine(fragment) as Double
}

/** Search rows to show: the list items and the result groups they came from. */
class SearchState(val items: List<Any>, val groups: List<Any>)

/** Shows a search state in the results list, replacing the shown rows unless append is set. */
class SearchStateJob(
    private val state: SearchState,
    private val activity: EpubActivity,
    private val append: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val results = activity.searchResults
        if (!append) {
            results.locators.clear()
            results.searchResultGroup.clear()
        }
        results.locators.addAll(state.items)
        results.searchResultGroup.addAll(state.groups)
        activity.searchResultAdapter.notifyDataSetChanged()
    }
}
