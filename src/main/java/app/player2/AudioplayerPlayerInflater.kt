/*
 * Builds the audio player screen binding by hand. It inflates audioplayer_player, adds it to the
 * parent when asked, finds the controller and cover views under the root, and passes them with the
 * root ConstraintLayout to AudioplayerPlayerBinding. A missing controller or cover throws a
 * NullPointerException naming its resource, and a root of another type fails the cast.
 */
package app.player2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.calvano.digital.library.mobile.android.gui.common.coverView.CoverView
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerPlayerBinding

object AudioplayerPlayerInflater : (LayoutInflater, ViewGroup?, Boolean) -> AudioplayerPlayerBinding {
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean): AudioplayerPlayerBinding {
        // false keeps root as the layout's own root view, and the view is attached by hand just
        // below.
        val root = layoutInflater.inflate(R.layout.audioplayer_player, viewGroup, false)
        if (attachToRoot) {
            // Throws if attaching is requested with no parent.
            viewGroup!!.addView(root);
        }

        val audioPlayerController = ViewBindings.findChildViewById<AudioPlayerControllerView>(root, R.id.audioPlayerController)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.audioPlayerController)))

        val coverImageview = ViewBindings.findChildViewById<CoverView?>(root, R.id.coverImageview)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.coverImageview)))

        val guideline4 = ViewBindings.findChildViewById<Guideline?>(root, R.id.guideline4)

        return AudioplayerPlayerBinding(
                root as ConstraintLayout,
                audioPlayerController,
                coverImageview)
    }
}
