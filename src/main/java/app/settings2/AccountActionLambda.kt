/*
 * Packs a fragment, text and index into a no-argument callback that submits the text to an input.
 */
package app.settings2

import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment

class AccountActionLambda(private val fragment: AccountFragment, private val text: String, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            // Only index 0 goes to the primary input, and every other index goes to the secondary
            // one.
            0 -> fragment.submitPrimaryInput(text)
            else -> fragment.submitSecondaryInput(text)
        }
    }
}
