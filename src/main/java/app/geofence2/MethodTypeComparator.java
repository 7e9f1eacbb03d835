/*
 * Orders library method entries so that entries of one preferred type come first, with the
 * preferred type chosen by mode. Every other pair compares as equal, so entries of two
 * non-preferred types keep their relative order when a stable sort is used.
 */
package app.geofence2;

import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Methods;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class MethodTypeComparator implements Comparator {
    // 0 sorts "ip" methods first, any other value sorts "geoLocation" methods first
    public final int mode;

    public MethodTypeComparator(int mode) {
        this.mode = mode;
    }

    public final int compareTypes(Methods method1, Methods method2) {
        // Stays 0 when both entries, or neither, have the preferred type. For example, in mode 0
        // the types ip and geoLocation give -1, geoLocation and ip give 1, and two ip entries give
        // 0.
        int result = 0;
        switch (mode) {
            case 0:
                // A null entry is treated as having a null type, so it never matches and sorts
                // with the non-preferred entries.
                if (Intrinsics.areEqual(method1 != null ? method1.getType() : null, "ip") && !Intrinsics.areEqual(method2 != null ? method2.getType() : null, "ip")) {
                    result = -1;
                } else if (Intrinsics.areEqual(method2 != null ? method2.getType() : null, "ip") && !Intrinsics.areEqual(method1 != null ? method1.getType() : null, "ip")) {
                    result = 1;
                }

                break;
            default:
                if (Intrinsics.areEqual(method1 != null ? method1.getType() : null, "geoLocation") && !Intrinsics.areEqual(method2 != null ? method2.getType() : null, "geoLocation")) {
                    result = -1;
                } else if (Intrinsics.areEqual(method2 != null ? method2.getType() : null, "geoLocation") && !Intrinsics.areEqual(method1 != null ? method1.getType() : null, "geoLocation")) {
                    result = 1;
                }
                break;

        }
        return result;
    }

    @Override
    public final int compare(Object method1, Object method2) {
        switch (mode) {
            case 0:
                return compareTypes((Methods) method1, (Methods) method2);
            default:
                return compareTypes((Methods) method1, (Methods) method2);
        }
    }
}
