/*
 * Builds an email chooser intent that sends files to a receiver, attaching them through the app's
 * FileProvider and filling the body with account and device details unless a message is given.
 * sendLogs feeds createShareIntent with the support address and an empty footer, and createLogFile
 * hands log writing to LogFileWriter with this helper. State starts as a one-shot Paused value
 * posted at construction.
 */
package app.startup2

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import app.account.AuthRepositoryHolder
import app.account.DownloadRepository
import app.config3.AppConfig
import app.once.OneShotValue
import java.io.File
import java.util.Date
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails

class EmailShareHelper(
    internal val context: Context,
    private val repository: AuthRepositoryHolder,
    private val service: DownloadRepository,
    private val settings: AppConfig,
) : LogRepository {

    /**
     * LiveData keeps its latest value, so an observer added later still receives Paused unless
     * another value replaced it.
     */
    val state: MutableLiveData<OneShotValue> = MutableLiveData()

    init {
        state.postValue(OneShotValue(Paused.INSTANCE))
    }

    suspend fun createShareIntent(
        attachments: List<File>,
        clientId: String,
        subject: String,
        message: String?,
        footer: String,
        receiver: String
    ): Intent {
        // Each file must lie under a path set up for the authority "<packageName>.provider";
        // otherwise getUriForFile throws IllegalArgumentException and no intent is built.
        val attachmentsUri = attachments.map { file ->
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider", file
            )
        }


        // A blank or whitespace-only subject is replaced by the mailto_subject template filled
        // with Date().toString().
        val subjectText = subject.ifBlank {
            context.getString(R.string.mailto_subject).format(Date().toString())
        }

        // Only the username is read from this result; null gives "No ID".
        val userProfile = service.getWishlistIfChanged()
        val loginDetails = repository.getLoginDetails()
        val appVersion = "3.13.10 (Version Code: 2024082316)"
        val appWebViewVersion = settings.webViewVersion


        // A non-null message replaces the whole stats block, so device details appear only when
        // message is null; e.g. release "14" and SDK 34 give "14 (API Level 34)".
        val stats = message ?: context.getString(R.string.mailto_stats).format(
            userProfile?.username ?: "No ID",
            (loginDetails as LoginDetails?)?.site ?: "No Site",
            Build.MANUFACTURER,
            Build.BRAND + " " + Build.MODEL,
            clientId,
            Build.VERSION.RELEASE + " (API Level " + Build.VERSION.SDK_INT + ")",
            appVersion,
            appWebViewVersion
        )

        // The footer is joined with no separator.
        val content = stats + footer


        // With more than one stream ShareCompat uses ACTION_SEND_MULTIPLE, with one ACTION_SEND.
        return ShareCompat.IntentBuilder(context)
            .setType("message/rfc822")
            .addEmailTo(receiver)
            .setSubject(subjectText)
            .setText(content)
            .also { builder ->
                attachmentsUri.forEach { builder.addStream(it) }
            }
            .createChooserIntent()
    }

    override suspend fun createLogFile(useCacheDir: Boolean): File? = LogFileWriter(useCacheDir, this).writeLog()

    /**
     * The screen size goes where the stats name the client, and a blank comment keeps the device
     * details in the body.
     */
    override suspend fun sendLogs(files: List<File>, frameDimension: String, subject: String, comment: String): Intent =
        createShareIntent(files, frameDimension, subject, comment.ifBlank { null }, "", context.getString(R.string.app_support_email_address))
}
