/*
 * Publishes the app's dynamic shortcuts with the content fragment's context; requireContext()
 * throws if the fragment is not attached.
 */
package app.wishlist2

import com.calvano.digital.library.mobile.android.catalog2.wishlist.MyContentFragment
import app.shortcuts.ShortcutPublisher

internal suspend fun MyContentFragment.contextDialogJob() {
      ShortcutPublisher(requireContext()).publishDynamicShortcuts()
    }
