/*
 * Runnable that reaches a ComplicationProviderService through stub b: mode 0 calls the service's
 * a(), and any other mode only dereferences it.
 */
package android.support.wearable.complications;

public final class c_2 implements Runnable {
    public final int a;
    public final e_2 b;

    /**
     * Keeps only the mode and the stub; the id, type and delegate arguments are not stored.
     */
    public c_2(e_2 stub, int complicationId, int complicationType, b_2 delegate, int mode) {
        this.a = mode;
        this.b = stub;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                this.b.i.a();
                return;
            default:
                this.b.i.getClass();
                return;
        }
    }
}
