/*
 * Writes a tagged info line to AppLog each time the activity goes through a lifecycle, window,
 * intent or state save/restore callback, and then hands the call on to ConfigurationActivity.
 * Every tag is "LCL-" followed by the runtime class name, so all subclasses log under their own
 * names. Callbacks that carry an intent or bundle also log its contents through BundleFormatter.
 * That logging runs inside a try block that passes any RuntimeException to AppLog.reportException,
 * and the super call still runs afterwards. Overrides marked final always log; a subclass that
 * overrides one of the open ones keeps the log line only if it calls super.
 */
package com.calvano.digital.library.mobile.android.gui

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import app.log.AppLog
import com.calvano.digital.library.mobile.android.new_package_structure.shared.ui.ConfigurationActivity
import kotlinx.coroutines.BundleFormatter
import org.joda.time.Instant

open class LoggingActivity : ConfigurationActivity() {
    /**
     * javaClass is read on the concrete instance, so a subclass named ReaderActivity logs under
     * "LCL-ReaderActivity", not under LoggingActivity.
     */
    val logTag = javaClass.simpleName

    /**
     * Marked final, so no subclass can remove this log line.
     */
    final override fun onAttachedToWindow() {
        AppLog.logInfoWithTag("LCL-$logTag", "onAttachedToWindow")
        super.onAttachedToWindow()
    }

    /**
     * The log is written before super.onCreate, so it comes before any setup in
     * ConfigurationActivity. On a first launch savedInstanceState is null and goes straight to
     * BundleFormatter.format.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onCreate(savedInstanceState): \n" +
                    "→ intent:\n${BundleFormatter.format(intent.extras)}\n" +
                    "→ savedInstanceState:\n${BundleFormatter.format(savedInstanceState)}"
            )
            // A second entry with the build identifiers and the current wall-clock time, given
            // both as epoch milliseconds and as a Joda Instant.
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "versionName: 3.13.10\n" +
                    "versionCode: 2024082316\n" +
                    "currentMillis: ${System.currentTimeMillis()}\n" +
                    "now: ${Instant.now()}"
            )
        } catch (thr: RuntimeException) {
            // Only RuntimeException is caught here. Other throwables propagate and skip the super
            // call below.
            AppLog.reportException(thr)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        AppLog.logInfoWithTag("LCL-$logTag", "onDestroy")
        super.onDestroy()
    }

    final override fun onDetachedFromWindow() {
        AppLog.logInfoWithTag("LCL-$logTag", "onDetachedFromWindow")
        super.onDetachedFromWindow()
    }

    /**
     * The parameter hides the activity's intent property, so the extras logged here belong to the
     * incoming intent, not to the one the activity was started with.
     */
    override fun onNewIntent(intent: Intent) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onNewIntent(intent): \n" +
                    "→ intent:\n" +
                    "${BundleFormatter.format(intent?.extras)}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onNewIntent(intent)
    }

    override fun onPause() {
        AppLog.logInfoWithTag("LCL-$logTag", "onPause")
        super.onPause()
    }

    final override fun onRestart() {
        AppLog.logInfoWithTag("LCL-$logTag", "onRestart")
        super.onRestart()
    }

    /**
     * Logs the bundle before super restores view state from it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onRestoreInstanceState(savedInstanceState): \n" +
                    "→ savedInstanceState:\n" +
                    "${BundleFormatter.format(savedInstanceState)}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        AppLog.logInfoWithTag("LCL-$logTag", "onResume")
        super.onResume()
    }

    final override fun onResumeFragments() {
        AppLog.logInfoWithTag("LCL-$logTag", "onResumeFragments")
        super.onResumeFragments()
    }

    /**
     * The bundle is logged before super.onSaveInstanceState adds view hierarchy state. The log
     * shows only entries put into outState before this override runs.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onSaveInstanceState(outState): \n" +
                    "→ outState:\n" +
                    "${BundleFormatter.format(outState)}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        AppLog.logInfoWithTag("LCL-$logTag", "onStart")
        super.onStart()
    }

    override fun onStop() {
        AppLog.logInfoWithTag("LCL-$logTag", "onStop")
        super.onStop()
    }

    final override fun onSupportNavigateUp(): Boolean {
        AppLog.logInfoWithTag("LCL-$logTag", "onSupportNavigateUp")
        return super.onSupportNavigateUp()
    }

    final override fun onUserLeaveHint() {
        AppLog.logInfoWithTag("LCL-$logTag", "onUserLeaveHint")
        super.onUserLeaveHint()
    }

    /**
     * Logs the result code and the extras of the returned data. When data is null, the null is
     * passed straight to the formatter.
     */
    final override fun onActivityReenter(resultCode: Int, data: Intent?) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onActivityReenter($resultCode, data): \n" +
                    "→ data:\n" +
                    "${BundleFormatter.format(data?.extras)}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onActivityReenter(resultCode, data)
    }

    /**
     * BundleFormatter takes a Bundle, so a PersistableBundle is copied through the
     * Bundle(PersistableBundle) constructor first. A null persistentState stays null because of
     * the ?.let.
     */
    final override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onRestoreInstanceState(savedInstanceState, persistentState): \n" +
                    "→ savedInstanceState:\n" +
                    "${BundleFormatter.format(savedInstanceState)}\n" +
                    "→ persistentState:\n" +
                    "${BundleFormatter.format(persistentState?.let(::Bundle))}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onRestoreInstanceState(savedInstanceState, persistentState)
    }

    /**
     * outPersistentState is non-null here, so it is wrapped in a Bundle directly without a null
     * check.
     */
    final override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onSaveInstanceState(outState, outPersistentState): \n" +
                    "→ outState:\n" +
                    "${BundleFormatter.format(outState)}\n" +
                    "→ outPersistentState:\n" +
                    "${BundleFormatter.format(Bundle(outPersistentState))}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * The framework calls this persistable overload instead of the one-argument onCreate. Making
     * it final means its logging always runs as well.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        val tag = logTag
        try {
            AppLog.logInfoWithTag(
                "LCL-$tag",
                "onCreate(savedInstanceState, persistentState): \n" +
                    "→ intent:\n" +
                    "${BundleFormatter.format(intent.extras)}\n" +
                    "→ savedInstanceState:\n" +
                    "${BundleFormatter.format(savedInstanceState)}\n" +
                    "→ persistentState:\n" +
                    "${BundleFormatter.format(persistentState?.let(::Bundle))}"
            )
        } catch (thr: RuntimeException) {
            AppLog.reportException(thr)
        }
        super.onCreate(savedInstanceState, persistentState)
    }
}
