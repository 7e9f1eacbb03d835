/*
 * Builds a ShortcutPublisher from the view's context and passes it the product to update a
 * shortcut.
 */
package app.coroutines2

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView
import app.shortcuts.ShortcutPublisher

internal suspend fun AudioPlayerControllerView.downloadProduct(product: ProductShort_OLD) {
    ShortcutPublisher(context).updateShortcut(product)
}
