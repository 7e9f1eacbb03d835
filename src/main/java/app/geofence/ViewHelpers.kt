/*
 * Extension helpers for views: suspending fade animations, accessibility descriptions, toolbar
 * padding, button bounds and a logged dump of a view tree. The two animation helpers suspend the
 * caller until the animation listener resumes the coroutine. ViewHelpers repeats some of them as
 * static methods that take the view as a parameter, placed after the numeric argument for
 * logViewTree and the padding helpers.
 */
package app.geofence

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.calvano.digital.library.mobile.android.readium2.views.ReaderCoverProgressContainer

import app.log.AppLog
import app.pager.Insets2

import kotlin.coroutines.suspendCoroutine

suspend fun ReaderCoverProgressContainer.showContainer() =
    suspendCoroutine<Unit> { cont ->
        visibility = View.VISIBLE
        // Visibility is set first so the 100 ms fade to full alpha can be seen. The coroutine
        // continues only when the AnimationEndResumer listener resumes it.
        ViewCompat.animate(this).alpha(1.0f).setDuration(100L).setListener(AnimationEndResumer(0, cont)).start()
    }

/**
 * Fades to transparent over 800 ms but leaves visibility unchanged, so the layout still takes up
 * space.
 */
suspend fun ConstraintLayout.hideLayout() =
    suspendCoroutine<Unit> { cont ->
        ViewCompat.animate(this).alpha(0.0f).setDuration(800L).setListener(AnimationEndResumer(1, cont)).start()
    }

// Every descendant of this view, depth first.
@Suppress("UNCHECKED_CAST")
fun View.wrapView(): Sequence<View> {
    return TaskHandler(this) as Sequence<View>
}

fun View.setDebouncedClickListener(intervalMillis: Long, block: () -> Unit) {
    setOnClickListener(DebouncedClickListener(intervalMillis, block))
}

/**
 * Each level of children is logged at indent + 1, so depth shows as leading arrow characters; with
 * indent 2, " V view" follows two arrows. Groups are marked G, other views V.
 */
fun View.logViewTree(indent: Int, ) {
    if (this is ViewGroup) {
        val line = " G $this"
        AppLog.logInfoWithTag("LAYOUT", line.padStart(line.length + indent, '\u2192'))
            for (child in children) child.logViewTree(indent + 1)
    } else {
        val line = " V $this"
        AppLog.logInfoWithTag("LAYOUT", line.padStart(line.length + indent, '\u2192'))
    }
}

/**
 * An explicit description wins. Otherwise a Button or TextView uses its text, and other views keep
 * their current description. For example, prefix "Play" on a button reading "Start" gives "Play:
 * Start". An exception is reported, not thrown.
 */
fun View.setAccessibleDescription(prefix: String, description: String? = null): Unit {
    try {
        if (description != null)
            contentDescription = "$prefix: $description"
        else {
            val text = when (this) {
                is Button -> text
                is TextView -> text
                else -> null
            }
            if (text != null)
                contentDescription = "$prefix: $text"
        }
    }
    catch (e: Exception) {
        AppLog.reportMessage("View: $e")
    }
}

fun Button.setButtonDescription(prefix: String) =
    setAccessibleDescription(prefix, null)

/**
 * setPadding takes absolute left and right, so "start" here is the left edge even in right-to-left
 * layouts.
 */
fun Toolbar.setToolbarPaddingStart(inLayout: Int) {
    setPadding(inLayout, paddingTop, paddingRight, paddingBottom)
}

fun Toolbar.setToolbarPaddingEnd(inLayout: Int) {
    setPadding(paddingLeft, paddingTop, inLayout, paddingBottom)
}

fun Toolbar.setToolbarPaddingTop(inLayout: Int) {
    setPadding(paddingLeft, inLayout, paddingRight, paddingBottom)
}

/**
 * Uses x and y, which include translation, and truncates each edge. For example, x 10.5, y 20,
 * width 40 and height 30 pass 10, 20, 50 and 50.
 */
fun ImageButton.getButtonBounds(): Insets2 {
    val left: Float = x
    val top: Float = y
    return Insets2(left.toInt(), top.toInt(), (left + width).toInt(), (top + height).toInt())
}

/**
 * The helpers above for callers that name them through ViewHelpers.
 */
object ViewHelpers {
    @JvmStatic
    fun wrapView(view: View): Sequence<View> = view.wrapView()

    @JvmStatic
    fun setDebouncedClickListener(view: View, intervalMillis: Long, block: () -> Unit) =
        view.setDebouncedClickListener(intervalMillis, block)

    @JvmStatic
    fun logViewTree(indent: Int, view: View) = view.logViewTree(indent)

    @JvmStatic
    fun setAccessibleDescription(view: View, prefix: String, description: String?) =
        view.setAccessibleDescription(prefix, description)

    @JvmStatic
    fun setToolbarPaddingStart(inLayout: Int, toolbar: Toolbar) = toolbar.setToolbarPaddingStart(inLayout)

    @JvmStatic
    fun setToolbarPaddingEnd(inLayout: Int, toolbar: Toolbar) = toolbar.setToolbarPaddingEnd(inLayout)

    @JvmStatic
    fun setToolbarPaddingTop(inLayout: Int, toolbar: Toolbar) = toolbar.setToolbarPaddingTop(inLayout)

    @JvmStatic
    suspend fun showContainer(container: ReaderCoverProgressContainer) = container.showContainer()
}
