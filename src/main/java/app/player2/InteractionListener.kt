package app.player2

import androidx.fragment.app.Fragment

/**
 * A host that the player's content fragment asks to show another screen, such as the track list.
 */
interface InteractionListener {
    fun showFragment(fragment: Fragment)
}
