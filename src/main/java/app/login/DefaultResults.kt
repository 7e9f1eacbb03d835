package app.login

import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.os.PowerManager
import app.analytics.ErrorCode
import app.context.AppContext
import app.result.ApiResult
import java.io.File
import java.util.Locale

/**
 * Results a task holds before it has produced its own.
 */
object DefaultResults {

    /**
     * A task that has not run yet has not succeeded: a MISC failure with the default text.
     */
    @JvmStatic
    fun initial(): ApiResult = ApiResult(ErrorCode.MISC)

    /**
     * The flags of the app's PendingIntents: immutable, updating an existing one.
     */
    @JvmStatic
    fun pendingIntentFlags(): Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * A bestseller entry of a title's details is shown as the catalogue gives it.
     */
    @JvmStatic
    fun formatBestseller(bestseller: String): String = bestseller

    /**
     * The space an app may still use on the volume of [dir], in MB.
     */
    @JvmStatic
    fun getUsableSpace(dir: File): Long = dir.usableSpace / (1024 * 1024)

    /**
     * The display name of a language code in the current locale, e.g. "German" for "de"; the code
     * itself when it names no known language.
     */
    @JvmStatic
    fun mapLanguage(language: String): String =
        Locale.forLanguageTag(language).getDisplayLanguage(Locale.getDefault()).ifEmpty { language }

    /**
     * The app's own translation of a name the server sends (genre, browse node): the string
     * resource "temp_lokalise_" + the name with every character other than a letter or digit
     * written as its hex code (" " -> "20", "," -> "2c"); the name itself when there is none.
     */
    @JvmStatic
    fun localizedName(name: String): String {
        val key = buildString {
            append("temp_lokalise_")
            name.forEach { if (it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9') append(it) else append(Integer.toHexString(it.code)) }
        }
        val context = AppContext.requireContext()
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }

    /**
     * Whether the system exempts the app from battery optimisation.
     */
    @JvmStatic
    fun isBatteryOptimizationDisabled(): Boolean {
        val context = AppContext.requireContext()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * Whether the device lacks the Play Store, so store links cannot be opened.
     */
    @JvmStatic
    fun hasNoAppStore(): Boolean =
        AppContext.requireContext().packageManager.getLaunchIntentForPackage("com.android.vending") == null

    /**
     * Whether the system counts the device as low-RAM; no ePub reflow is downloaded on such devices.
     */
    @JvmStatic
    fun isLowRamDevice(): Boolean =
        AppContext.requireContext().getSystemService(ActivityManager::class.java)?.isLowRamDevice ?: false
}
