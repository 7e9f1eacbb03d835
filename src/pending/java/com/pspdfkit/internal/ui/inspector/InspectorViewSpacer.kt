/*
 * Wraps the inflated spacer layout in a FrameLayout so it can sit among property inspector views.
 * It takes no controller, so binding and unbinding do nothing. Its measured height serves as the
 * suggested, minimum and maximum height.
 */
package com.pspdfkit.internal.ui.inspector

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.pspdfkit.R
import com.pspdfkit.ui.inspector.PropertyInspectorController
import com.pspdfkit.ui.inspector.PropertyInspectorView

/**
 * View implementation which acts as a spacer in the property inspector.
 */
@SuppressLint("ViewConstructor")
internal class InspectorViewSpacer(context: Context) : FrameLayout(context), PropertyInspectorView {

    init {
        addView(View.inflate(context, R.layout.pspdf__view_inspector_spacer, null))
    }

    override fun getView() = this
    override fun bindController(controller: PropertyInspectorController) = Unit
    override fun unbindController() = Unit

    /**
     * measuredHeight is zero until the view has been measured, so all three heights read as zero
     * before the first layout pass.
     */
    override fun getSuggestedHeight() = measuredHeight
    override fun getPropertyInspectorMinHeight() = measuredHeight
    override fun getPropertyInspectorMaxHeight() = measuredHeight

}
