/*
 * Inflates the audio player content layout detached, adds the root to the parent only when
 * attachToParent is true, which then requires a non-null parent because of !!, and returns the
 * generated binding for it.
 */
package app.player2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.AudioplayerContentFragmentBinding

object AudioPlayerContentInflater : (LayoutInflater, ViewGroup?, Boolean) -> AudioplayerContentFragmentBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AudioplayerContentFragmentBinding {
        val root = inflater.inflate(R.layout.audioplayer_content_fragment, parent, false)
        if (attachToParent) parent!!.addView(root)
        // bind() throws if a required child view is missing
        return AudioplayerContentFragmentBinding.bind(root)
    }
}
