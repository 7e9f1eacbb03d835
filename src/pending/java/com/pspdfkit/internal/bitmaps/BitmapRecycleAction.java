/*
 * Wraps a deferred call on a BitmapPool as an RxJava Action, so a bitmap can be handed back to the
 * pool when the action runs. The constructor captures the pool, the bitmap and an operation code,
 * and run() passes the pool and bitmap to one of two static BitmapPool methods.
 */
package com.pspdfkit.internal.bitmaps;

import android.graphics.Bitmap;

import io.reactivex.rxjava3.functions.Action;

public final class BitmapRecycleAction implements Action {
    public final int operation;
    public final BitmapPool bitmapPool;
    public final Bitmap bitmap;

    /**
     * Arguments are stored as given, with no null checks, and reach BitmapPool unchanged.
     */
    public BitmapRecycleAction(BitmapPool pool, Bitmap bitmap, int operation) {
        this.operation = operation;
        this.bitmapPool = pool;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Operation 0 takes the first pool callback, any other value the second.
        switch (this.operation) {
            case 0:
                BitmapPool.returnBitmap(this.bitmapPool, this.bitmap);
                return;
            default:
                BitmapPool.recycleBitmap(this.bitmapPool, this.bitmap);
                return;
        }
    }
}
