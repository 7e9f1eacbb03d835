/*
 * Packs several unrelated callbacks into one class: the int a picks a role and the Object b holds
 * the object that role works on, so a method must only be called on an instance built for its
 * role. One role writes protocol buffer fields through an r5_2 output, another maps fractional
 * RectF bounds onto a stored Rect, and others relay Cast UI events, Google API connection results,
 * remote binder calls, location results and action drawer changes. accept, l and k choose their
 * branch from a; the other methods assume their role without checking it.
 */
package android.support.wearable.complications;

import app.ReadyAction;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.wearable.view.drawer.WearableActionDrawer;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.calvano.digital.library.mobile.android.geofencing.GeofenceLocationReceiver;
import com.google.android.gms.cast.MediaQueueContainerMetadata;
import com.google.android.gms.cast.MediaQueueData;
import com.google.android.gms.cast.framework.media.widget.CastSeekBar;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;
import com.google.android.gms.cast.internal.w_2;
import com.google.android.gms.cast.t_2;
import com.google.android.gms.cast.u_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.cast.f0_2;
import com.google.android.gms.internal.cast.l0_2;
import com.google.android.gms.internal.cast.n0_2;
import com.google.android.gms.internal.cast.x_2;
import com.google.android.gms.internal.cast.y_2;
import com.google.android.gms.internal.measurement.d6_2;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.g5_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.p5_2;
import com.google.android.gms.internal.measurement.r5_2;
import com.google.android.gms.internal.measurement.r7_2;
import com.google.android.gms.location.LocationResult;
import com.typesafe.config.impl.f1_2;




