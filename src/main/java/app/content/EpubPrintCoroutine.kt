/*
 * Starts the download of one EPUB page: it shows a loading dialog, then hands the current resource
 * path and the chosen page URL to MediaTranslationLoader with a TranslationCallback that receives
 * the dialog and page data.
 */
package app.content

import app.context.AppComponent
import app.dialog.LoadingDialog
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import download.MediaTranslationLoader

fun printEpubPages(activity: EpubActivity, startPage: Int, pageUrls: Array<String>, pageIndex: Int) {
    // Without a current resource URL nothing happens, not even the dialog.
    val absolutePath = activity.pager().currentResourceUrl ?: return

    val dialog = LoadingDialog(activity, 2132083079, startPage, 8)
    dialog.show()

    val entryPoint = dagger.hilt.android.EntryPointAccessors.fromApplication(activity, AppComponent::class.java)

    // The activity's downloadable must be a PrintMedia and pageIndex must lie within pageUrls;
    // otherwise the !! or the array access throws.
    MediaTranslationLoader.download(
        (activity.downloadable as? PrintMedia)!!,
        absolutePath,
        pageUrls[pageIndex],
        TranslationCallback(dialog, activity, absolutePath, pageUrls, pageIndex, startPage)
    )
}
