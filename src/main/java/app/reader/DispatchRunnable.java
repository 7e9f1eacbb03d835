package app.reader;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2BasicWebView;
import com.google.android.gms.cast.CastRemoteDisplayLocalService;
/* Library-internal types of the cases commented out below.
import com.google.android.gms.measurement.internal.h4_2;
import com.google.android.gms.measurement.internal.n5;
import com.google.android.gms.measurement.internal.y4_2;
import com.google.android.gms.measurement.internal.z3_2;
*/

/**
 * Runs one of several actions chosen by kind. The target is cast to the type that kind expects, so
 * passing the wrong target for a kind throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final boolean enabled;
    public final Object target;

    public DispatchRunnable(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        // Kinds 0, 1 and 2 have their own branches. Any other value falls through to the default
        // branch.
        switch (kind) {
            case 0: {
                R2BasicWebView r2BasicWebView = (R2BasicWebView) target;
                // The boolean is concatenated as text, so the script reads
                // setImmediatePropagation(true); or setImmediatePropagation(false);. No callback
                // is passed, so the script's result is discarded.
                r2BasicWebView.evaluateJavascript("setImmediatePropagation(" + enabled + ");", null);
                break;
            }
            /* Library-internal cases (Cast display service stop, measurement data-collection flag) merged in by R8; app code starts only kind 0.
            case 1: {
                CastRemoteDisplayLocalService castRemoteDisplayLocalService = (CastRemoteDisplayLocalService) target;
                com.google.android.gms.cast.internal.b_2 logger = CastRemoteDisplayLocalService.d;
                castRemoteDisplayLocalService.a("Stopping Service");
                com.google.android.gms.common.internal.Preconditions.checkMainThread("stopServiceInstanceInternal must be called on the main thread");
                castRemoteDisplayLocalService.a("stopRemoteDisplaySession");
                castRemoteDisplayLocalService.a("stopRemoteDisplay");
                com.google.android.gms.common.api.f_2 googleApiClient = castRemoteDisplayLocalService.b;
                googleApiClient.getClass();
                com.google.android.gms.common.api.internal.p_2 callBuilder = com.google.android.gms.common.api.internal.p_2.b();
                callBuilder.c = 8402;
                callBuilder.d = new android.support.wearable.complications.b_2(googleApiClient, 13);
                googleApiClient.d(1, callBuilder.a()).h(new android.support.wearable.complications.a_2(castRemoteDisplayLocalService, 0));
                throw null;
            }
            case 2: {
                ((h4_2) target).a.A();
                break;
            }
            default: {
                n5 owner = (n5) target;
                // Read before i(enabled) is called, so the checks below can tell whether that call
                // changed j().
                boolean wasEnabled = ((y4_2) owner.a_3).j();
                y4_2 state = (y4_2) owner.a_3;
                boolean previousDefault = state.C != null && state.C;
                ((y4_2) owner.a_3).i(enabled);
                // Only logs that the requested value equals the previous C; the update above has
                // already run either way.
                if (previousDefault == enabled) {
                    z3_2 log = ((y4_2) owner.a_3).i;
                    y4_2.h(log);
                    Boolean boxedEnabled = enabled;
                    log.n.a(boxedEnabled, "Default data collection state already set to");
                }
                // The mismatch log is skipped only when j() changed and now equals C. k0() runs on
                // every path through this branch.
                if (((y4_2) owner.a_3).j() != wasEnabled) {
                    boolean nowEnabled = ((y4_2) owner.a_3).j();
                    y4_2 current = (y4_2) owner.a_3;
                    if (nowEnabled == (current.C != null && current.C.booleanValue())) {
                        owner.k0();
                        break;
                    }
                }
                z3_2 log = ((y4_2) owner.a_3).i;
                y4_2.h(log);
                Boolean boxedEnabled = enabled;
                Boolean boxedWasEnabled = wasEnabled;
                log.k.c("Default data collection is different than actual status", boxedEnabled, boxedWasEnabled);
                owner.k0();
                break;
            }
            */
        }
    }
}
