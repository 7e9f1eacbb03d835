/*
 * Inflates the track list layout detached, adds it to the parent only when attachToParent is true
 * (parent must then be non-null), and returns the bound AudioplayerTracksBinding.
 */
package app.player2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerTracksBinding

object AudioPlayerTracksInflater : (LayoutInflater, ViewGroup?, Boolean) -> AudioplayerTracksBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AudioplayerTracksBinding {
        val root = inflater.inflate(R.layout.audioplayer_tracks, parent, false)
        if (attachToParent) parent!!.addView(root)
        // bind() throws if a required child view is missing
        return AudioplayerTracksBinding.bind(root)
    }
}
