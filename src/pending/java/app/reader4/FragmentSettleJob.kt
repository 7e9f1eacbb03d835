package app.reader4

import com.calvano.digital.library.mobile.android.readium2.EpubActivity
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.protobuf.h0_2
import org.chromium.support_lib_boundary.util.b_2

class FragmentSettleJob(
    private val flag: Ref.BooleanRef,
    private val activity: EpubActivity
) {

    /**
     * The flag is shared through a Ref, so the caller sees the outcome. If it is already set, the
     * polling is skipped.
     */
    suspend fun run() {
        if (!flag.element) {
            h0_2.E(50L)

            // Poll until there is no current fragment or it is attached
            while (true) {
                val fragment = activity.getResourcePager().getCurrentFragment()
                flag.element = (fragment == null || fragment.isAttached)

                b_2.f0()

                if (flag.element) break

                h0_2.E(50L)
            }
        }

        // The fragment is fetched again because it may have changed while polling. With no
        // fragment, the page count stays as it was.
        val finalFragment = activity.getResourcePager().getCurrentFragment()

        finalFragment?.let {
            activity.updatePageCount(it.getPageCount(), false)
        }
    }
}
