package app.reader4

import app.epub.Locator
import app.log.AppLog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity

suspend fun LocatorObserverCoroutine(it: Locator?, activity: EpubActivity) {
    AppLog.logInfo("Currently observed locator: $it")
    // Whole-book mode hands over the full locator; otherwise only its title, empty when the
    // locator is null.
    if (activity.wholeBook()) activity.readerView.setSection(it)
    else activity.readerView.setChapter(it?.title ?: "")

    val page = activity.viewModel.getAbsolutePageIndexForLocation(null)

    activity.binding.chapterInfo.updateText(
        pageIndex = page,
        chapter = activity.chapterIndex,
    )
}
