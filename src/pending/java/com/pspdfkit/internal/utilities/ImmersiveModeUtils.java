/*
 * Reads system bar visibility and inset sizes from an activity's decor view, and forwards system
 * UI lock and immersive-mode requests to the ImmersiveModeManager registered for that activity.
 * The visibility checks test the decor view's system UI visibility flags, and each bar size is
 * zero when its flag hides that bar. Insets come from the root WindowInsets on Marshmallow and
 * later, with a fallback to the visible display frame when those are unavailable. The wrapper
 * methods look up the manager from the given context on every call, and do nothing or return null
 * when no activity or manager is found.
 */
package com.pspdfkit.internal.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.ui.ImmersiveModeManager;

public class ImmersiveModeUtils {
    
    @Nullable
    public static ImmersiveModeManager getImmersiveModeManager(@NonNull Context context) {
        // The context may be a wrapper around the activity; if no activity can be found, no
        // manager can be looked up and null is returned.
        Activity activity = ViewUtils.getActivity(context);
        return activity != null
                ? Modules.getActivityServices().getService(activity, ImmersiveModeManager.class)
                : null;
    }

    public static int getNavigationBarSize(@NonNull Activity activity) {
        // Zero when SYSTEM_UI_FLAG_HIDE_NAVIGATION is set; otherwise the height reported by
        // NavigationBarUtils.
        return isNavigationBarVisible(activity) ? NavigationBarUtils.getNavigationBarHeight(activity) : 0;
    }

    @NonNull
    public static Rect getRootWindowInsets(@NonNull Activity activity) {
        final View rootView = activity.getWindow().getDecorView();

        // Get root window insets first.
        Rect rootInsets = null;
        if (AndroidVersion.INSTANCE.isAtLeastMarshmallow()) {
            // getRootWindowInsets returns null while the decor view is not attached, which sends
            // control into the fallback below.
            final WindowInsets windowInsets = rootView.getRootWindowInsets();
            if (windowInsets != null) {
                rootInsets = new Rect(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
            }
        }

        // Fall back to older root window insets calculations.
        if (rootInsets == null) {
            // Calculate window insets.
            final int rootViewWidth = rootView.getWidth();
            final int rootViewHeight = rootView.getHeight();
            rootInsets = new Rect();
            rootView.getWindowVisibleDisplayFrame(rootInsets);
            // The visible frame gives left and top directly, while right and bottom are the gap
            // between the root view's size and the frame's edges, clamped to zero. For a 1080x1920
            // root view and a frame ending at (1080, 1794), the right inset is 0 and the bottom
            // inset is 126.
            rootInsets.set(rootInsets.left, rootInsets.top, Math.max(0, rootViewWidth - rootInsets.right),
                    Math.max(0, rootViewHeight - rootInsets.bottom));
        }
        return rootInsets;
    }

    @Nullable
    private static Rect getStableRootWindowInsets(@NonNull Activity activity) {
        if (AndroidVersion.INSTANCE.isAtLeastMarshmallow()) {
            final WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                // Stable insets report bar sizes as if the bars were shown, so they don't fall to
                // zero while a bar is hidden; a null result tells the caller to fall back.
                return new Rect(windowInsets.getStableInsetLeft(), windowInsets.getStableInsetTop(),
                        windowInsets.getStableInsetRight(), windowInsets.getStableInsetBottom());
            }
        }
        return null;
    }

    public static int getStatusBarHeight(@NonNull Activity activity) {
        // Zero when SYSTEM_UI_FLAG_FULLSCREEN is set, otherwise the stable top inset.
        return isStatusBarVisible(activity) ? getStatusBarStableHeight(activity) : 0;
    }

    public static int getStatusBarStableHeight(@NonNull Activity activity) {
        Rect stableInsets = getStableRootWindowInsets(activity);
        // Before Marshmallow or before attachment, the current root insets are used instead, so
        // the result can reflect a hidden bar; the top is then clamped to zero.
        if (stableInsets == null) {
            stableInsets = getRootWindowInsets(activity);
        }
        return Math.max(0, stableInsets.top);
    }

    private static int getSystemUiVisibility(@NonNull Activity activity) {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    public static boolean isNavigationBarVisible(@NonNull Activity activity) {
        return (ImmersiveModeUtils.getSystemUiVisibility(activity) & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    public static boolean isStatusBarVisible(@NonNull Activity activity) {
        return (ImmersiveModeUtils.getSystemUiVisibility(activity) & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    public static boolean isSystemUiFullscreen(@NonNull Activity activity) {
        // True if either flag is set, so hiding only the navigation bar already counts as
        // fullscreen.
        return (ImmersiveModeUtils.getSystemUiVisibility(activity)
                & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)) != 0;
    }

    @Nullable
    @UiThread
    public static ImmersiveModeManager.SystemUiVisibleLock lockSystemUiVisible(@NonNull Context context,
            @Nullable ImmersiveModeManager.SystemUiVisibleLock reusableLock) {
        final ImmersiveModeManager manager = getImmersiveModeManager(context);
        // The caller should keep the returned lock in place of reusableLock. With no manager, null
        // comes back and reusableLock is not released.
        if (manager != null) {
            // Obtain new lock and release old one, so that the locks don't become unlocked in the process, if we're
            // reusing the lock.
            final ImmersiveModeManager.SystemUiVisibleLock newLock = manager.lockSystemUiVisible();
            if (reusableLock != null) {
                manager.unlockSystemUiVisible(reusableLock);
            }
            return newLock;
        } else {
            return null;
        }
    }

    @UiThread
    public static void restoreImmersiveMode(@NonNull Context context, boolean animated) {
        final ImmersiveModeManager manager = getImmersiveModeManager(context);
        // Nothing happens when the context has no activity or the activity has no registered
        // manager.
        if (manager != null) {
            manager.restoreImmersiveMode(animated);
        }
    }

    @UiThread
    public static void unlockSystemUiVisible(@NonNull Context context,
            @NonNull ImmersiveModeManager.SystemUiVisibleLock lock) {
        final ImmersiveModeManager manager = getImmersiveModeManager(context);
        if (manager != null) {
            manager.unlockSystemUiVisible(lock);
        }
    }
}
