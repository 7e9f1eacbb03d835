package app.mail

import android.content.Context
import app.context.appComponent
import app.di.LogEntryPoint
import app.log.reportExceptionWithMessage
import app.login.DefaultResults
import app.startup2.writeLogFile
import com.calvano.digital.library.mobile.android.the_kraken.R
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Any exception is reported and swallowed, so the caller gets no error and no share screen opens.
 */
internal suspend  fun composeMail(ep:Context,site:String?,user:String?,anh:List<File>,subj:String?) {
    try {
        val dm= ep.getResources().getDisplayMetrics();
        // Height comes first, e.g. a 1080x2400 portrait screen gives "2400*1080px".
        val size= "${dm.heightPixels}*${dm.widthPixels}px";
        val r = appComponent(ep).authRepositoryHolder


        val help =
            ep.let{ EntryPointAccessors.fromApplication(it, LogEntryPoint::class.java) }.
            getEmailShareHelper();

        // The log file is written on the IO dispatcher before the intent is built.
        val req = withContext(Dispatchers.IO){ writeLogFile(false, help) }
        var ld = withContext(Dispatchers.IO){ r.getLoginDetails() }
        // A caller-supplied site or user wins, then the stored login, else an empty string.
        val site = site ?: ld?.getSiteName() ?: ""
        val user = user ?: ld?.getUser() ?: ""
        // The log file comes first, followed by the caller's attachments.
        val fs = listOf(req)+anh

        ep.startActivity(
            help.createShareIntent(fs, size,
                DefaultResults.deviceInfo(ep),
                DefaultResults.accountInfo(ep, site, user),
                subject = subj ?: ep.getString(R.string.unlik_email_teamviewer),
            ))
    } catch (e: Exception) {
        reportExceptionWithMessage("Error generating mail content", e)
    }}
