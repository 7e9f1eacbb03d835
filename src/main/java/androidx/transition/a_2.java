/*
 * Thin static wrappers that each forward to one platform call on a View, Context, Parcel or
 * view-inspector object. The receiver is passed in, so no state is kept between calls.
 */
package androidx.transition;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Parcel;
import android.view.View;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class a_2 {

    public static void o(int i, View view) {
        view.setTransitionVisibility(i);
    }

    public static boolean z(int flags, Context context, Intent intent, ServiceConnection connection, Executor executor) {
        // Parameter order differs from the platform call: flags come first here. The connection's
        // callbacks run on executor, and the result is true only if binding was started.
        return context.bindService(intent, flags, executor, connection);
    }

    public static void p(Parcel parcel, List list) {
        parcel.writeParcelableList(list, 0);
    }

    public static int d(PropertyMapper mapper, int attributeId) {
        // The returned id is what later property reads must use for "iconPadding".
        return mapper.mapInt("iconPadding", attributeId);
    }

    public static InspectionCompanion.UninitializedPropertyMapException k() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }
}
