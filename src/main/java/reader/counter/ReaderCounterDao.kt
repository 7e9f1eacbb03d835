package reader.counter

import app.request.ReaderCounterEntity
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the EPUB reader's page counts (ReaderCounterEntity); ReaderCounterDaoImpl is its
 * implementation.
 */
interface ReaderCounterDao {
    suspend fun deleteProduct(productId: String)

    suspend fun deleteProductFingerprint(productId: String, fingerprint: Int)

    suspend fun getByProduct(productId: String, fingerprint: Int): ReaderCounterEntity?

    fun observeByProduct(productId: String, fingerprint: Int): Flow<ReaderCounterEntity?>

    suspend fun insert(vararg entity: ReaderCounterEntity)

    /** Whether the count of this product and fingerprint has finished. */
    suspend fun isFinished(productId: String, fingerprint: Int): Boolean

    /** Drops the counts made for previews. */
    suspend fun deletePreview()
}
