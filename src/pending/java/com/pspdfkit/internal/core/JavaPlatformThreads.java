/*
 * Gives the native layer Java threads and a main-thread check. Each requested thread starts
 * immediately and runs the native function.
 */
package com.pspdfkit.internal.core;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.pspdfkit.internal.jni.NativePlatformThreads;
import com.pspdfkit.internal.jni.NativeThreadFunc;
import com.pspdfkit.internal.jni.NativeThreadPriority;

public class JavaPlatformThreads extends NativePlatformThreads {

    @Override
    public void createThread(@NonNull final String name, @NonNull final NativeThreadFunc func, @NonNull final NativeThreadPriority priority) {
        final Thread thread = new Thread(func::invoke, name);
        // Daemon threads never keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public Boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
