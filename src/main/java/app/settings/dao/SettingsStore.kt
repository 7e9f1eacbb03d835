/*
 * Stores settings per product. Saving and lookup also take the product format, while
 * replaceSettings takes only the product id.
 */
package app.settings.dao

import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD

/** The readers' per-product display settings (brightness, font, layout). */
interface SettingsStore {
    suspend fun saveSettings(settings: ReaderSettingsModel, format: ProductShort_OLD.Format)

    suspend fun replaceSettings(productId: String)

    suspend fun findSettings(productId: String, format: ProductShort_OLD.Format): ReaderSettingsModel?
}
