/*
 * Builds and starts a support mail. It writes the app log and reads stored login details on the IO
 * dispatcher, and fills in a missing site and user from those details. It then launches
 * EmailShareHelper's share intent with the log first. Java callers enter through
 * MailComposer.sendFeedback, which runs composeMail on the main dispatcher.
 */
package app.mail

import android.content.Context
import app.context.AppComponent
import app.log.AppLog.reportExceptionWithMessage
import app.startup2.EmailShareHelper
import app.startup2.LogFileWriter
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.the_kraken.data.LoginDetails
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend  fun composeMail(ep:Context,site:String?,user:String?,anh:List<File>,subj:String?) {
    try {
        val dm= ep.getResources().getDisplayMetrics();
        // Height comes first, for example 1920*1080px.
        val size= "${dm.heightPixels}*${dm.widthPixels}px";
        val r = EntryPointAccessors.fromApplication(ep, AppComponent::class.java).authRepositoryHolder()


        val help =
            ep.let{ EntryPointAccessors.fromApplication(it, AppComponent::class.java) }.
            provider45.get() as EmailShareHelper

        val req = withContext(Dispatchers.IO){ LogFileWriter(false, help).writeLog() }
        var ld = withContext(Dispatchers.IO){ r.getLoginDetails() as LoginDetails? }
        // Arguments take priority over stored login details; if both are missing, an empty string
        // is used.
        val site = site ?: ld?.siteName ?: ""
        val user = user ?: ld?.user ?: ""
        // The log file comes first, followed by the caller's attachments.
        val fs = listOfNotNull(req)+anh

        ep.startActivity(
            help.createShareIntent(fs, size,
                subj ?: ep.getString(R.string.unlik_email_teamviewer),
                null,
                "\n$site $user",
                ep.getString(R.string.app_support_email_address),
            ))
    } catch (e: Exception) {
        // Any failure, including a failed cast above, is reported and no mail is started.
        reportExceptionWithMessage("Error generating mail content", e)
    }}

object MailComposer {
    /**
     * Starts the feedback mail from Java callers: the app log and [attachments] go to support, with
     * the stored library and user.
     */
    @JvmStatic
    fun sendFeedback(context: Context, subject: String?, attachments: List<File?>?) {
        // composeMail ends in startActivity, so it runs on Main; the scope is not kept, so nothing
        // can cancel the job.
        CoroutineScope(Dispatchers.Main).launch {
            composeMail(context, null, null, attachments?.filterNotNull() ?: emptyList(), subject)
        }
    }
}
