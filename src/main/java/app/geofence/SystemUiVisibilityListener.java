/*
 * Turns legacy system UI visibility flags into one boolean for a stored callback. The boolean is
 * true only when neither the fullscreen flag nor the hide-navigation flag is set.
 */
package app.geofence;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.reader4.EpubActivityCallback;

import kotlin.jvm.functions.Function1;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final Function1 visibilityListener;

    /**
     * The callback is kept as a Function1 and is later called with a single Boolean.
     */
    public SystemUiVisibilityListener(EpubActivityCallback callback) {
        this.visibilityListener = callback;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        boolean isStatusBarHidden = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN;
        boolean isNavigationBarHidden = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        Function1 function = this.visibilityListener;
        Intrinsics.checkNotNullParameter(function, "$visibilityListener");
        // For example, a visibility with only SYSTEM_UI_FLAG_FULLSCREEN set gives false, and 0
        // gives true.
        function.invoke(!isStatusBarHidden && !isNavigationBarHidden);
    }
}
