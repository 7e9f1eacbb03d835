/*
 * Scales a view between full size and zero as the body of an RxJava Completable. subscribe makes
 * the view visible and picks the start and end scale from the ScaleType. It then either jumps
 * straight to the end state or animates both axes through ViewCompat. A scale-down hides the view
 * afterwards, as INVISIBLE or GONE depending on the invisible flag, and both paths then call a on
 * the emitter cast to CompletableCreate.Emitter.
 */
package com.pspdfkit.internal.ui.dialog.rx;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;

public class ScaleViewOnSubscribe implements CompletableOnSubscribe {

    public enum ScaleType {
        SCALE_DOWN,
        SCALE_UP
    }

    @NonNull
    private final View view;
    @NonNull
    private final ScaleType scaleType;
    private final long durationMs;
    private final boolean invisible;
    @NonNull
    private final Interpolator scaleDownInterpolator = new DecelerateInterpolator();
    @NonNull
    private final Interpolator scaleUpInterpolator = new AccelerateInterpolator();

    /**
     * Delegates with invisible set to false, so a finished scale-down leaves the view GONE.
     */
    public ScaleViewOnSubscribe(@NonNull View view, @NonNull ScaleType scaleType, long durationMs) {
        this(view, scaleType, durationMs, false);
    }

    public ScaleViewOnSubscribe(@NonNull View view, @NonNull ScaleType scaleType, long durationMs, boolean invisible) {
        this.view = view;
        this.scaleType = scaleType;
        this.durationMs = durationMs;
        this.invisible = invisible;
    }

    @Override
    public void subscribe(@NonNull CompletableEmitter emitter) {
        // Runs before both paths so a scale-up can be seen; in a skipped scale-down the view is
        // hidden again straight away.
        view.setVisibility(View.VISIBLE);

        float startScale = scaleType == ScaleType.SCALE_DOWN ? 1.0f : 0f;
        float endScale = scaleType == ScaleType.SCALE_DOWN ? 0f : 1.0f;

        // Uses exact float comparison: SCALE_UP on a view already at 1.0 on both axes skips the
        // animation, but one at 0.99 animates.
        if (view.getScaleX() == endScale && view.getScaleY() == endScale) {
            // No need to animate.
            if (scaleType == ScaleType.SCALE_DOWN) {
                view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
            }
            ((CompletableCreate.Emitter) emitter).a();
        } else {
            // The animation starts from the fixed start scale, not the current one, so a
            // scale-down from 0.5 first jumps to 1.0 and then shrinks to 0.
            view.setScaleX(startScale);
            view.setScaleY(startScale);

            // Scale-down uses the decelerating interpolator and scale-up the accelerating one; the
            // end action runs only once the animation finishes.
            ViewCompat.animate(view)
                .scaleX(endScale)
                .scaleY(endScale)
                .setDuration(durationMs)
                .setInterpolator(scaleType == ScaleType.SCALE_DOWN ? scaleDownInterpolator : scaleUpInterpolator)
                .withEndAction(() -> {
                    if (scaleType == ScaleType.SCALE_DOWN) {
                        view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
                    }
                    ((CompletableCreate.Emitter) emitter).a();
                });
        }
    }
}
