package app.player

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calvano.digital.library.mobile.android.entity.model.Supplementary

/**
 * Shows the lines one per line in the view; no lines hide it. A null view is skipped.
 */
fun bindLines(lines: List<Any?>?, view: TextView?) {
    view ?: return
    val text = lines.orEmpty().filterNotNull().joinToString("\n")
    view.text = text
    view.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
}

/** [bindLines] on this view. */
fun TextView?.bindText(lines: List<Any?>?) = bindLines(lines, this)

/**
 * Renders quotes or reviews of the audiobook details: the heading (a string resource) above the
 * entries ("information — source"), one paragraph each.
 */
class QuoteRenderer(private val fragment: Fragment) {

    /** True when there was something to show; with no entries the view is hidden. */
    fun render(items: List<Supplementary>, view: TextView?, headingRes: Int): Boolean {
        view ?: return false
        if (items.isEmpty()) {
            view.visibility = View.GONE
            return false
        }
        val heading = fragment.context?.getString(headingRes)
        view.text = (listOfNotNull(heading) + items.map { it.toString() }).joinToString("\n\n")
        view.visibility = View.VISIBLE
        return true
    }
}
