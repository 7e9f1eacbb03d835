/*
 * Keeps the tab strip and the page in the audio player placeholder in step with the tab index
 * emitted by a view model's state flow. collectLatest cancels the work for an index once a newer
 * index arrives.
 */
package app.player2

import com.calvano.digital.library.mobile.android.player.ui.AudioPlayerContentFragment
import com.bravato.BorrowBoxLibrary.R
import kotlinx.coroutines.flow.collectLatest

class PlayerStateCollector(
    private val fragment:AudioPlayerContentFragment
) {
    suspend fun invoke() {
        fragment.viewModel6.value.state.collectLatest { index ->
            fragment.activity?.supportFragmentManager?.let { supportFragmentManager ->
                // Tab index picks the page shown in the placeholder
                when (index) {
                    0 -> fragment.audioPlayerFragment
                    1 -> fragment.audioPlayerDetailsFragment
                    2 -> fragment.moreFromFragment
                    else -> null
                }?.let { pageFragment ->
                    fragment.binding?.tabLayout?.let { tabLayout ->
                        tabLayout.getTabAt(index)?.select()
                    }
                    // commitAllowingStateLoss lets the page swap run even after state is saved, at
                    // the cost of the change being lost on restore.
                    supportFragmentManager.beginTransaction()
                        .replace(
                            R.id.audioPlayerPlaceholder,
                            pageFragment,
                        ).commitAllowingStateLoss()
                }
            }
            // Runs for every index, including ones with no page; checking first avoids reselecting
            // a tab that is already current.
            if (fragment.binding?.tabLayout?.selectedTabPosition != index) {
                fragment.binding?.tabLayout?.getTabAt(index)?.select()
            }
        }
    }
}
