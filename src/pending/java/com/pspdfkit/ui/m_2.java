/*
 * Completes the given emitter at once, without emitting anything first.
 */
package com.pspdfkit.ui;

public final class m_2 implements io.reactivex.rxjava3.core.f_2 {
    @Override
    public final void a(io.reactivex.rxjava3.core.d_2 emitter) {
        emitter.onComplete();
    }
}
