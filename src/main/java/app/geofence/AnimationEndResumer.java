/*
 * Bridges a view property animation to a coroutine: once the animation ends, the continuation
 * passed in is resumed so the awaiting code carries on.
 */
package app.geofence;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

public final class AnimationEndResumer extends ViewPropertyAnimatorListenerAdapter {

    public final int kind;

    public final Continuation continuation;

    public AnimationEndResumer(int kind, Continuation continuation) {
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public void onAnimationEnd(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onAnimationEnd(view);
        // Runs after the super call and hands the continuation true as its result.
        this.continuation.resumeWith(true);
    }

}
