package app.subscription

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity

/**
 * Room DAO of the magazine subscriptions table; SubscriptionDao_Impl runs the SQL.
 */
interface SubscriptionDao {
    suspend fun getSubscriptionEntries(): List<SubscriptionEntryEntity>

    suspend fun insertWithDispatcher(vararg subscriptions: SubscriptionEntryEntity)

    fun deleteAll()

    suspend fun deleteAndInsert(entries: List<SubscriptionEntryEntity>)

    suspend fun removeFromSubscription(rootProductIds: List<String>)
}
