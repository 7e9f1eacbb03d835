/*
 * Dispatches reader events to the activity by an integer kind fixed at construction. invoke casts
 * its argument to the type each kind expects: kinds 0 and 3 take a Bookmark, kind 1 toolbar title
 * data, kind 2 a PspdfkitAction, and any other value a TableOfContentsModel. A non-null argument
 * of the wrong type fails the unchecked casts.
 */
package app.pdf.coroutines

import androidx.lifecycle.lifecycleScope
import com.calvano.digital.library.mobile.android.new_package_structure.reader.bookmark.model.Bookmark
import com.calvano.digital.library.mobile.android.pdf.PDFReaderActivity
import kotlin.math.roundToInt
import com.pspdfkit.annotations.actions.GoToAction
import kotlin.math.max
import kotlinx.coroutines.launch
import navigation.model.PspdfkitAction
import navigation.model.TableOfContentsModel
import app.reflow.ToolbarInfos

/**
 * Bookmark, toolbar and navigation callbacks of the PDF reader; [kind]
 * selects which one this instance handles.
 */
class ReaderCallbacks(
    private val activity: PDFReaderActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Kind 0 jumps to the bookmark's page from a coroutine; any other kind
     * runs a go-to action for that page. Nothing happens without a document.
     */
    fun onBookmarkSelected(bookmark: Bookmark) {
        if(kind == 0) {
            activity.lifecycleScope.launch {
                BookmarkPageJump(activity, bookmark).jump()
            }
        } else {
            val document = activity.getDocument()
            if (document != null) {
                // For example, minorPosition 0.5 of a 10-page document gives round(5.0) - 1 = 4.
                // Position 0.02 gives round(0.2) - 1 = -1, which max clamps to page 0.
                val pageIndex = max(0, (bookmark.minorPosition * document.pageCount.toDouble()).roundToInt() - 1)
                activity.handleGoToAction(GoToAction(pageIndex))
            }
        }
        return
    }

    override fun invoke(o: Any?) {
        when(kind) {
            0 -> onBookmarkSelected(o as Bookmark)
            1 -> {
                // A null argument is accepted and leaves the toolbar as it is.
                val d = o as ToolbarInfos?
                d?.let {
                    activity.binding.toolbar.setTitle(it.title)
                    activity.binding.toolbar.setSubtitle(it.subtitle)
                }
            }
            2 -> {
                // Because of the safe cast, an argument that is not a PspdfkitAction, or an action
                // that is not a GoToAction, is ignored.
                val action = (o as? PspdfkitAction)?.action
                if(action is GoToAction) {
                    activity.handleGoToAction(action)
                }
            }
            // Since kind is 3, onBookmarkSelected takes its non-zero branch and runs the go-to
            // action synchronously instead of launching a coroutine.
            3 -> onBookmarkSelected(o as Bookmark)
            else -> {
                // A contents entry navigates only when it wraps a GoToAction, passing false as
                // navigateTo's second argument.
                if((o as TableOfContentsModel).action is PspdfkitAction && ((o as TableOfContentsModel).action as PspdfkitAction).action is GoToAction) {
                    activity.navigateTo(((o as TableOfContentsModel).action as PspdfkitAction).action as GoToAction, false)
                }
            }
        }
        return
    }
}
