/*
 * Picks one of several callback behaviours and applies it to a shared target object. Each override
 * casts target, and usually its argument, to the type its branch needs, so the constructor's
 * target and kind must match the callback through which the object is used. A mismatch fails with
 * ClassCastException. apply, b and f branch on kind, while a, accept and create ignore it.
 */
package com.pspdfkit.internal.views.page.subview

import android.graphics.Bitmap
import app.ReadyAction
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.internal.rendering.options.FullPageRenderOptions
import com.pspdfkit.ui.CallbackDispatcher
import com.pspdfkit.ui.drawable.PdfDrawableProvider
import io.reactivex.rxjava3.functions.e_2
import io.sentry.a2_2
import io.sentry.c3_2
import io.sentry.e2_2
import io.sentry.i0_2
import io.sentry.k0_2
import io.sentry.o_2
import kotlin.jvm.internal.y_2
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util
import java.util.concurrent.atomic.AtomicReference

/**
 * Shared callback implementation; [kind] selects which behaviour runs against [target].
 */
class DelegatingHandler(val target: Any, val kind: Int) :
    e_2,
    e2_2,
    io.sentry.util.a_2,
    a2_2,
    EventListener.Factory {
    /**
     * Ignores the incoming action and passes a new ReadyAction(10) to the target's y.
     */
    override fun a(readyAction: ReadyAction) {
        (target as k0_2).y(ReadyAction(10))
    }

    /**
     * The target must be the transport type and obj the item type; it passes the item's f to its
     * g.add and then logs a DEBUG message.
     */
    override fun accept(obj: Any?) {
        val transport = target as io.sentry.transport.e_2
        val item = obj as o_2
        item.g.add(item.f)
        transport.c.getLogger().d(c3_2.DEBUG, "Envelope enqueued")
    }

    override fun apply(obj: Any?): Any? {
        // Kinds 0 to 3 select the helpers shown, and every other kind, negatives included, builds
        // text blocks; for example, kind 2 treats target as FullPageRenderOptions and obj as a
        // Bitmap.
        return when (kind) { 0 -> AnnotationsSubview.createAnnotationDrawable(target as AnnotationsSubview, obj as Annotation)
            1 -> DrawableSubview.toProviderPair(target as PdfDrawableProvider, obj as List<*>)
            2 -> LowResSubview.toRenderedBitmapResult(target as FullPageRenderOptions, obj as Bitmap)
            3 -> LowResSubview.renderWithCache(target as LowResSubview, obj as FullPageRenderOptions)
            else -> { TextBlocksSubview.createTextBlocks(target as TextBlocksSubview, obj as List<*>) } }
    }

    override fun b(context: Class<*>, obj: Any?) {
        when (kind) {
            // Kind 6 records a NETWORK_ERROR client report for the task's b, and every other kind
            // forwards target, context and obj to T0.
            6 -> {
                val transportTask = target as io.sentry.transport.c_2
                transportTask.a.e.c.getClientReportRecorder().e(io.sentry.clientreport.d_2.NETWORK_ERROR, transportTask.b)
            }
            else -> { com.google.android.gms.common.wrappers.a_2.T0(target as i0_2, context, obj) }
        }
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Kind 1 replaces the reference's value with event.p(), kind 2 hands the event a dispatcher
     * that wraps the gesture listener, and any other kind stores event.f() into the target's a.
     */
    override fun f(event: k0_2) {
        when (kind) {
            1 -> { (target as AtomicReference<Any?>).set(event.p()) }
            2 -> {
                val gestureListener = target as io.sentry.android.core.internal.gestures.f_2
                event.x(CallbackDispatcher(gestureListener, event, 12))
            }
            else -> { (target as y_2).a = event.f() }
        }
    }
}
