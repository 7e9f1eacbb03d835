/*
 * Binder stub holding the ComplicationProviderService; attachInterface makes same-process lookups
 * by its descriptor return this stub directly.
 */
package android.support.wearable.complications;

public final class e_2 extends android.support.wearable.internal.aidl.b_2 {
    public final ComplicationProviderService i;

    public e_2(ComplicationProviderService service) {
        super();
        this.i = service;
        attachInterface(this, "android.support.wearable.complications.IComplicationProvider");
    }
}
