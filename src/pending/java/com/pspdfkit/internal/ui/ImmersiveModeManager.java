package com.pspdfkit.internal.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.internal.utilities.AndroidVersion;
import com.pspdfkit.internal.utilities.DeviceUtils;
import com.pspdfkit.internal.utilities.ImmersiveModeUtils;
import com.pspdfkit.internal.views.annotations.AndroidApiCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages UI appearance and transitions between the fullscreen and non-fullscreen modes.
 */
public class ImmersiveModeManager implements View.OnSystemUiVisibilityChangeListener {

    /**
     * A lock object, represents one instance of the 'lock SystemUI visible' request.
     * You can unlock it using {@link ImmersiveModeManager#unlockSystemUiVisible(SystemUiVisibleLock)}.
     */
    public static class SystemUiVisibleLock {
    }

    /**
     * Callbacks for system UI changes. isUserInterfaceVisible() also decides whether locking or
     * restoring touches the system bars at all.
     */
    public interface ImmersiveModeListener {
        void onEnterImmersiveMode();

        void onLeaveImmersiveMode();

        boolean isUserInterfaceVisible();
    }

    // Static fullscreen UI flags.
    private static final int FULLSCREEN_UI_VISIBILITY = View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    // Flag whether immersive mode is currently enabled (do not confuse it with fullscreen mode).
    private boolean isImmersiveModeEnabled;

    // Optional view tinting the status bar, slid out and in when entering and leaving immersive mode.
    @Nullable private View statusBarTintView;

    // The listener used to respond to immersive mode changes.
    @NonNull private final ImmersiveModeListener listener;

    // The context, usually host activity.
    @NonNull private final Activity activity;

    // The set of currently acquired temporary SystemUI visibility locks
    // Managed by lockSystemUiVisible() and unlockSystemUiVisible()
    private final Set<SystemUiVisibleLock> systemUiVisibleLocks = new HashSet<>();

    public ImmersiveModeManager(@NonNull Activity activity, @NonNull ImmersiveModeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns whether any acquired lock currently forces the system UI to stay visible.
     */
    private boolean isForceSystemUiVisible() {
        // One held lock is enough to keep the bars visible. SystemUiVisibleLock does not override
        // equals, so the set keys on identity and each lockSystemUiVisible() call counts
        // separately.
        return !systemUiVisibleLocks.isEmpty();
    }

    private void setSystemUiVisibility(int visibility) {
        // These layout flags are always combined with the requested visibility. Content stays laid
        // out as if the bars were hidden, so showing or hiding them does not resize the content.
        final int stableLayoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        activity.getWindow().getDecorView().setSystemUiVisibility(visibility | stableLayoutFlags);
    }

    /**
     * Enters immersive mode unless the system UI is locked visible.
     */
    public void enterImmersiveMode() {
        enterImmersiveMode(false);
    }

    /**
     * Allows you to retrieve the system UI visibility mode.
     *
     * @return Returns whether the system UI is in full screen mode.
     */
    public boolean isSystemUiFullscreen() {
        return ImmersiveModeUtils.isSystemUiFullscreen(activity);
    }

    /**
     * Leaves the immersive mode and animates the status bar tint view back in, if existing.
     */
    public void leaveImmersiveMode() {
        // While immersive mode is disabled, neither the bars nor the tint view are touched.
        if (!isImmersiveModeEnabled) {
            return;
        }

        // Zero leaves only the layout flags, which shows the bars but keeps the layout.
        setSystemUiVisibility(0);

        if (this.statusBarTintView != null) {
            // Slides from one full height above back to rest. For example, a 24 px view goes from
            // -24 to 0 over 250 ms, decelerating.
            ObjectAnimator slideDownAnimation = ObjectAnimator.ofFloat(statusBarTintView, "translationY", -statusBarTintView.getHeight(), 0);
            slideDownAnimation.setDuration(250);
            slideDownAnimation.setInterpolator(new DecelerateInterpolator(1.5f));
            slideDownAnimation.start();
        }
    }

    /**
     * This allows you to temporarily make the system UI visible (exit full screen mode).
     * The system UI will be visible until the returned lock is unlocked using
     * {@link ImmersiveModeManager#unlockSystemUiVisible}.
     * <p>
     * Example:
     * {@code
     * SystemUiVisibleLock lock = immersiveModeManager.lockSystemUiVisible();
     * showSomePopupDialog(new PopupCallback() {
     * void onPopupWindowCloses() {
     * immersiveModeManager.unlockSystemUiVisible(lock);
     * }
     * }}
     *
     * @return A {@link SystemUiVisibleLock} you can use to release the system UI lock.
     */
    @NonNull
    public SystemUiVisibleLock lockSystemUiVisible() {
        final SystemUiVisibleLock systemUiVisibleLock = new SystemUiVisibleLock();
        // The lock is stored before anything else, so a later enterImmersiveMode(false) returns
        // early until it is released.
        systemUiVisibleLocks.add(systemUiVisibleLock);

        // If the user interface is already visible, nothing changes now, but the lock still blocks
        // re-entering.
        if (!listener.isUserInterfaceVisible()) {
            leaveImmersiveMode();
        }

        return systemUiVisibleLock;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the hide-navigation bit decides which callback fires. The fullscreen bit is
        // ignored.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            listener.onEnterImmersiveMode();
        } else {
            listener.onLeaveImmersiveMode();
        }
    }

