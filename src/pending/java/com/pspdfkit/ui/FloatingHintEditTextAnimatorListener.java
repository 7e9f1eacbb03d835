/*
 * Forwards each frame of a ValueAnimator to FloatingHintEditText. Action 0 applies the expand
 * update and any other value applies the collapse update, in both cases to the edit text given at
 * construction.
 */
package com.pspdfkit.ui;

import android.animation.ValueAnimator;

public final class FloatingHintEditTextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int action;
    public final FloatingHintEditText editText;

    public FloatingHintEditTextAnimatorListener(FloatingHintEditText floatingHintEditText, int i) {
        this.action = i;
        this.editText = floatingHintEditText;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator it) {
        int i = this.action;
        FloatingHintEditText floatingHintEditText = this.editText;
        switch (i) {
            case 0:
                FloatingHintEditText.applyExpandAnimationUpdate(floatingHintEditText, it);
                return;
            // Every action code except 0 is treated as collapse.
            default:
                FloatingHintEditText.applyCollapseAnimationUpdate(floatingHintEditText, it);
                return;
        }
    }
}
