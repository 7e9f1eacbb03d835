package app.settings2

import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment

/**
 * Retries a newsletter change: kind 2 the library newsletter, any other kind the publisher one.
 */
class AccountToggleLambda(private val fragment: AccountFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> fragment.submitFirstSwitch(fragment.pendingFirstChecked)
            else -> fragment.submitSecondSwitch(fragment.pendingSecondChecked)
        }
    }
}
