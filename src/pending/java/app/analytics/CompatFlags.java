package app.analytics;

import android.os.Build;

import app.startup2.ConnectivityChecker;

public abstract class CompatFlags {

    public static final ConnectivityChecker sizeSpec = new ConnectivityChecker(16,0);

    /**
     * Same test as SDK_INT >= 23, the API split NetworkUtils also uses.
     */
    public static final boolean isAtLeastMarshmallow = Build.VERSION.SDK_INT > 22;

    public static final kotlin.Lazy lazyBuilderFirst = com.typesafe.config.impl.f1_2.s0(DeviceCheck.ARC_CHECK);

    public static final kotlin.Lazy lazyBuilderSecond = com.typesafe.config.impl.f1_2.s0(DeviceCheck.MICROSOFT_CHECK);
}
