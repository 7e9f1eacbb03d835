/*
 * Shows toasts and works around crashes on API 25 (N_MR1). On that version, init reaches the
 * toast's internal handler by reflection. A single toast is then reused, and its handler is
 * wrapped in SafeToastHandler, which prints and drops a BadTokenException. On other versions, or
 * when the reflection fails, each call shows a new plain toast. showDelayedToast waits half a
 * second on the main dispatcher before showing its toast.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import app.context.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.lang.reflect.Field

object ToastHelper {
    private var toastHandlerField: Field? = null
    private var toastTnField: Field? = null
    private var currentToast: Toast? = null

    /**
     * Runs once, when the object is first used. If the handler lookup fails after the TN lookup
     * succeeds, only toastTnField is set, and the check in showToast then falls back to plain
     * toasts.
     */
    init {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                val tnField = Toast::class.java.getDeclaredField("mTN")
                tnField.isAccessible = true
                toastTnField = tnField
                val handlerField = tnField.type.getDeclaredField("mHandler")
                handlerField.isAccessible = true
                toastHandlerField = handlerField
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Shows a toast for a string resource; does nothing without a context.
     */
    fun showToast(context: Context?, @StringRes text: Int, duration: Int) {
        if (context == null) {
            return
        }
        showToast(context, duration, AppContext.getString2(text))
    }

    /**
     * Shows a toast. On API 25 a single toast is reused and its internal handler is wrapped.
     */
    fun showToast(context: Context, duration: Int, text: CharSequence) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && toastTnField != null && toastHandlerField != null) {
            // A reused toast takes the new text and duration instead of queueing another toast.
            if (currentToast != null) {
                currentToast!!.duration = duration
                currentToast!!.setText(text)
            }
            if (currentToast == null) {
                // Uses the application context because this toast lives on in a static field after
                // the caller is gone.
                currentToast = Toast.makeText(context.applicationContext, text, duration)
                // The handler is wrapped only once, when the toast is first created. If wrapping
                // fails, the unwrapped toast is still shown.
                try {
                    val tn = toastTnField!!.get(currentToast)
                    val preHandler = toastHandlerField!!.get(tn) as Handler
                    toastHandlerField!!.set(tn, SafeToastHandler(preHandler))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            currentToast!!.show()
            return
        }
        val toast: Toast = Toast.makeText(context, text, duration)
        toast.show()
    }


    suspend fun showDelayedToast(context: Context?, text: String?) {
        // Switches to the main dispatcher, so callers can be on any dispatcher, and the 500 ms
        // delay suspends instead of blocking.
        withContext(Dispatchers.Main) {
            delay(500)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}

/**
 * Wraps the toast's own handler; a toast whose window token is gone (API 25) is dropped instead of
 * crashing the app.
 */
private class SafeToastHandler(private val impl: Handler) : Handler(impl.looper) {
    /**
     * Routes messages through the normal Handler dispatch, which reaches handleMessage below, but
     * swallows a BadTokenException thrown while showing.
     */
    override fun dispatchMessage(msg: Message) {
        try {
            super.dispatchMessage(msg)
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates to the original handler, so the toast's own show and hide logic still runs.
     */
    override fun handleMessage(msg: Message) {
        impl.handleMessage(msg)
    }
}
