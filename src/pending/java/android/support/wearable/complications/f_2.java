/*
 * Binder proxy implementing g_2 that passes the binder, descriptor and kind unchanged to the aidl
 * base.
 */
package android.support.wearable.complications;

import android.os.IBinder;

public final class f_2 extends android.support.wearable.internal.aidl.a_2 implements g_2 {
    public f_2(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }
}
