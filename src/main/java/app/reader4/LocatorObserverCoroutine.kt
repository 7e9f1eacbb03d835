package app.reader4

import app.epub.Locator
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

suspend fun LocatorObserverCoroutine(it: Locator?, activity: EpubActivity) {
    AppLog.logInfo("Currently observed locator: $it")
    // Text-view mode hands over the full locator; otherwise only its title, empty when the
    // locator is null.
    if (activity.isTextViewMode()) activity.bottomController().setSection(it)
    else activity.bottomController().setChapter(it?.title ?: "")

    val page = activity.viewModel.findPageIndex(null)

    activity.updatePageLabel(
        page,
        activity.viewModel.countingResults?.pageCount ?: 0,
    )
}
