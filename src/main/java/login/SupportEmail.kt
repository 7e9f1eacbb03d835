package login

import android.content.Context
import android.os.Build
import com.bravato.BorrowBoxLibrary.R
import java.util.Date

/**
 * Subject of a support email written from the login screen, stamped with the current date (as the
 * send-log email's subject).
 */
fun Context.emailSubject(): String = getString(R.string.mailto_subject).format(Date().toString())

/**
 * Body of a support email written from the login screen: the message and code the screen showed,
 * when given, then the device and app details support asks for.
 */
fun Context.emailBody(notificationMessage: String, notificationCode: String): String = buildString {
    if (notificationMessage.isNotBlank()) append(notificationMessage).append('\n')
    if (notificationCode.isNotBlank()) append(notificationCode).append('\n')
    append('\n')
    append(Build.MANUFACTURER).append(" / ").append(Build.BRAND).append(' ').append(Build.MODEL).append('\n')
    append("Android ").append(Build.VERSION.RELEASE).append(" (API Level ").append(Build.VERSION.SDK_INT).append(")\n")
    append("App 3.13.10 (Version Code: 2024082316)")
}
