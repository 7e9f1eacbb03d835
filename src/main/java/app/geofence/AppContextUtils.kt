package app.geofence

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.Spanned
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat

import dagger.hilt.android.EntryPointAccessors

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.bravato.BorrowBoxLibrary.R
import app.context.AppComponent
import app.dialog.LoadingDialog
import app.geofence2.LocationPermissionHelper
import app.dialog.StyledAlertDialogBuilder
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Walks the ContextWrapper chain until an Activity is found. Returns null for a null receiver or
 * when the chain ends without an Activity.
 */
fun Context?.getActivity(): Activity? {
  if (this == null) {
    return null
  } else if (this is ContextWrapper) {
    if (this is Activity) {
      return this
    }
    return baseContext.getActivity()
  }
  return null
}

/**
 * The format arguments are substituted before the HTML is parsed, so any markup inside an argument
 * is parsed too.
 */
fun Context.getFormattedHtml(@StringRes id: Int, vararg formatArgs: Any): Spanned {
  val html = resources.getString(id, *formatArgs)
  return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
}

fun Context.isLandscape(): Boolean {
  return getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
}

fun Context.isAccessibilityServiceEnabled(): Boolean {
  val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
  // True only when accessibility is on and at least one spoken-feedback service is enabled. Other
  // feedback types alone do not count.
  return am.isEnabled && am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
}

fun Context.isTablet(): Boolean {
  return resources.getBoolean(R.bool.isTablet)
}

fun Context.openInBrowser(uri: Uri) {
  // Only http and https are accepted. This throw happens outside the try, so the caller gets the
  // exception rather than the toast.
  if (!("http" == uri.scheme || "https" == uri.scheme)) {
    throw IllegalArgumentException("Uri does not contain a valid scheme.")
  }
  try {
    launchBrowserIntent(uri)
  } catch (e: ActivityNotFoundException) {
    val message = "Error opening browse intent: " + e.message
    ToastHelper.showToast(this, R.string.unable_to_open_web_browser, Toast.LENGTH_SHORT)
  }
}

fun Context.launchBrowserIntent(uri: Uri) {
  // The scheme check is repeated so that direct callers are held to http and https as well.
  if (!("http" == uri.scheme || "https" == uri.scheme)) {
    throw IllegalArgumentException("Uri does not contain a valid scheme.")
  }
  val endIntent = Intent(Intent.ACTION_VIEW, uri)
  ContextCompat.startActivity(this, endIntent, bundleOf())
}

fun Context.openPlayStoreListing(packageName: String) {
  // Tries the market scheme first. If no activity handles it, falls back to the web listing
  // through openInBrowser, which shows a toast if no browser exists.
  val uri = "market://details?id=$packageName".toUri()
  try {
    ContextCompat.startActivity(this, Intent(Intent.ACTION_VIEW, uri), bundleOf())
  } catch (e: ActivityNotFoundException) {
    val uri2 = "https://play.google.com/store/apps/details?id=$packageName".toUri()
    openInBrowser(uri2)
  }
}

// Runs an async block with a loading dialog that is dismissed once the block returns.
suspend fun <T> Context.withLoading(block: suspend (() -> Unit) -> T): T {
  val loadingModel = LoadingDialog(this, 2132083079)
  val dismiss = { loadingModel.dismiss() }
  withContext(Dispatchers.Main) { loadingModel.show() }
  // The block gets dismiss so it can close the dialog early. Dismiss is still called once more
  // after the block returns.
  try {
    return block(dismiss)
  } finally {
    withContext(NonCancellable + Dispatchers.Main) { dismiss() }
  }
}

// Loads the progress of a product while a loading dialog is shown.
suspend fun <T> Context.loadProduct(productId: String, block: suspend (progress: Progress?) -> T): T {
  // The dialog is dismissed as soon as the lookup completes, before block runs. A product with no
  // stored progress gives null.
  val progress = withLoading({ dismiss ->
    val store = (EntryPointAccessors.fromApplication(this, AppComponent::class.java) as AppComponent).getSessionManager()
    val found = store.getProgressByProductId(productId)
    dismiss()
    found
  })

  return block(progress)
}

fun Context.broadcastIntent(intent: Intent) {
  // Limits the broadcast to this app's own package whenever a package name is present.
  if (!packageName.isNullOrBlank()) {
    intent.setPackage(packageName)
  }
  sendBroadcast(intent)
}

fun Context.showErrorDialog(): Unit {
  val builder = StyledAlertDialogBuilder(this)
  builder.setMessage(R.string.NOT_FOUND).setTitle(R.string.SORRY)
    .setNeutralButton(R.string.ok) { dialog, which -> }
  builder.create().show()
}

