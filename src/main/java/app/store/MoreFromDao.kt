package app.store

import morefrom.MoreFromProductPageEntity

/** The cached "more from" rows of a product page. */
interface MoreFromDao {
    suspend fun findMoreFrom(productId: String): List<MoreFromProductPageEntity>

    suspend fun saveMoreFrom(entities: List<MoreFromProductPageEntity>): List<Long>
}
