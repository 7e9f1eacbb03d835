/*
 * Binder proxy implementing j_2 whose j0 sends a component and an id array and reads back provider
 * info.
 */
package android.support.wearable.complications;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class h_2 extends android.support.wearable.internal.aidl.a_2 implements j_2 {
    public h_2(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }

    /**
     * Writes 1 and the component, or 0 alone for null, then the ids, with length -1 if ids is
     * null. It calls code 1 and recycles the reply after reading the typed array.
     */
    public final ComplicationProviderInfo[] j0(ComponentName componentName, int[] ids) throws RemoteException {
        Parcel data = d();
        int codecFlag = android.support.wearable.internal.aidl.c_2.a;
        if (componentName == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            componentName.writeToParcel(data, 0);
        }
        data.writeIntArray(ids);
        Parcel reply = a0(data, 1);
        ComplicationProviderInfo[] complicationProviderInfoArr = reply.createTypedArray(ComplicationProviderInfo.CREATOR);
        reply.recycle();
        return complicationProviderInfoArr;
    }
}
