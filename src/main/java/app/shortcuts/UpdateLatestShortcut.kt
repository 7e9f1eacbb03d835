/*
 * Makes the dynamic shortcut for a product's format point at this product. The first same-format
 * dynamic shortcut with another product's id is removed, then the product's shortcut is built and
 * published.
 */
package app.shortcuts

import android.os.Build
import app.log.AppLog
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

class UpdateLatestShortcut(

    private val repository: ShortcutPublisher,
    private val product: ProductShort_OLD
) {

    suspend operator fun invoke() {

        val shortcutPublisher = repository.getShortcutManager() ?: return

        AppLog.logInfoWithTag(
            "AppShortcuts",
            "Updating latest shortcut of ${product.selleVex.webserviceName} to ${product.id}"
        )

        val shortcutsList = shortcutPublisher.dynamicShortcuts
        val productTypePrefix = "${product.selleVex.name}_"

        // For a Book with id 42 the prefix is Book_ and Book__42 is spared, so Book__17 would be
        // removed; at most one shortcut is removed per call.
        val latestShortcut =
            shortcutsList.firstOrNull { it.id.startsWith(productTypePrefix) && it.id != "${product.selleVex.name}_" + "_${product.id}" }

        if (latestShortcut != null) {
            shortcutPublisher.removeDynamicShortcuts(listOf(latestShortcut.id))
        }

        val shortcutInfo = repository.buildProductShortcut(product)

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                shortcutPublisher.pushDynamicShortcut(shortcutInfo)
            } else {
                shortcutPublisher.addDynamicShortcuts(listOf(shortcutInfo))
            }
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException is caught and reported; other exceptions reach the
            // caller.
            AppLog.reportExceptionWithMessage(
                "AppShortcutRepositoryImpl",
                e
            )
        }
    }
}
