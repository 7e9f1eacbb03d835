package com.calvano.digital.library.mobile.android.gui.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A FrameLayout that supports animating itself left or right by adjusting its margins at the end of
 * the animation. Just call {@link #startSlide} and we should be sorted.
 * 
 */
public class SlidingFrameLayout extends FrameLayout {

    private int targetLeft;

    private TranslateAnimation animation;

    private Runnable animationEndAction;

    public SlidingFrameLayout(Context context) {
        super(context);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAnimationEndAction(Runnable r) {
        this.animationEndAction = r;
    }

    /**
     * The animation only shifts where the frame is drawn. targetLeft is kept so onAnimationEnd can
     * move the layout to the same spot. The X delta is relative to the current left: from left 0
     * to 300 it moves 300 px right.
     */
    public void startSlide(int left, int duration) {
        this.targetLeft = left;
        this.animation =
                new TranslateAnimation(0, 0, 0, left - getLeft(), 0, 0, 0, 0);
        animation.setDuration(duration);
        startAnimation(animation);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        // Drop the finished transform first, so its offset is not drawn on top of the new margins.
        clearAnimation();

        setMargins(targetLeft);

        // Runs after the margins are set, so the action sees the target position already
        // requested.
        if (animationEndAction != null) {
            animationEndAction.run();
        }

        animation = null;
    }

    void setMargins(int margins) {
        // Adjust layout params for where we're moving to and issue a relayout
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.leftMargin = margins;
        // Opposite margins keep the width unchanged and only shift the frame. With margins 200,
        // the left margin is 200 and the right is -200.
        lp.rightMargin = -margins;

        requestLayout();
    }
}
