/*
 * Without an activity in the context chain, this stub cannot prompt, while Peko itself launches
 * its own activity to ask from any context.
 */
package com.caldetia.peko

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Stand-in for Peko's entry object (the permission-request library, not on Maven Central): asks
 * Android for the permissions through the activity's result registry and reports the outcome as a
 * PermissionState.
 */
object Peko {
    private val nextKey = AtomicInteger()

    suspend fun requestPermissionsAsync(context: Context, vararg permissions: String): PermissionState {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return PermissionsGranted(permissions.toList())
        // Without an activity no prompt can be shown: what is missing counts as denied.
        val activity = findActivity(context) ?: return PermissionsDenied(missing, 1)
        return suspendCancellableCoroutine { cont ->
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "peko#" + nextKey.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                val denied = missing.filter { result[it] != true }
                if (cont.isActive) {
                    cont.resume(
                        if (denied.isEmpty()) PermissionsGranted(permissions.toList())
                        else PermissionsDenied(denied, 1)
                    )
                }
            }
            cont.invokeOnCancellation { launcher.unregister() }
            launcher.launch(missing.toTypedArray())
        }
    }

    private fun findActivity(context: Context): ComponentActivity? {
        var current: Context? = context
        while (current != null) {
            if (current is ComponentActivity) return current
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
