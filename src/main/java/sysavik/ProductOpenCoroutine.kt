/*
 * Refreshes the product's shortcut through a ShortcutPublisher built on the given activity.
 */
package sysavik

import android.app.Activity
import app.shortcuts.ShortcutPublisher
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

suspend fun ProductOpenCoroutine(activity: Activity, product: ProductShort_OLD) {
    val shortcutPublisher = ShortcutPublisher(activity)
    shortcutPublisher.updateShortcut(product)
}
