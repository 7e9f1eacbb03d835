package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.geofence.AppContextUtils
import com.google.android.material.appbar.AppBarLayout

/**
 * View that would hold header content items on the Activity
 *
 */
class CustomHeaderScrollLayout : ConstraintLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Tablets keep the given params unchanged, scroll flags included.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        var finalParams = params

        if (!AppContextUtils.isTablet(context)) {
            // Outside tablet layouts the header does not scroll with the app bar
            finalParams = (params as? AppBarLayout.LayoutParams)?.apply {
                scrollFlags = 0
            }
        }

        super.setLayoutParams(finalParams)
    }

}
