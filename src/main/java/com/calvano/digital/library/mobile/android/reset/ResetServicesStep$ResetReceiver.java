package com.calvano.digital.library.mobile.android.reset;

import android.os.Handler;

/**
 * Receives each service's reset report for a ResetServicesStep and hands it to the step.
 */
public final class ResetServicesStep$ResetReceiver extends ResettableReceiver {
    public final ResetServicesStep step;

    public ResetServicesStep$ResetReceiver(ResetServicesStep step, Handler handler) {
        super(handler);
        this.step = step;
    }

    @Override
    public void onResetSucceeded(Class resetClass) {
        ResetServicesStep.onServiceReset(step, resetClass, true);
    }

    @Override
    public void onResetFailed(Class resetClass) {
        ResetServicesStep.onServiceReset(step, resetClass, false);
    }
}
