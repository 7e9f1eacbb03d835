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

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.progress.model.Progress
import com.bravato.BorrowBoxLibrary.R
import app.dialog.LoadingDialog
import app.dialog.StyledAlertDialogBuilder
import com.calvano.digital.library.mobile.android.gui.common.ToastHelper

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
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
    ToastHelper.showToastResource(this, R.string.unable_to_open_web_browser, Toast.LENGTH_SHORT)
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
  val dismiss = { loadingModel.dispatch() }
  val job = withContext(Dispatchers.Main) { loadingModel.launch() }
  // The block gets dismiss so it can close the dialog early. Dismiss is still called once more
  // after the block returns.
  val result = block(dismiss)
  job.cancel()
  dismiss()
  return result
}

// Loads the progress of a product while a loading dialog is shown.
suspend fun <T> Context.loadProduct(productId: String, block: suspend (progress: Progress) -> T): T {
  // The dialog is dismissed as soon as the lookup completes, before block runs. A null result,
  // including a null SplashActivity.read, fails the cast and throws.
  val progress = withLoading({ dismiss ->
    val found = SplashActivity.read?.find(productId)?.await()
    dismiss()
    found as Progress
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
}

suspend fun Context.launchWithFormat(intent: Intent, productId: String, format: ProductShort_OLD.SelleVex): Any =
  coroutineScope {
    // The intent starts at once when no geo check is needed or the geofence check passes.
    // Otherwise the user is asked first.
    if (!format.needsGeoCheck(this@launchWithFormat)) {
      getActivity()!!.startActivityForResult(intent, requestLoan)
    } else if (GeofenceService.check(this@launchWithFormat, productId)) {
      getActivity()!!.startActivityForResult(intent, requestLoan)
    } else {
      // This runs as a child coroutine, so coroutineScope returns only after the user answers and
      // any place reset finishes.
      launch {
        val result = if (confirmDialog()) {
          // Positive button was clicked
          GeofenceService.resetPlace(this@launchWithFormat) {
            GeofenceService.askSet(this@launchWithFormat)
          }
        } else {
          // Negative button was clicked or the dialog was cancelled
          Place.NONE
        }
        // The intent starts only for a place other than Place.NONE, so a refusal never launches
        // it.
        if (result != Place.NONE) {
          getActivity()!!.startActivityForResult(intent, requestLoan)
        }
      }
    }
  }
