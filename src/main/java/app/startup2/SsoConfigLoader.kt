package app.startup2

import android.content.Context
import app.context.AppContext
import app.log.AppLog
import app.task3.GetSsoIssuerConfigTask
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads a single sign-on issuer's OpenID configuration ([issuer] is its URL) through the task
 * manager; null when the issuer gave none.
 */
object SsoConfigLoader {
    suspend fun load(context: Context, issuer: String): IssuerConfigurationRetro? =
        suspendCancellableCoroutine { cont ->
            @Suppress("UNCHECKED_CAST")
            val task = GetSsoIssuerConfigTask(ApiResultCallback(3, cont as kotlinx.coroutines.CancellableContinuation<Any?>), issuer, context)
            AppLog.logInfo("Adding GetSSOIssuerConfigurationKrakenTask")
            AppContext.getRepository().enqueue(task)
            cont.invokeOnCancellation { task.onCancel() }
        }
}
