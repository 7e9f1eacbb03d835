package app.context

import dagger.hilt.android.EntryPointAccessors

import app.account.AppStateStore
import app.storage3.ValueSetter
import com.calvano.digital.library.mobile.android.BaseApplication
import io.sentry.SentryEvent
import java.util.Date
import kotlin.reflect.g0_2

/**
 * The Sync Time continuation.
 *
 * Passes the timestamp of [session] to the app state store.
 */
suspend fun syncTimeCoroutine(
    application: BaseApplication,
    session: SentryEvent,
) {
    val appInfoRepository =
        (EntryPointAccessors.fromApplication(application, AppComponent::class.java)).appInfoRepositoryProvider.get() as AppStateStore
    // Reads the time from a clone, leaving the session's own date object unchanged.
    val test = (session.timestamp.clone() as Date).time
    appInfoRepository.updateData { ValueSetter(test, 2)(it) }
}
