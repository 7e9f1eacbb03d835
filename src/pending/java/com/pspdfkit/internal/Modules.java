/*
 * Static registry of SDK-wide shared objects. Most getters are synchronized on the class and
 * create their object on first call, so all callers share one instance. Setters let initialization
 * code install other instances. getIntentCreator and getShapeDetector need the application context
 * to be set first, and throw PSPDFKitNotInitializedException otherwise. release() clears and drops
 * the caches, pool, policies, contexts and several others, while the remaining instances survive
 * it.
 */
package com.pspdfkit.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.configuration.policy.DefaultApplicationPolicy;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;
import com.pspdfkit.internal.analytics.AnalyticsDispatcher;
import com.pspdfkit.internal.annotations.NativeAnnotationCache;
import com.pspdfkit.internal.annotations.clipboard.AnnotationClipboard;
import com.pspdfkit.internal.annotations.NativeAnnotationCacheFactory;
import com.pspdfkit.internal.annotations.shapedetector.ShapeDetector;
import com.pspdfkit.internal.bitmaps.BitmapPool;
import com.pspdfkit.internal.bitmaps.PageBitmapCache;
import com.pspdfkit.internal.jni.NativePageCache;
import com.pspdfkit.internal.performanceMonitoring.PerformanceMonitoringDispatcher;
import com.pspdfkit.internal.ui.ActivityServices;
import com.pspdfkit.internal.ui.fonts.SystemFontManager;
import com.pspdfkit.internal.utilities.AndroidIntentCreator;
import com.pspdfkit.internal.utilities.AndroidThreading;
import com.pspdfkit.internal.utilities.Features;
import com.pspdfkit.internal.utilities.IntentCreator;
import com.pspdfkit.internal.utilities.MetaData;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.internal.utilities.RandomUuidGenerator;
import com.pspdfkit.internal.utilities.ScopedReadWriteLockStore;
import com.pspdfkit.internal.utilities.Threading;
import com.pspdfkit.internal.utilities.UuidGenerator;
import com.pspdfkit.internal.utilities.ViewUtils;
import com.pspdfkit.internal.views.utils.RenderingPolicy;
import com.pspdfkit.listeners.DefaultLocalizationListener;
import com.pspdfkit.listeners.LocalizationListener;
import com.pspdfkit.signatures.SignatureBitmapStorage;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class Modules {

    /**
     * Passed as the size to NativeAnnotationCacheFactory.create.
     */
    private static final int NATIVE_ANNOTATION_CACHE_SIZE = 20000;

    @Nullable private static AnalyticsDispatcher analyticsDispatcher;
    @Nullable private static PerformanceMonitoringDispatcher performanceMonitoringDispatcher;
    /**
     * These fields are package-private rather than private, so other code in this package can read
     * or assign them directly.
     */
    @Nullable static Threading threading;
    @Nullable static UuidGenerator uuidGenerator;
    @Nullable static PageBitmapCache pageBitmapCache;
    @Nullable private static BitmapPool bitmapPool;
    @Nullable private static NativeAnnotationCache nativeAnnotationCache;
    @Nullable private static ShapeDetector shapeDetector;
    @Nullable private static SignatureBitmapStorage signatureBitmapStorage;
    @Nullable private static AnnotationClipboard annotationClipboard;

    @Nullable static IntentCreator intentCreator;
    @Nullable private static ScopedReadWriteLockStore documentSourceLockStore;
    @Nullable private static LocalizationListener localizationListener;
    @Nullable private static SystemFontManager systemFontManager;

    /**
     * Holds only the application context, never an activity, which is why the static-field lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak") @Nullable static Context applicationContext;
    /**
     * Weak, so the stored activity can still be garbage collected. getActivityContext then yields
     * null.
     */
    @Nullable static WeakReference<Activity> activityContext;

    @Nullable static MetaData metaData;
    @Nullable static Features features;
    @Nullable static RenderingPolicy renderingPolicy;
    @Nullable private static ActivityServices activityServices;
    @Nullable private static ApplicationPolicy applicationPolicy;

    /**
     * Guarded by the class lock through its synchronized accessors. release resets it to false.
     */
    private static boolean fragmentSavedOnConfigChange;


    /**
     * Access the current activity context via a weak reference.
     * <p>
     * This might return {@code null} if no activity context has been set yet!
     */
    @Nullable
    public static Activity getActivityContext() {
        return activityContext != null ? activityContext.get() : null;
    }

    /**
     * @return The shared ActivityServices instance.
     */
    @NonNull
    public static synchronized ActivityServices getActivityServices() {
        // Lazy creation under the class lock means concurrent first calls receive the same
        // instance. The getters below follow the same pattern.
        if (activityServices == null) {
            activityServices = new ActivityServices();
        }

        return activityServices;
    }

    /**
     * @return An Analytics dispatcher instance that dispatches Analytics events for PSPDFKit.
     */
    @NonNull
    public static synchronized AnalyticsDispatcher getAnalytics() {
        if (analyticsDispatcher == null) {
            analyticsDispatcher = new AnalyticsDispatcher();
        }

        return analyticsDispatcher;
    }

    /**
     * {@link AnnotationClipboard} instance for using a singleton object as a clipboard.
     */
    @NonNull
    public static synchronized AnnotationClipboard getAnnotationClipboard() {
        if (annotationClipboard == null) {
            annotationClipboard = new AnnotationClipboard();
        }
        return annotationClipboard;
    }

    /**
     * @return An application policy instance that contains application wide rules.
     */
    @NonNull
    public static synchronized ApplicationPolicy getApplicationPolicy() {
        // A policy installed through setApplicationPolicy is returned as is. The default is
        // created only if none was set, or after release cleared it.
        if (applicationPolicy == null) {
            applicationPolicy = new DefaultApplicationPolicy();
        }

        return applicationPolicy;
    }


    @NonNull
    public static synchronized PageBitmapCache getBitmapCache() {
        // Built on first use or after release. The native cache gets 15 * 1024 * 1024 = 15,728,640
        // bytes. If setBitmapCache installs null, the next call builds a new cache.
        if (pageBitmapCache == null) {
            // 15 MB native page cache.
            final NativePageCache nativeCache = NativePageCache.create(15 * 1024 * 1024);
            pageBitmapCache = new PageBitmapCache(nativeCache);
        }

        return pageBitmapCache;
    }


    @NonNull
    public static synchronized BitmapPool getBitmapPool() {
        if (bitmapPool == null) {
            bitmapPool = new BitmapPool();
        }
        return bitmapPool;
    }

    @NonNull
    public static synchronized ScopedReadWriteLockStore getDocumentLockStore() {
        if (documentSourceLockStore == null) {
            documentSourceLockStore = new ScopedReadWriteLockStore();
        }
        return documentSourceLockStore;
    }

    @NonNull
    public static synchronized Features getFeatures() {
        if (features == null) {
            features = new Features();
        }

        return features;
    }


    @NonNull
    public static synchronized IntentCreator getIntentCreator() {
        // Checked before lazy creation because the creator is built from the application context.
        // After release, this throws until setApplicationContext is called again.
        if (applicationContext == null) {
            throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized before trying to create intents!");
        }

        if (intentCreator == null) {
            intentCreator = new AndroidIntentCreator(applicationContext);
        }

        return intentCreator;
    }

    @NonNull
    public static synchronized LocalizationListener getLocalizationListener() {
        if (localizationListener == null) {
            localizationListener = new DefaultLocalizationListener();
        }

        return localizationListener;
    }

    /**
     * @return The current meta data instance.
     */
    @NonNull
    public static synchronized MetaData getMetaData() {
        if (metaData == null) {
            metaData = new MetaData();
        }

        return metaData;
    }

    @NonNull
    public static synchronized NativeAnnotationCache getNativeAnnotationCache() {
        if (nativeAnnotationCache == null) {
            // setNativeAnnotationCache can replace this instance, and release clears and drops
            // whichever one is installed.
            nativeAnnotationCache = NativeAnnotationCacheFactory.create(NATIVE_ANNOTATION_CACHE_SIZE);
        }
        return nativeAnnotationCache;
    }

    public static synchronized boolean getPdfFragmentSavedOnConfigChange() {
        return fragmentSavedOnConfigChange;
    }

    @NonNull
    public static synchronized PerformanceMonitoringDispatcher getPerformanceMonitoring() {
        if (performanceMonitoringDispatcher == null) {
            performanceMonitoringDispatcher = new PerformanceMonitoringDispatcher();
        }
        return performanceMonitoringDispatcher;
    }

    @NonNull
    public static synchronized RenderingPolicy getRenderingPolicy() {
        if (renderingPolicy == null) {
            renderingPolicy = new RenderingPolicy();
        }

        return renderingPolicy;
    }


    @NonNull
    public static synchronized ShapeDetector getShapeDetector() {
        // Same precondition as getIntentCreator, because the detector is built from the
        // application context.
        if (applicationContext == null) {
            throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized before working with shape detector!");
        }

        if (shapeDetector == null) {
            shapeDetector = new ShapeDetector(applicationContext);
        }
        return shapeDetector;
    }

    /**
     * @return The current signature bitmap storage responsible for storing signature bitmaps.
     */
    @NonNull
    public static synchronized SignatureBitmapStorage getSignatureBitmapStorage() {
        if (signatureBitmapStorage == null) {
            signatureBitmapStorage = new SignatureBitmapStorage();
        }

        return signatureBitmapStorage;
    }

    @NonNull
    public static synchronized SystemFontManager getSystemFontManager() {
        if (systemFontManager == null) {
            // Without initializeSystemFontManager, the manager starts with an empty font file
            // list.
            systemFontManager = new SystemFontManager(Collections.<String>emptyList());
        }
        return systemFontManager;
    }

    /**
     * @return A {@link Threading} instance that abstracts threading.
     */
    @NonNull
    public static synchronized Threading getThreading() {
        if (threading == null) {
            // AndroidThreading is the default. setThreading can install another implementation,
            // which callers such as InstantAssetAnnotationView then use for main-thread posting.
            threading = new AndroidThreading();
        }

        return threading;
    }

    /**
     * @return The current UUID generator.
     */
    @NonNull
    public static synchronized UuidGenerator getUuidGenerator() {
        if (uuidGenerator == null) {
            uuidGenerator = new RandomUuidGenerator();
        }

        return uuidGenerator;
    }

    public static synchronized void initializeMetadata(@NonNull final Context applicationContext) {
        // Creates MetaData if needed, then initializes its legacy-signatures flag from the given
        // context.
        getMetaData().initializeForceLegacySignaturesFlag(applicationContext);
    }

    public static synchronized void initializeSystemFontManager(@NonNull List<String> systemFontFileNames) {
        // Replaces any existing manager, including a default one already created by
        // getSystemFontManager.
        systemFontManager = new SystemFontManager(systemFontFileNames);
    }

    public static synchronized void release() {
        // Only the analytics clients are removed. The dispatcher itself is kept, so later
        // getAnalytics calls return the same instance.
        if (analyticsDispatcher != null) {
            analyticsDispatcher.removeAllAnalyticsClients();
        }

        // releaseFeatures is also public, so features can be dropped without tearing down the
        // rest.
        releaseFeatures();

        // Each cache or pool is cleared before its reference is dropped. The next getter call
        // builds a fresh, empty one.
        if (pageBitmapCache != null) {
            pageBitmapCache.clear();
            pageBitmapCache = null;
        }
        if (bitmapPool != null) {
            bitmapPool.clear();
            bitmapPool = null;
        }
        if (nativeAnnotationCache != null) {
            nativeAnnotationCache.clear();
            nativeAnnotationCache = null;
        }
        if (signatureBitmapStorage != null) {
            signatureBitmapStorage.release();
            signatureBitmapStorage = null;
        }

        applicationPolicy = null;
        renderingPolicy = null;

        // Once these are cleared, getIntentCreator and getShapeDetector throw, and
        // getActivityContext returns null, until the contexts are set again.
        applicationContext = null;
        activityContext = null;

        if (annotationClipboard != null) {
            annotationClipboard.resetCurrentAnnotation();
            annotationClipboard = null;
        }

        systemFontManager = null;
        fragmentSavedOnConfigChange = false;
    }

    public static synchronized void releaseFeatures() {
        if (features != null) {
            features.release();
            features = null;
        }
    }

    /**
     * @return {@code true} if the activity has been accepted by the modules system. {@code false} if no activity could be
     * obtained from the given context.
     */
    public static boolean setActivityContext(@NonNull final Context context) {
        Preconditions.requireArgumentNotNull(context, "context");

        // The context is resolved to its Activity through ViewUtils.getActivity. If no activity is
        // found, any previous reference stays in place and false is returned.
        Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            activityContext = new WeakReference<Activity>(activity);
            return true;
        }

        return false;
    }

    public static void setApplicationContext(@NonNull final Context context) {
        // Stores the context's application context rather than the given one, so passing an
        // activity does not keep it in a static field.
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setApplicationPolicy(@NonNull final ApplicationPolicy applicationPolicy) {
        Preconditions.requireArgumentNotNull(applicationPolicy, "applicationPolicy");
        // Applies to later getApplicationPolicy calls until release resets the field, after which
        // the default is created again.
        Modules.applicationPolicy = applicationPolicy;
    }

    public static synchronized void setBitmapCache(final PageBitmapCache bitmapCache) {
        // Passing null makes the next getBitmapCache call build a new default cache.
        pageBitmapCache = bitmapCache;
    }

    public static synchronized void setPdfFragmentSavedOnConfigChange(boolean wasFragmentSaved) {
        fragmentSavedOnConfigChange = wasFragmentSaved;
    }

    public static synchronized void setThreading(@NonNull final Threading threading) {
        Modules.threading = threading;
    }

    @Nullable
    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setLocalizationListener(@NonNull LocalizationListener localizationListener) {
        Modules.localizationListener = localizationListener;
    }

    public static void setNativeAnnotationCache(@NonNull NativeAnnotationCache nativeAnnotationCache) {
        // Replaces the lazily built cache. release still clears whatever instance is installed
        // here.
        Modules.nativeAnnotationCache = nativeAnnotationCache;
    }
}