    /**
     * Notify whether the hosting activity has window focus. Immersive mode is restored when focus is regained.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus does nothing. Regaining it keeps all held locks.
        if (hasFocus) {
            restoreImmersiveMode(false);
        }
    }

    /**
     * Re-enters immersive mode unless the user interface is currently visible.
     *
     * @param force True if all system UI visibility locks should be cleared.
     */
    public void restoreImmersiveMode(boolean force) {
        // Locks are cleared before the visibility check, so forcing drops them even when the user
        // interface is visible and nothing else happens.
        if (force) {
            systemUiVisibleLocks.clear();
        }

        if (listener.isUserInterfaceVisible()) {
            return;
        }

        // When force is true the set is already empty here, so forget only bypasses an empty
        // check.
        enterImmersiveMode(force);
    }

    /**
     * Enables and disables the immersive presentation mode.<br/>
     * Immersive mode is always disabled while the activity is in multi-window mode.<br/>
     * <strong>Notice:</strong> We do not manage activity title here. Executing {@code getSupportActionBar().setDisplayShowTitleEnabled(!isImmersiveModeEnabled)} is up
     * to you.
     *
     * @return Whether immersive mode is enabled after the call.
     */
    public boolean setImmersiveModeEnabled(boolean enabled) {
        // isInMultiWindowMode() exists from API 24, so the version check must short-circuit first.
        if (AndroidVersion.INSTANCE.isAtLeastNougat() && activity.isInMultiWindowMode()) {
            // Immersive mode is not used in multi-window mode.
            isImmersiveModeEnabled = false;
        } else {
            isImmersiveModeEnabled = enabled;
        }

        if (isImmersiveModeEnabled) {
            // Translucent navigation bar everywhere except on phones in landscape.
            int layoutSize = (DeviceUtils.isTablet(activity) || !DeviceUtils.isLandscape(activity) ?
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION : 0);

            if (AndroidVersion.INSTANCE.isAtLeastPie()) {
                // Adjust the window layout attributes depending on the orientation.
                if (!DeviceUtils.isLandscape(activity)) {
                    // In portrait the window layout may extend into the display cutout.
                    AndroidApiCompat.enableLayoutInDisplayCutout(activity.getWindow().getAttributes());
                } else {
                    activity.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                }
            }

            // For phones in landscape layoutSize is 0, and adding no flags is a no-op.
            activity.getWindow().addFlags(layoutSize);
            // Enabling shows the bars. They are hidden only by enterImmersiveMode().
            setSystemUiVisibility(0);
            // The visibility listener is registered only while enabled. Disabling removes it, so
            // the listener gets no callbacks then.
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        } else {
            if (isSystemUiFullscreen()) {
                // Bring hidden bars back and report leaving before the visibility listener is removed.
                setSystemUiVisibility(0);
                listener.onLeaveImmersiveMode();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);
        }
        return isImmersiveModeEnabled;
    }

    /**
     * Toggles the translucent navigation bar while immersive mode is enabled.
     */
    public void setTranslucentNavigationBar(boolean translucent) {
        // Ignored while immersive mode is disabled.
        if (!isImmersiveModeEnabled) {
            return;
        }

        if (translucent) {
            // Phones in landscape keep an opaque navigation bar.
            if (DeviceUtils.isTablet(activity) || !DeviceUtils.isLandscape(activity)) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Releases the SystemUI visibility lock and recalculates the required SystemUI visibility.
     * See {@link #lockSystemUiVisible} for more details.
     *
     * @param systemUiVisibleLock Lock to release.
     */
    public void unlockSystemUiVisible(@NonNull SystemUiVisibleLock systemUiVisibleLock) {
        // Removing a lock that was already released or cleared has no effect. The restore below
        // still runs.
        this.systemUiVisibleLocks.remove(systemUiVisibleLock);
        // Re-enters only if no other lock remains and the user interface is hidden.
        restoreImmersiveMode(false);
    }

    /**
     * Enters immersive mode if it is enabled. This hides the system bars and clears all system UI locks.
     *
     * @param forget {@code true} to enter immersive mode even while system UI visibility locks are held,
     *               {@code false} to do nothing while any lock is held.
     */
    public void enterImmersiveMode(boolean forget) {
        // With forget, held locks are ignored.
        if (!forget && isForceSystemUiVisible()) {
            return;
        }

        // Reaching this line discards every lock, even when immersive mode is disabled and nothing
        // else happens.
        systemUiVisibleLocks.clear();
        if (!isImmersiveModeEnabled) {
            return;
        }

        // SYSTEM_UI_FLAG_IMMERSIVE, unlike the sticky variant, lets a user swipe clear the flags.
        // That reports back through onSystemUiVisibilityChange.
        setSystemUiVisibility(FULLSCREEN_UI_VISIBILITY);
        if (this.statusBarTintView != null) {
            // Mirrors the slide-down in leaveImmersiveMode(): from 0 to minus its full height over
            // 250 ms, accelerating.
            ObjectAnimator slideUpAnimation = ObjectAnimator.ofFloat(statusBarTintView, "translationY", 0, -statusBarTintView.getHeight());
            slideUpAnimation.setDuration(250);
            slideUpAnimation.setInterpolator(new AccelerateInterpolator(1.5f));
            slideUpAnimation.start();
        }
    }

    /**
     * Flag for stating whether the immersive mode is currently enabled or not.
     */
    public boolean isImmersiveModeEnabled() {
        return isImmersiveModeEnabled;
    }
}
