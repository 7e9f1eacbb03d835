/*
 * Abstract binder base implementing j_2; its static i is fixed at 0.
 */
package android.support.wearable.complications;

public abstract class i_2 extends android.support.wearable.internal.aidl.b_2 implements j_2 {
    public static final int i;

    static {
        i = 0;
    }
}
