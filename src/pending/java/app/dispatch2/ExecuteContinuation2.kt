package app.dispatch2

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.calvano.digital.library.mobile.android.catalog2.search.SearchFragment
import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyListsFragment
import com.calvano.digital.library.mobile.android.gui.common.BaseFragment
import com.calvano.digital.library.mobile.android.gui.common.CalvanoHeading
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelBottomNavigation
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelCollapsingToolbar
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelTabLayout
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar
import com.calvano.digital.library.mobile.android.gui.myloans.LRAInfoView
import com.calvano.digital.library.mobile.android.gui.reader.preload.ebook.SysaVikActivity
import com.calvano.digital.library.mobile.android.gui.reader.preload.magazine.EMagazineCoverActivity
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity
import app.config3.AppConfig
import app.context.AppComponent
import app.playback.ExtendedExoPlayerImpl
import dagger.hilt.android.EntryPointAccessors
import app.log.AppLog

/**
 * Small callbacks selected by [kind]; [target] is the object each one acts on.
 */
class ExecuteContinuation2(@JvmField val target: Any, @JvmField val kind: Int) : () -> Any? {
    /**
     * The component found for the context must be an AppComponent, or the cast throws.
     */
    private fun appConfigOf(context: Context): AppConfig {
        val appComponent =
            EntryPointAccessors.fromApplication(context, AppComponent::class.java)
        return appComponent.getStateHolder()
    }

    /**
     * Any kind other than 3, 5, 6, 7 or 8 treats the target as an LRAInfoView. When called from
     * invoke, that kind is 9.
     */
    fun resolveComponent(): AppConfig =
        when (kind) {
            8 -> appConfigOf(
                (target as WhiteLabelToolbar).context
            )

            7 -> appConfigOf(
                (target as WhiteLabelTabLayout).context
            )

            6 -> appConfigOf(
                (target as WhiteLabelCollapsingToolbar).context
            )

            5 -> appConfigOf(
                (target as WhiteLabelBottomNavigation).context
            )

            3 -> appConfigOf(
                (target as CalvanoHeading).context
            )

            else -> appConfigOf(
                (target as LRAInfoView).context
            )
        }

    override fun invoke(): Any? {
        // Each kind fixes the type of target. A mismatched pair throws ClassCastException at the
        // cast.
        when (kind) {
            4 ->
                return EntryPointAccessors.fromApplication(
                    (target as BaseFragment).requireContext(),
                    AppComponent::class.java
                )

            // These kinds run only for their side effect, and the result is always Unit.
            1, 10, 11, 13, 18 -> { runAction(); return Unit }
            2 -> return EntryPointAccessors.fromApplication((target as MyListsFragment).requireContext(), AppComponent::class.java)
            // Kind 9 falls to the LRAInfoView branch of resolveComponent.
            else ->
                return resolveComponent()
        }

    }

    fun runAction() {
        when {
            // The keyboard hide is skipped silently if there is no activity, focused view, window
            // token or input method service.
            kind == 1 -> {
                val fragment = this.target as SearchFragment
                fragment.activity?.apply {
                    val focus: View = currentFocus ?: return@apply
                    val token: IBinder = focus.windowToken ?: return@apply
                    val imm =
                        fragment.context?.getSystemService("input_method")
                            as InputMethodManager? ?: return@apply
                    imm.hideSoftInputFromWindow(token, 0)
                }
            }

            kind == 10 -> {
                AppLog.logDebugWithTag("EBCA", "CL. Start postponed enter transition")
                (this.target as SysaVikActivity).supportStartPostponedEnterTransition()
            }

            kind == 11 -> {
                AppLog.logDebugWithTag("EMCA", "CL Start postponed enter transition")
                (this.target as EMagazineCoverActivity).supportStartPostponedEnterTransition()
            }

            kind == 13 -> {
                AppLog.logInfoWithTag("ExtendedExoPlayerImpl", "onCustomCommand Sleep Timer reached. Pause Playback")
                val player = target as ExtendedExoPlayerImpl
                // Pause is called only while the player is playing.
                if (player.isPlaying) player.pause()
            }

            kind == 18 -> {
                val activity = target as AudioPlayerActivity
                activity.onAction()
            }

            else -> Unit
        }
    }
}
