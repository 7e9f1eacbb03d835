/*
 * Waits until the pager's current fragment is attached or absent, then updates the page label from
 * it. The shared flag records that settling happened, so a run that starts with it true skips the
 * polling.
 */
package app.reader4

import kotlinx.coroutines.yield
import kotlinx.coroutines.delay
import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.jvm.internal.Ref

class FragmentSettleJob(
    private val flag: Ref.BooleanRef,
    private val activity: EpubActivity
) {

    suspend fun run() {
        if (!flag.element) {
            delay(50L)

            // Poll until there is no current fragment or it is attached
            while (true) {
                val fragment = activity.pager().currentFragment
                flag.element = (fragment == null || fragment.isAttached)

                yield()

                if (flag.element) break

                delay(50L)
            }
        }

        val finalFragment = activity.pager().currentFragment

        finalFragment?.let {
            // The label is one-based, so position 0 shows as page 1.
            activity.updatePageLabel(activity.currentPagePosition + 1, it.pageCount)
        }
    }
}
