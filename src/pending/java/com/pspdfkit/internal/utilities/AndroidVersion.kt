package com.pspdfkit.internal.utilities

import android.os.Build

import androidx.annotation.ChecksSdkIntAtLeast

/**
 * This class contains several utility functions for checking the current Android version.
 */
internal object AndroidVersion {
    /**
     * Checks if the application is running on Android Lollipop API 21.
     *
     * @return `true` if the current Android OS is lollipop.
     */
    val isLollipop: Boolean
        get() = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP

    /**
     * Checks if the application is running on Android Marshmallow API 23.
     *
     * @return `true` if the current Android OS is marshmallow.
     */
    val isMarshmallow: Boolean
        get() = Build.VERSION.SDK_INT == Build.VERSION_CODES.M

    /**
     * @return `true` if the current Android OS is marshmallow or newer.
     */
    val isAtLeastMarshmallow: Boolean
        /**
         * ChecksSdkIntAtLeast lets lint accept API-guarded calls inside an if on this property
         * without extra version checks.
         */
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.M)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    /**
     * @return `true` if the current Android OS is older than marshmallow.
     */
    val isOlderThanMarshmallow: Boolean
        get() = !isAtLeastMarshmallow

    /**
     * @return `true` if the current Android OS is nougat or newer.
     */
    val isAtLeastNougat: Boolean
        /**
         * Like each isAtLeast check, this uses >=, so later releases also return true. isLollipop
         * and isMarshmallow use == and match one release only.
         */
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * @return `true` if the current Android OS is older than nougat.
     */
    val isOlderThanNougat: Boolean
        get() = !isAtLeastNougat

    /**
     * True on Nougat MR1 (API 25) or newer.
     */
    val isAtLeastNougatMr1: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N_MR1)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    /**
     * @return `true` if the current Android OS is oreo or newer.
     */
    val isAtLeastOreo: Boolean
        /**
         * isOlderThanOreo is the negation of this, so exactly one of the pair is true on any
         * device.
         */
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.O)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /**
     * @return `true` if the current Android OS is older than oreo.
     */
    val isOlderThanOreo: Boolean
        get() = !isAtLeastOreo

    /**
     * @return `true` if the current Android OS is Pie or newer.
     */
    val isAtLeastPie: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.P)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /**
     * @return `true` if the current Android OS is Ten or newer.
     */
    val isAtLeastAndroidTen: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.Q)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * @return `true` if the current Android OS is Eleven or newer.
     */
    val isAtLeastAndroidEleven: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.R)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /**
     * @return `true` if the current Android OS is Twelve or newer.
     */
    val isAtLeastAndroidTwelve: Boolean
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.S)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * @return `true` if the current Android OS is Thirteen or newer.
     */
    val isAtLeastAndroidThirteen: Boolean
        /**
         * TIRAMISU is API 33, and the constant must exist in the compile SDK for this to build.
         */
        @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * The annotation targets the getter, as on the other properties, so lint treats reads as an
     * SDK check.
     */
    @get:ChecksSdkIntAtLeast(api = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    val isAtLeastAndroid14: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /**
     * @return `true` if the current Android OS is older than Ten.
     */
    val isOlderThanAndroidTen: Boolean
        get() = !isAtLeastAndroidTen

    /**
     * @return `true` if the current Android OS is older than Twelve.
     */
    val isOlderThanAndroidTwelve: Boolean
        get() = !isAtLeastAndroidTwelve

    /**
     * @return `true` if the current Android OS is older than Eleven.
     */
    val isOlderThanAndroidEleven: Boolean
        get() = !isAtLeastAndroidEleven
}
