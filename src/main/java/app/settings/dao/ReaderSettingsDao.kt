package app.settings.dao

import app.settings.model.ReaderSettingsEntity

/** Reader settings of ePub books, one row per product. */
interface ReaderSettingsDao {
    suspend fun upsertAll(vararg settings: ReaderSettingsEntity)

    suspend fun deleteProduct(productIds: List<String>)

    suspend fun product(productId: String): ReaderSettingsEntity?
}
