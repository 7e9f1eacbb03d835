/*
 * Each method takes a parcel from d0, writes its arguments in a fixed order, hands it to c0 with a
 * method-specific code, reads one value from the reply parcel and recycles the reply. The argument
 * order and codes must stay in step with whatever reads these parcels, since changing either
 * silently mismatches the exchange.
 */
package com.google.android.gms.dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class k_2 extends android.support.wearable.internal.aidl.a_2 {
    public k_2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final int j0() throws RemoteException {
        Parcel data = d0();
        // Code 6 carries no arguments, and the reply holds a single int.
        Parcel reply = c0(data, 6);
        int readInt = reply.readInt();
        // The int is read before recycle, since a recycled parcel must not be read.
        reply.recycle();
        return readInt;
    }

    public final com.google.android.gms.dynamic.a_2 k0(com.google.android.gms.dynamic.b_2 iObjectWrapper, String str, int i) throws RemoteException {
        Parcel data = d0();
        // The wrapper goes in first, then the string and int; m0 writes the same layout but sends
        // code 4 instead of 2.
        com.google.android.gms.internal.common.a_2.c(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = c0(data, 2);
        // The result is made by b_2.c0 from the strong binder in the reply.
        com.google.android.gms.dynamic.a_2 result = com.google.android.gms.dynamic.b_2.c0(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final com.google.android.gms.dynamic.a_2 l0(com.google.android.gms.dynamic.b_2 iObjectWrapper, String str, int i, com.google.android.gms.dynamic.b_2 iObjectWrapper2) throws RemoteException {
        Parcel data = d0();
        com.google.android.gms.internal.common.a_2.c(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        // l0 appends a second wrapper after the int and sends code 8.
        com.google.android.gms.internal.common.a_2.c(data, iObjectWrapper2);
        Parcel reply = c0(data, 8);
        com.google.android.gms.dynamic.a_2 result = com.google.android.gms.dynamic.b_2.c0(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final com.google.android.gms.dynamic.a_2 m0(com.google.android.gms.dynamic.b_2 iObjectWrapper, String str, int i) throws RemoteException {
        Parcel data = d0();
        com.google.android.gms.internal.common.a_2.c(data, iObjectWrapper);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = c0(data, 4);
        com.google.android.gms.dynamic.a_2 result = com.google.android.gms.dynamic.b_2.c0(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final com.google.android.gms.dynamic.a_2 n0(com.google.android.gms.dynamic.b_2 iObjectWrapper, String str, boolean z, long j) throws RemoteException {
        Parcel data = d0();
        com.google.android.gms.internal.common.a_2.c(data, iObjectWrapper);
        data.writeString(str);
        // The flag is written as an int, 1 for true and 0 for false, followed by the long, under
        // code 7.
        data.writeInt(z ? 1 : 0);
        data.writeLong(j);
        Parcel reply = c0(data, 7);
        com.google.android.gms.dynamic.a_2 result = com.google.android.gms.dynamic.b_2.c0(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
