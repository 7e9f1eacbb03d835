/*
 * Adds account and reading context to a Sentry event, using dependencies taken from the Hilt entry
 * point on the application. The site and user tags are set only when login details exist with a
 * non-blank site. The product id of the latest progress record is then tagged for audiobooks,
 * books and magazine issues, and any format with no record is skipped.
 */
package app.network

import app.context.AppComponent

import dagger.hilt.android.EntryPointAccessors

import app.account.LoginRepository
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.common.wrappers.a_2
import io.sentry.SentryEvent
import app.flow.ProgressStore
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import kotlinx.coroutines.h0_2
import app.geofence.MonitoringProvider
import org.slf4j.helpers.h_2

// Tags the given Sentry scope with the signed-in site and the most recently opened item of each loan format.
suspend fun syncProgressToSentry(application: BaseApplication, scope: SentryEvent): Unit? {
    val loginRepository: LoginRepository = (EntryPointAccessors.fromApplication(application, AppComponent::class.java))
        .authRepositoryHolder() as LoginRepository
    val credentials = loginRepository.getLoginDetails() as LoginDetails?

    if (credentials != null && credentials.site.isNotBlank()) {
        // The user value goes through h_2.md5Hex before it is stored as the id; nothing is set
        // when the event has no user object.
        scope.user?.id = h_2.md5Hex(credentials.user)
        scope.setTag("siteId", credentials.site)
    }

    val progressStore = (EntryPointAccessors.fromApplication(application, AppComponent::class.java)).progressRepositoryProvider.get() as ProgressStore
    progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Audiobook)?.let { progress ->
        scope.setTag("lastAudiobook", progress.productId)
    }
    progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Book)?.let { progress ->
        scope.setTag("lastBook", progress.productId)
    }
    // The result is Unit from the last let, or null when there is no magazine-issue progress, so
    // it does not show whether the earlier tags were set.
    return progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.MagazineIssue)?.let { progress ->
        scope.setTag("lastMagazineIssue", progress.productId)
    }
}
