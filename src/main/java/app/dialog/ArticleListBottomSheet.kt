package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvano.digital.library.mobile.android.readium2.libs.shared.Link
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet of a magazine page's articles. The user picks one and its href goes to
 * [callback]. A deferred sheet has no list yet: it shows progress and runs [listener] once
 * shown, which opens the article itself.
 */
class ArticleListBottomSheet : BottomSheetDialogFragment() {
    var isDeferred = false
    var listener: (() -> Unit)? = null
    /** The issue the articles belong to; their thumbnails are read from its directory. */
    var resourceId: String = ""
    var articles: List<Link> = emptyList()
    var callback: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        if (isDeferred) {
            return FrameLayout(context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
            }
        }
        return RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ArticleListAdapter(context, resourceId, articles) { href: String -> callback?.invoke(href) }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isDeferred) {
            // Run once: a later start (e.g. after rotation) does not open the article again.
            val pending = listener
            listener = null
            pending?.invoke()
        }
    }
}
