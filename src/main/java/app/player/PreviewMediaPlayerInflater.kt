/*
 * Inflates the preview player layout into a PreviewMediaPlayerBinding. It can attach the root to a
 * parent, then checks that the three required child views are present before building the binding.
 */
package app.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.PreviewMediaPlayerBinding

object PreviewMediaPlayerInflater : (LayoutInflater, ViewGroup?, Boolean) -> PreviewMediaPlayerBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): PreviewMediaPlayerBinding {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, which the RelativeLayout cast below needs.
        val root: View = inflater.inflate(R.layout.preview_media_player, parent, false)
        if (attachToParent) {
            // When attachToParent is true and parent is null, the !! throws NullPointerException.
            parent!!.addView(root)
        }
        val id = R.id.previewProgress
        // Each required child is looked up only under root. A missing one throws with its resource
        // name, and the later lookups do not run.
        val previewProgress = ViewBindings.findChildViewById<TextView>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " +
                root.resources.getResourceName(id)
            )
        val id2 = R.id.previewScrubBar
        val previewScrubBar = ViewBindings.findChildViewById<SeekBar>(root, id2)
            ?: throw NullPointerException("Missing required view with ID: " +
                root.resources.getResourceName(id2)
            )
        val id3 = R.id.previewTotalDuration
        val previewTotalDuration = ViewBindings.findChildViewById<TextView>(root, id3)
            ?: throw NullPointerException("Missing required view with ID: " +
                root.resources.getResourceName(id3)
            )
        // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
        return PreviewMediaPlayerBinding(
            root as RelativeLayout,
            previewProgress,
            previewScrubBar,
            previewTotalDuration
        )
    }
}
