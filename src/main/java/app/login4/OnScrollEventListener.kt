package app.login4

/**
 * Hears the scrolling of a [com.calvano.digital.library.mobile.android.startup.views.ScrollEventView]
 * (the terms screen's transition settings).
 */
interface OnScrollEventListener
