/*
 * Observer for credits data that only logs the fragment's hash code and the number of map entries;
 * it stores nothing and starts no rebuild.
 */
package app.catalog.ui

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment
import app.log.AppLog

internal class CreditsObserver(private val fragment: MyLoansFragment) : Function1<Map<*, *>, Unit> {
    override fun invoke(data: Map<*, *>) {
        AppLog.logDebugWithTag("MyLoansFragment", fragment.hashCode()
                .toString() + " Credits data observed (" + data.size + ")…")
    }
}
