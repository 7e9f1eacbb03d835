package com.calvano.digital.library.mobile.android.gui.common

import app.AppComponent
import app.context.AppContext
import di.ApiHolder

/**
 * The result is cast to AppComponent, and any other type throws ClassCastException.
 */
internal val ServiceLookup = {
    (org.chromium.support_lib_boundary.util.b_2.G(AppContext.getContext(), ApiHolder::class.java) as AppComponent).service()
}
