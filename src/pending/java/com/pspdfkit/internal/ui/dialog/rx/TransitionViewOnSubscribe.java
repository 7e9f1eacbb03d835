/*
 * Slides and fades a view horizontally as the body of an RxJava Completable. ENTER_NONE and
 * EXIT_NONE apply the final state at once. The other four types set a start translation and alpha,
 * make entering views visible, and animate to the end values with a decelerating interpolator;
 * exiting views are set to GONE when the animation ends. Every path then calls a on the emitter
 * cast to CompletableCreate.Emitter.
 */
package com.pspdfkit.internal.ui.dialog.rx;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;

public class TransitionViewOnSubscribe implements CompletableOnSubscribe {

    public enum TransitionType {
        ENTER_NONE,
        EXIT_NONE,
        ENTER_FROM_RIGHT,
        ENTER_FROM_LEFT,
        EXIT_TO_LEFT,
        EXIT_TO_RIGHT
    }

    @NonNull
    private final View view;
    @NonNull
    private final TransitionType transitionType;
    private final long durationMs;
    @NonNull
    private final Interpolator interpolator = new DecelerateInterpolator();
    /**
     * Distance in pixels the view travels; the two switches below choose its sign from the
     * direction.
     */
    private final float translationPx;

    public TransitionViewOnSubscribe(@NonNull View view, @NonNull TransitionType transitionType, long durationMs, float translationPx) {
        this.view = view;
        this.transitionType = transitionType;
        this.durationMs = durationMs;
        this.translationPx = translationPx;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // The immediate enter resets translation and alpha, so a view left displaced or faded by
        // an earlier exit shows in place.
        if (transitionType == TransitionType.ENTER_NONE) {
            view.setVisibility(View.VISIBLE);
            view.setTranslationX(0);
            view.setAlpha(1.0f);
            ((CompletableCreate.Emitter) emitter).a();
            return;
        } else if (transitionType == TransitionType.EXIT_NONE) {
            view.setVisibility(View.GONE);
            ((CompletableCreate.Emitter) emitter).a();
            return;
        }
        float startTranslationX = 0;
        float startAlpha = 1.0f;
        // Only entering types start displaced and transparent. Exits always start at translation 0
        // and alpha 1, whatever the view's current values. For example, translationPx 100 with
        // ENTER_FROM_LEFT starts at -100 with alpha 0.
        switch (transitionType) {
            case ENTER_FROM_LEFT:
                startTranslationX = -translationPx;
                startAlpha = 0;
                break;

            case ENTER_FROM_RIGHT:
                startTranslationX = translationPx;
                startAlpha = 0;
                break;

            case EXIT_TO_LEFT:
            case EXIT_TO_RIGHT:
            default:
                break;
        }

        view.setTranslationX(startTranslationX);
        view.setAlpha(startAlpha);

        float endTranslationX = 0;
        float endAlpha = 1.0f;

        // Only exits end displaced and transparent. For example, EXIT_TO_RIGHT with translationPx
        // 100 moves from 0 to 100 while alpha falls from 1 to 0. Entries end at 0 and 1.
        switch (transitionType) {
            case EXIT_TO_LEFT:
                endTranslationX = -translationPx;

                endAlpha = 0;
                break;

            case EXIT_TO_RIGHT:
                endTranslationX = translationPx;
                endAlpha = 0;
                break;

            case ENTER_FROM_LEFT:
            case ENTER_FROM_RIGHT:
            default:
                break;
        }
        final boolean enter = transitionType == TransitionType.ENTER_FROM_LEFT || transitionType == TransitionType.ENTER_FROM_RIGHT;

        // An entering view must be visible before it animates. An exiting view stays visible until
        // the end action hides it.
        if (enter) {
            view.setVisibility(View.VISIBLE);
        }

        ViewCompat.animate(view)
            .translationX(endTranslationX)
            .alpha(endAlpha)
            .setInterpolator(interpolator)
            .setDuration(durationMs)
            .withEndAction(() -> {
                if (!enter) {
                    view.setVisibility(View.GONE);
                }
                ((CompletableCreate.Emitter) emitter).a();
            });
    }
}
