package app.network

import app.context.AppComponent

import dagger.hilt.android.EntryPointAccessors

import app.account.LoginRepository
import com.calvano.digital.library.mobile.android.BaseApplication
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.google.android.gms.common.wrappers.a_2
import io.sentry.x2_2
import kotlinx.coroutines.h0_2
import app.geofence.MonitoringProvider
import org.slf4j.helpers.h_2

// Tags the given Sentry scope with the signed-in site and the most recently opened item of each loan format.
suspend fun syncProgressToSentry(application: BaseApplication, scope: x2_2): Unit? {
    // Component lookups are cast to AppComponent and throw if the application does not provide
    // one.
    val loginRepository: LoginRepository = (EntryPointAccessors.fromApplication(application, AppComponent::class.java))
        .loginRepository()
    val credentials = loginRepository.getLoginDetails()

    // The site identity is recorded only when credentials exist and the site is non-blank.
    // Otherwise the scope is left as it was.
    if (credentials != null && credentials.site.isNotBlank()) {
        scope.i?.c = h_2.K(credentials.user, MonitoringProvider.Sentry)
        scope.b("siteId", credentials.site)
    }

    val progressStore = (EntryPointAccessors.fromApplication(application, AppComponent::class.java)).progressRepositoryProvider.get()
    progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Audiobook)?.let { progress ->
        scope.b("lastAudiobook", progress.productId)
    }
    progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.Book)?.let { progress ->
        scope.b("lastBook", progress.productId)
    }
    // The return value comes from the magazine-issue lookup alone. It is null when there is no
    // magazine-issue progress, whatever the other two formats found.
    return progressStore.getLatestProgressBySelleVex(ProductShort_OLD.SelleVex.MagazineIssue)?.let { progress ->
        scope.b("lastMagazineIssue", progress.productId)
    }
}
