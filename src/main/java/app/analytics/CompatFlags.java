/*
 * Holds static compatibility values: a shared connectivity checker instance, an API 23-or-newer
 * flag, and two device checks wrapped in Kotlin lazies.
 */
package app.analytics;

import kotlin.LazyKt;
import android.os.Build;

import app.startup2.ConnectivityChecker;

public abstract class CompatFlags {

    public static final ConnectivityChecker sizeSpec = ConnectivityChecker.INSTANCE;

    /**
     * SDK_INT above LOLLIPOP_MR1 (22) means API 23 or newer.
     */
    public static final boolean isAtLeastMarshmallow = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;

    /**
     * The check runs on the first read of the Lazy's value, not at class load.
     */
    public static final kotlin.Lazy lazyBuilderFirst = LazyKt.lazy(DeviceCheck.ARC_CHECK);

    public static final kotlin.Lazy lazyBuilderSecond = LazyKt.lazy(DeviceCheck.MICROSOFT_CHECK);
}