import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class b_2 implements android.support.wearable.complications.rendering.c_2, o_2, com.google.android.gms.common.internal.d_2, com.google.android.gms.common.internal.b_2, com.google.android.gms.common.internal.c_2, com.google.android.gms.cast.framework.media.internal.a_2, com.google.android.gms.common.api.internal.k_2 {
    /**
     * Role code, fixed at construction. accept, k and l test 13, 14, 21 to 24 and 27; any other
     * value falls to their default branches.
     */
    public final int a;
    /**
     * Role target. Its runtime type must match the role, for example r5_2 when a is 27, or a Rect
     * for f, h and i.
     */
    public Object b;

    public b_2(ReadyAction readyAction) {
        this.a = 20;
        this.b = readyAction;
    }

    /**
     * Builds its own target from the role code. 5 leaves b null, 8 gets a
     * MediaQueueContainerMetadata with every field cleared, and 9 gets a MediaQueueData after J()
     * is called on it. Any other code gets an empty Rect, so b_2(3) yields the Rect that f, h and
     * i scale against.
     */
    public b_2(int i) {
        this.a = i;
        if (i != 5) {
            if (i == 8) {
                MediaQueueContainerMetadata mediaQueueContainerMetadata = new MediaQueueContainerMetadata();
                mediaQueueContainerMetadata.a = 0;
                mediaQueueContainerMetadata.b = null;
                mediaQueueContainerMetadata.c = null;
                mediaQueueContainerMetadata.d = null;
                mediaQueueContainerMetadata.e = 0.0d;
                this.b = mediaQueueContainerMetadata;
                return;
            }
            if (i != 9) {
                this.b = new Rect();
                return;
            }
            MediaQueueData mediaQueueData = new MediaQueueData();
            mediaQueueData.J();
            this.b = mediaQueueData;
            return;
        }
        this.b = null;
    }

    /**
     * Role 12 relays Cast seek bar and enablement events to this UI controller, through u and A.
     */
    public b_2(com.google.android.gms.cast.framework.media.uicontroller.b_2 controller) {
        this.a = 12;
        this.b = controller;
    }

    /**
     * General form: the caller must pass a target whose type matches the role code.
     */
    public b_2(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    /**
     * Parcelable overload with the same effect, which lets a TelemetryData be bound for the
     * default branch of accept.
     */
    public b_2(Parcelable target, int type) {
        this.a = type;
        this.b = target;
    }

    /**
     * Role 27 writer. The null check runs before anything is stored. The back link output.c = this
     * lets s and x pass output.c to nested schemas, so nested messages go through this same
     * writer.
     */
    public b_2(r5_2 output) {
        this.a = 27;
        Charset charset = d6_2.a;
        if (output == null) {
            throw new NullPointerException("output");
        }
        this.b = output;
        output.c = this;
    }

    /**
     * On enable, calls controller.e.f() before each widget's f(), so with three widgets e.f() runs
     * three times and with none it never runs. On disable it only dereferences the controller, so
     * a null controller still throws NullPointerException.
     */
    public final void u(boolean enabled) {
        com.google.android.gms.cast.framework.media.uicontroller.b_2 controller = (com.google.android.gms.cast.framework.media.uicontroller.b_2) this.b;
        if (enabled) {
            for (f0_2 widget : (HashSet<f0_2>) controller.d) {
                controller.e.f();
                widget.f();
            }
            return;
        }
        controller.getClass();
    }

    /**
     * Status code 0 sends the client e(null, o()). Any other result goes to the client's q
     * listener, or is dropped when q is null.
     */
    @Override
    public final void a(ConnectionResult connectionResult) {
        if (connectionResult.b == 0) {
            com.google.android.gms.common.internal.e_2 client = (com.google.android.gms.common.internal.e_2) this.b;
            client.e(null, client.o());
            return;
        }
        com.google.android.gms.common.internal.c_2 listener = ((com.google.android.gms.common.internal.e_2) this.b).q;
        if (listener != null) {
            listener.d(connectionResult);
        }
    }

    /**
     * Every widget in controller.d gets b set to true and is refreshed, even when no client is
     * available. The seek target is e.f() plus the bar progress, so f() 60000 with progress 5000
     * seeks to 65000. The live flag holds only when k() is true and e.s accepts that position.
     * Nothing is sent when l() returns null or i() is false.
     */
    public final void A(CastSeekBar castSeekBar) {
        com.google.android.gms.cast.framework.media.uicontroller.b_2 controller = (com.google.android.gms.cast.framework.media.uicontroller.b_2) this.b;
        controller.getClass();
        int progress = castSeekBar.getProgress();
        for (f0_2 widget : (HashSet<f0_2>) controller.d) {
            widget.b = true;
            widget.f();
        }
        com.google.android.gms.cast.framework.media.i_2 client = controller.l();
        if (client == null || !client.i()) {
            return;
        }
        com.google.android.gms.cast.framework.media.uicontroller.c_2 progressInfo = controller.e;
        long position = progressInfo.f() + progress;
        boolean liveSeek = client.k() && progressInfo.s(position);
        client.t(new com.google.android.gms.cast.i_2(position, 0, liveSeek, null));
    }

    /**
     * Converts a RectF given as fractions of the stored Rect into pixels, written into rect. With
     * b = Rect(100, 200, 300, 600), bounds (0.25, 0.5, 0.75, 1.0) become (150, 400, 250, 600).
     */
    public final void f(Rect rect, RectF bounds) {
        rect.set(h(bounds.left), i(bounds.top), h(bounds.right), i(bounds.bottom));
    }

    /**
     * A null bitmap changes nothing. Otherwise the placeholder d, if present, is hidden and image
     * view b shows the bitmap. When listener e is set, its a.u() is called.
     */
    @Override
    public final void g(Bitmap bitmap) {
        if (bitmap != null) {
            View placeholder = ((y_2) this.b).d;
            if (placeholder != null) {
                // Invisible rather than gone, so the placeholder keeps its layout space.
                placeholder.setVisibility(View.INVISIBLE);
            }
            ((y_2) this.b).b.setVisibility(View.VISIBLE);
            ((y_2) this.b).b.setImageBitmap(bitmap);
            com.google.android.gms.cast.framework.media.widget.d_2 listener = ((y_2) this.b).e;
            if (listener != null) {
                listener.getClass();
                int activityFlag = ExpandedControllerActivity.Y;
                listener.a.u();
            }
        }
    }

    /**
     * Scales by the stored width, offsets by left and rounds with Math.round. Fractions outside 0
     * to 1 are not clamped, so 1.5 on a 200-wide rect at left 100 gives 400.
     */
    public final int h(float fraction) {
        return Math.round((fraction * ((Rect) this.b).width()) + ((Rect) this.b).left);
    }

    /**
     * Vertical counterpart of h, using height and top instead of width and left.
     */
    public final int i(float fraction) {
        return Math.round((fraction * ((Rect) this.b).height()) + ((Rect) this.b).top);
    }

    /**
     * Each writer below first passes d0 the field number and a protocol buffer wire type, then
     * writes the value. The wire types are 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 and 4
     * group start and end, and 5 fixed 32-bit. Here the boolean becomes the single byte 1 or 0.
     */
    public final void t(int fieldNumber, boolean value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.N((byte) (value ? 1 : 0));
    }

    /**
     * Wire type 2: Q writes the p5_2 bytes after the tag.
     */
    public final void r(int fieldNumber, p5_2 bytes) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 2);
        output.Q(bytes);
    }

    /**
     * The double travels as its raw IEEE 754 bits in a fixed 64-bit field, so NaN payloads and
     * negative zero keep their exact bit pattern.
     */
    public final void o(int fieldNumber, double value) {
        r5_2 output = (r5_2) this.b;
        output.getClass();
        long doubleToRawLongBits = Double.doubleToRawLongBits(value);
        output.d0(fieldNumber, 1);
        output.P(doubleToRawLongBits);
    }

    /**
     * Signed int as a varint via Y; y below takes the same steps.
     */
    public final void p(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.Y(value);
    }

    /**
     * Fixed 32-bit int via O; v below takes the same steps.
     */
    public final void B(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 5);
        output.O(value);
    }

    /**
     * Fixed 64-bit long via P; z below takes the same steps.
     */
    public final void q(int fieldNumber, long value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 1);
        output.P(value);
    }

    /**
     * Unlike the other writers, this one takes the value before the field number. The float is
     * sent as its raw bits in a fixed 32-bit field.
     */
    public final void n(float value, int fieldNumber) {
        r5_2 output = (r5_2) this.b;
        output.getClass();
        int floatToRawIntBits = Float.floatToRawIntBits(value);
        output.d0(fieldNumber, 5);
        output.O(floatToRawIntBits);
    }

    /**
     * Group encoding: a start marker, then the body written by schema.f through output.c, then an
     * end marker with the same field number. No length is written, so the end marker is what
     * closes the body.
     */
    public final void s(int fieldNumber, r7_2 schema, Object value) {
        r5_2 output = (r5_2) this.b;
        e7_2 message = (e7_2) value;
        output.d0(fieldNumber, 3);
        schema.f(message, output.c);
        output.d0(fieldNumber, 4);
    }

    /**
     * Varint via c0, the same call D uses for its zigzag result.
     */
    public final void F(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.c0(value);
    }

    /**
     * Long as a varint via Z; w below takes the same steps.
     */
    public final void E(int fieldNumber, long value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.Z(value);
    }

    /**
     * Length-delimited message: the size from a(schema) is written before the body, so it must
     * equal the bytes schema.f then emits. The message must be a g5_2, or the cast throws.
     */
    public final void x(int fieldNumber, r7_2 schema, Object value) {
        r5_2 output = (r5_2) this.b;
        e7_2 message = (e7_2) value;
        output.d0(fieldNumber, 2);
        output.c0(((g5_2) message).a(schema));
        schema.f(message, output.c);
    }

    public final void v(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 5);
        output.O(value);
    }

    public final void z(int fieldNumber, long value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 1);
        output.P(value);
    }

    /**
     * Maps small magnitudes of either sign to small unsigned values, so negatives keep a short
     * varint. For example, -1 gives (-1) ^ (-2) = 1 and 1 gives 0 ^ 2 = 2.
     */
    public final void D(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        // zigzag encoding
        output.c0((value >> 31) ^ (value << 1));
    }

    /**
     * 64-bit form of D: -2 gives (-1) ^ (-4) = 3.
     */
    public final void C(int fieldNumber, long value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        // zigzag encoding
        output.Z((value >> 63) ^ (value << 1));
    }

    public final void y(int fieldNumber, int value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.Y(value);
    }

    public final void w(int fieldNumber, long value) {
        r5_2 output = (r5_2) this.b;
        output.d0(fieldNumber, 0);
        output.Z(value);
    }

    /**
     * These three callbacks forward to the target. c passes its int on, b ignores the Bundle and
     * calls onConnected, and d hands the ConnectionResult to an m_2 target.
     */
    @Override
    public final void c(int i) {
        ((com.google.android.gms.common.api.internal.e_2) this.b).c(i);
    }

    @Override
    public final void b(Bundle bundle) {
        ((com.google.android.gms.common.api.internal.e_2) this.b).onConnected();
    }

    @Override
    public final void d(ConnectionResult connectionResult) {
        ((com.google.android.gms.common.api.internal.m_2) this.b).d(connectionResult);
    }

    /**
     * Runs a remote call on the client's service interface from p() and settles the task given as
     * source. Any Throwable, checked RemoteException included, is rethrown unchanged by
     * sneakyThrow.
     */
    @Override
    public final void accept(Object client, Object source) {
        try {
            switch (this.a) {
                // Sends, with code 6, a j_2 callback built from the g_2 target and the task. This
                // branch does not complete the task itself; it is handed to that callback.
                case 13: {
                    com.google.android.gms.common.internal.e_2 castClient = (l0_2) client;
                    com.google.android.gms.tasks.j_2 completion = (com.google.android.gms.tasks.j_2) source;
                    com.google.android.gms.cast.j_2 callbacks = new com.google.android.gms.cast.j_2((com.google.android.gms.cast.g_2) this.b, completion);
                    android.support.wearable.internal.aidl.a_2 service = (n0_2) castClient.p();
                    Parcel data = service.d0();
                    x_2.d(data, callbacks);
                    service.i0(data, 6);
                    return;
                }
                // Makes two calls in order: code 18 with the u_2 target's j callbacks, then code
                // 17 with an empty parcel from a fresh p() lookup. The task completes with null
                // only after both return without throwing.
                case 14: {
                    com.google.android.gms.common.internal.e_2 castClient = (w_2) client;
                    com.google.android.gms.tasks.j_2 completion = (com.google.android.gms.tasks.j_2) source;
                    android.support.wearable.internal.aidl.a_2 service = (com.google.android.gms.cast.internal.d_2) castClient.p();
                    t_2 callbacks = ((u_2) this.b).j;
                    Parcel data = service.d0();
                    x_2.d(data, callbacks);
                    service.i0(data, 18);
                    android.support.wearable.internal.aidl.a_2 secondService = (com.google.android.gms.cast.internal.d_2) castClient.p();
                    secondService.i0(secondService.d0(), 17);
                    completion.b(null);
                    return;
                }
                // After the interface token, an int 1 precedes the TelemetryData, while an int 0
                // alone stands for null. The task completes with null once transact returns.
                default: {
                    Parcelable telemetryData = (TelemetryData) this.b;
                    com.google.android.gms.common.internal.e_2 telemetryClient = (com.google.android.gms.common.internal.service.c_2) client;
                    com.google.android.gms.tasks.j_2 completion = (com.google.android.gms.tasks.j_2) source;
                    android.support.wearable.internal.aidl.a_2 service = (com.google.android.gms.common.internal.service.a_2) telemetryClient.p();
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(service.k);
                    int baseFlag = com.google.android.gms.internal.base.b_2.a_3;
                    if (telemetryData == null) {
                        data.writeInt(0);
                    } else {
                        data.writeInt(1);
                        telemetryData.writeToParcel(data, 0);
                    }
                    try {
                        // One-way: there is no reply parcel and the call
                        // does not wait for the remote side. The parcel is recycled even if
                        // transact throws.
                        service.j.transact(1, data, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        data.recycle();
                    }
                    completion.b(null);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Role 27 reports 1; every other role treats b as a p5_2 and returns its p().
     */
    public final int l() {
        switch (this.a) {
            case 27:
                return 1;
            default:
                return ((p5_2) this.b).p();
        }
    }

    /**
     * Reads a two-column query into a map, with column 0 as key and column 1 as value; a repeated
     * key keeps the last row. A null cursor or zero rows give an immutable empty map. Up to 256
     * rows use an ArrayMap, while larger sets get a HashMap with load factor 1.0, so 300 rows fit
     * its 512 buckets without rehashing.
     */
    public final Object m() {
        Map result;
        m4_2 provider = (m4_2) this.b;
        Cursor query = provider.a.query(provider.b, m4_2.i, null, null, null);
        if (query == null) {
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count != 0) {
                Map values = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
                while (query.moveToNext()) {
                    values.put(query.getString(0), query.getString(1));
                }
                result = values;
            } else {
                result = Collections.emptyMap();
            }
            return result;
        } finally {
            query.close();
        }
    }

    /**
     * Finds item by identity in the l_2 list b. For every index holding it, the drawer adapter, if
     * present, is told that position changed, and a match at index 0 also calls
     * WearableActionDrawer.i. The loop does not stop at the first match, so an item listed twice
     * is notified twice.
     */
    public final void j(android.support.wearable.view.drawer.j_2 item) {
        for (int i = 0; i < ((android.support.wearable.view.drawer.l_2) this.b).b.size(); i++) {
            if (((android.support.wearable.view.drawer.l_2) this.b).b.get(i) == item) {
                WearableActionDrawer drawer = ((android.support.wearable.view.drawer.e_2) ((android.support.wearable.view.drawer.l_2) this.b).c).a;
                RecyclerView.Adapter adapter = drawer.B;
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
                if (i == 0) {
                    WearableActionDrawer.i(drawer);
                }
            }
        }
    }

    public final void k(Object listener) {
        switch (this.a) {
            // Passes callback.a.d the last entry of the LocationResult list (index 2 for three
            // entries), or null when the list is empty. It then calls callback.b.D with a listener
            // key named GetCurrentLocation, and a RemoteException from that call is ignored.
            case 21: {
                com.google.android.gms.internal.location.g_2 callback = (com.google.android.gms.internal.location.g_2) listener;
                List locations = ((LocationResult) this.b).a;
                int size = locations.size();
                Location location;
                if (size == 0) {
                    location = null;
                } else {
                    size--;
                    location = (Location) locations.get(size);
                }
                callback.a.d(location);
                try {
                    // keeps the RemoteException handler valid for the call below
                    if (false) {
                        throw (RemoteException) null;
                    }
                    com.google.android.gms.internal.location.m_2 client = callback.b;
                    com.google.android.gms.common.internal.Preconditions.checkNotEmpty("GetCurrentLocation",
                            "Listener type must not be empty");
                    client.D(new com.google.android.gms.common.api.internal.j_2(callback, "GetCurrentLocation"), false,
                            new com.google.android.gms.tasks.j_2());
                } catch (RemoteException e) {
                }
                return;
            }
            // Role 22 casts the listener and does nothing else.
            case 22: {
                com.google.android.gms.internal.location.g_2 callback = (com.google.android.gms.internal.location.g_2) listener;
                return;
            }
            // Role 23 and the default branch both call f() on the target's k field, typed k_2 here
            // and l_2 in the default.
            case 23: {
                com.google.android.gms.internal.location.g_2 callback = (com.google.android.gms.internal.location.g_2) listener;
                ((com.google.android.gms.internal.location.k_2) this.b).k.f();
                return;
            }
            // Hands the stored Location to a GeofenceLocationReceiver. Wrapper kind 0 finds the
            // receiver as field b of its owner; any other kind uses the owner itself.
            case 24: {
                com.google.android.gms.location.b_2 locationListener = (com.google.android.gms.location.b_2) listener;
                Location location = (Location) this.b;
                com.amazon.A3L.location.internal.googleLocation.a_2 wrapper = (com.amazon.A3L.location.internal.googleLocation.a_2) locationListener;
                int kind = wrapper.a;
                Object owner = wrapper.b;
                switch (kind) {
                    case 0: {
                        GeofenceLocationReceiver receiver = (GeofenceLocationReceiver) ((androidx.core.view.inputmethod.a_2) owner).b;
                        f1_2.p(receiver, "this$0");
                        f1_2.p(location, "it");
                        receiver.handleLocation(location);
                        break;
                    }
                    default: {
                        GeofenceLocationReceiver receiver = (GeofenceLocationReceiver) owner;
                        f1_2.p(receiver, "this$0");
                        f1_2.p(location, "it");
                        receiver.handleLocation(location);
                        break;
                    }
                }
                return;
            }
            default: {
                com.google.android.gms.location.b_2 locationListener = (com.google.android.gms.location.b_2) listener;
                ((com.google.android.gms.internal.location.l_2) this.b).k.f();
                return;
            }
        }
    }

    /**
     * The generic cast is erased, so the original Throwable is thrown as is without a throws
     * clause. The RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