/**
 * Show a confirmation dialog and await the user's choice.
 *
 * @return true = User clicked the positive button
 *         false = User clicked the negative button / cancelled the dialog
 */
suspend fun Context.confirmDialog(): Boolean = suspendCancellableCoroutine { cont ->
  val resumed = AtomicBoolean(false)

  // Positive, negative and cancel can all fire for one dialog. Resuming a continuation twice
  // throws, so only the first call gets through.
  fun resumeOnce(result: Boolean) {
    if (resumed.compareAndSet(false, true)) {
      cont.resume(result)
    }
  }

  val yes = { resumeOnce(true) }
  val no = { resumeOnce(false) }

  val builder = StyledAlertDialogBuilder(this)
  builder.setTitle(getString(R.string.ALERT))
  builder.setMessage(getString(R.string.isDownloadObject))
  builder.setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialogInterface, i ->
    yes()
  })
  builder.setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { dialogInterface, i ->
    no()
  })
  builder.setOnCancelListener {
    no()
  }

  val dialog = builder.create()
  // A touch outside the dialog goes through the cancel listener and resolves to false.
  dialog.setCanceledOnTouchOutside(true)
  dialog.show()
  cont.invokeOnCancellation { dialog.dismiss() }
}

/**
 * Starts the reader intent. A title restricted to the library's location first needs the location
 * permission; when it is refused the user is asked once more before it is requested again.
 *
 * @return true when the reader was started
 */
suspend fun Context.launchWithFormat(intent: Intent, productId: String, format: ProductShort_OLD.SelleVex): Boolean =
  GeofenceRestrictionCheck(this, intent, null, format, productId).go()

/**
 * Tells the user that the title can only be read at the library and waits for the answer.
 *
 * @return the button pressed: DialogInterface.BUTTON_POSITIVE, or BUTTON_NEGATIVE when the user
 *         declined or cancelled
 */
suspend fun confirmRestricted(context: Context): Int = suspendCancellableCoroutine { cont ->
  val resumed = AtomicBoolean(false)
  fun resumeOnce(which: Int) {
    if (resumed.compareAndSet(false, true)) {
      cont.resume(which)
    }
  }

  val dialog = StyledAlertDialogBuilder(context)
    .setTitle(R.string.restricted_title_dialog_title)
    .setMessage(R.string.restricted_title_dialog_message)
    .setPositiveButton(R.string.ok) { _, which -> resumeOnce(which) }
    .setNegativeButton(R.string.cancel) { _, which -> resumeOnce(which) }
    .setOnCancelListener { resumeOnce(DialogInterface.BUTTON_NEGATIVE) }
    .create()
  dialog.show()
  cont.invokeOnCancellation { dialog.dismiss() }
}

// Request code the readers are started with.
const val requestLoan = 1010

/**
 * The helpers above for callers that name them through AppContextUtils.
 */
object AppContextUtils {
  @JvmStatic
  fun getActivity(context: Context?): Activity? = context.getActivity()

  @JvmStatic
  fun isLandscape(context: Context): Boolean = context.isLandscape()

  @JvmStatic
  fun isTablet(context: Context): Boolean = context.isTablet()

  @JvmStatic
  fun isAccessibilityServiceEnabled(context: Context): Boolean = context.isAccessibilityServiceEnabled()

  @JvmStatic
  fun openInBrowser(context: Context, uri: Uri) = context.openInBrowser(uri)

  @JvmStatic
  fun launchBrowserIntent(context: Context, uri: Uri) = context.launchBrowserIntent(uri)

  @JvmStatic
  fun openPlayStoreListing(context: Context, packageName: String) = context.openPlayStoreListing(packageName)

  @JvmStatic
  fun broadcastIntent(context: Context, intent: Intent) = context.broadcastIntent(intent)

  @JvmStatic
  fun showErrorDialog(context: Context) = context.showErrorDialog()

  // Opens the app's page in the system settings.
  @JvmStatic
  fun openAppSettings(context: Context, packageName: String) {
    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  @JvmStatic
  suspend fun <T> runWithProgress(context: Context, productId: String, block: suspend (Progress?) -> T): T =
    context.loadProduct(productId, block)

  @JvmStatic
  suspend fun <T> withActivity(context: Context, block: suspend (() -> Unit) -> T): T = context.withLoading(block)

  @JvmStatic
  suspend fun startReader(context: Context, intent: Intent, productId: String, format: ProductShort_OLD.SelleVex): Boolean =
    context.launchWithFormat(intent, productId, format)
}
