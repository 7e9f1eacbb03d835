package app.settings.dao

import app.settings.model.PDFSettingsEntity

/** Reader settings of PDF books and magazines, one row per product. */
interface PDFSettingsDao {
    suspend fun upsertAll(vararg settings: PDFSettingsEntity)

    suspend fun deleteProduct(productIds: List<String>)

    suspend fun getDownloadProduct(productId: String): PDFSettingsEntity?
}
