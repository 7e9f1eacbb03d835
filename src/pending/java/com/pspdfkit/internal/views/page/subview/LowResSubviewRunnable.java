/*
 * A Runnable that, when run, passes its stored LowResSubview$1 instance to that class's static
 * performRun method.
 */
package com.pspdfkit.internal.views.page.subview;

public final class LowResSubviewRunnable implements Runnable {
    public final LowResSubview$1 owner;

    public LowResSubviewRunnable(LowResSubview$1 lowResSubview1) {
        this.owner = lowResSubview1;
    }

    @Override
    public final void run() {
        LowResSubview$1.performRun(owner);
    }
}
