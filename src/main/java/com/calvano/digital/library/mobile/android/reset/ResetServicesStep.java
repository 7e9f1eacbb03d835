/*
 * Reset step that asks the running app services to reset and waits for their replies. onPreExecute
 * collects which known service classes are running into pendingServices. doInBackground then
 * broadcasts a reset event that carries a result receiver and blocks on a semaphore until every
 * pending service has replied or the timeout passes. onServiceReset records each reply, folds its
 * outcome into success and releases one permit.
 */
package com.calvano.digital.library.mobile.android.reset;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import app.context.AppContext;

import app.log.AppLog;

import com.calvano.digital.library.mobile.android.new_package_structure.media.playback.PlaybackService;
import com.calvano.digital.library.mobile.android.services.downloader.DownloadService;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ResetServicesStep extends ResetStep {
    /**
     * The step waits only for running services whose class name matches one of these two classes.
     */
    public static final Set serviceClasses = ArraysKt.toSet(new Class[]{PlaybackService.class,
            DownloadService.class});
    public Semaphore semaphore;
    /**
     * This evaluates to 10000 ms, and Math.max keeps the value from going negative.
     */
    public final long timeoutMillis = Math.max(0L, 10000L);
    public boolean success = true;
    /**
     * onPreExecute fills this set and onServiceReset shrinks it. As a LinkedHashSet it keeps
     * duplicates out and logs classes in insertion order.
     */
    public final LinkedHashSet pendingServices = new LinkedHashSet<>();
    public final ResetServicesStep$ResetReceiver resultReceiver = new ResetServicesStep$ResetReceiver(this,
            new Handler(AppContext.requireContext().getMainLooper()));

    public static final void onServiceReset(ResetServicesStep step, Class serviceClass, boolean succeeded) {
        // Because the values are combined with AND, one failed reply keeps success false even if
        // later replies succeed.
        step.success = succeeded & step.success;
        // A reply for a class that was not pending, or that was already removed, is reported
        // rather than ignored, but it still releases a permit.
        if (!step.pendingServices.remove(serviceClass)) {
            AppLog.reportMessage("errorType marking as reset: " + serviceClass);
        }
        Semaphore semaphore = step.semaphore;
        if (semaphore != null) {
            semaphore.release();
        }
    }

    @Override // com.calvano.digital.library.mobile.android.reset.ResetStep
    public final String getMessage() {
        return "Resetting services ...";
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        Set pendingServices = this.pendingServices;
        // When nothing is pending, no semaphore is created, no broadcast is sent and the initial
        // success value of true is returned.
        if (!pendingServices.isEmpty()) {
            // starts below zero so that a permit is only available once every pending service has reported back
            this.semaphore = new Semaphore(1 - pendingServices.size());
            Context context = AppContext.requireContext();
            ResetServicesStep$ResetReceiver resetReceiver = this.resultReceiver;
            Intent intent = new Intent("com.bravato.BorrowBoxLibrary.AppResetBroadcast.APP_RESET_EVENT");
            intent.setPackage(context.getApplicationContext().getPackageName());
            intent.putExtra("com.bravato.BorrowBoxLibrary.AppResetBroadcast.EXTRA_RESET_RECEIVER", resetReceiver);
            context.sendBroadcast(intent);
            try {
                Semaphore semaphore = this.semaphore;
                if (semaphore != null) {
                    // If not every service has replied within 10 seconds, the step fails.
                    if (!semaphore.tryAcquire(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                        this.success = false;
                    }
                }
            } catch (InterruptedException e) {
                // An interruption is only logged, and success keeps whatever value it had at that
                // point.
                AppLog.reportExceptionWithMessage("interrupted while waiting for service to reset", e);
            }
        }
        return Boolean.valueOf(this.success);
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        try {
            Object systemService = AppContext.requireContext().getSystemService("activity");
            ActivityManager am = null;
            if (systemService instanceof ActivityManager) {
                am = (ActivityManager) systemService;
            }
            Set pendingServices = this.pendingServices;
            if (am != null) {
                List<ActivityManager.RunningServiceInfo> serviceInfoList = am.getRunningServices(Integer.MAX_VALUE);
                if (serviceInfoList != null) {
                    for (ActivityManager.RunningServiceInfo it : serviceInfoList) {
                        AppLog.logInfo("Running service: " + it.service.getClassName());
                        try {
                            Class clazz = Class.forName(it.service.getClassName());
                            Iterable set = serviceClasses;
                            // The matching loop is skipped only when the class set is empty.
                            if (set instanceof Collection && ((Collection) set).isEmpty()) {
                                continue;
                            }
                            for (Class candidate : (Iterable<Class>) set) {
                                // Matching is done by class name, and the loaded class, not the
                                // set's own entry, is what gets added.
                                if (Intrinsics.areEqual(candidate.getName(), clazz.getName())) {
                                    pendingServices.add(clazz);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // Only lookup failures are logged and skipped, and any other exception
                            // propagates.
                            if (!(ex instanceof InvocationTargetException) && !(ex instanceof ClassNotFoundException)) {
                                throw ex;
                            }
                            AppLog.reportExceptionWithMessage("Service not found: ", ex);
                        }
                    }
                }
            }
            AppLog.logInfo("Services to reset: ".concat(CollectionsKt.joinToString(pendingServices, ", ", "", "", -1, "...", ClassNameMapper.INSTANCE)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * At the call site T is inferred as an unchecked type, and erasure leaves the cast unchecked,
     * so any Throwable, checked ones included, leaves without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
