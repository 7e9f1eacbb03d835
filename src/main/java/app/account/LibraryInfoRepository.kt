package app.account

import app.loan.model2.ProductKey
import app.proto.AppConfigBuilder
import com.calvano.digital.library.mobile.android.the_kraken.data.CustomizedElement
import com.calvano.digital.library.mobile.android.the_kraken.data.StyleDefinition
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Customization
import java.io.Serializable
import kotlinx.coroutines.flow.Flow

/**
 * The library's stored customization of the current user: colours, texts, links, dynamic
 * configuration and site messages, and the fetches that refresh them.
 */
interface LibraryInfoRepository {
    suspend fun observeData(): Flow<ProductKey>

    suspend fun getCoverUrl2(): String

    suspend fun getCustomizedElement(style: StyleDefinition): CustomizedElement

    suspend fun getFriendlyLink2(): String

    suspend fun getExpiryTime(): Long

    suspend fun getRefreshInterval(): Long

    suspend fun getCustomizationInfo2(): Serializable

    suspend fun getPreferredLanguage2(): String

    suspend fun getLastUpdated(): Long

    suspend fun getStaticAssetsUrl(): String

    suspend fun getTextsOrThrow2(key: String): String

    suspend fun getTextsOrDefault2(key: String, defaultValue: String): String

    /** The text stored under key, or null when there is none. */
    suspend fun getText(key: String): String?

    suspend fun updateCustomization(customization: Customization)

    suspend fun fetchCustomTexts()

    suspend fun refresh(interval: Long)

    /** Applies a dynamic-configuration update to the stored configuration. */
    suspend fun observe(update: UpdateSwitchFunction)

    suspend fun runTask(task: LibraryCustomizationUpdate)

    suspend fun subscribe(callback: (AppConfigBuilder) -> Unit)

    suspend fun hasText(key: String): Boolean

    /** Records a shown site message under its id (siteMessages.texts, what hasText reads). */
    suspend fun addSiteMessage(id: String)

    /** Stores the time of the last site-message fetch, the one getLastUpdated returns. */
    suspend fun setLastUpdated(time: Long)
}
