/*
 * Bridges the end of a view property animation to a suspended coroutine: when the animation ends,
 * the stored continuation is resumed with true so the waiting code carries on. Both variant
 * branches do the same thing, so the variant value does not change behaviour.
 */
package app.navigation3;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AnimationEndResumer extends ViewPropertyAnimatorListenerAdapter {
    public final int variant;
    public final CancellableContinuation continuation;

    public AnimationEndResumer(int i, CancellableContinuationImpl cancellableContinuation) {
        this.variant = i;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(view, "view");
                super.onAnimationEnd(view);
                Continuation continuation = this.continuation;
                // Boolean.TRUE is passed straight to resumeWith, which Kotlin reads as a
                // successful result, so the awaiting call returns true.
                continuation.resumeWith(Boolean.TRUE);
                break;
            default:
                Intrinsics.checkNotNullParameter(view, "view");
                super.onAnimationEnd(view);
                Continuation continuation2 = this.continuation;
                continuation2.resumeWith(Boolean.TRUE);
                break;
        }
    }
}
