/*
 * Picasso callback for one image in a StackingViewGroup that sets the image's background and fades
 * the group in once every image has finished. With padding the image gets a drop shadow, and
 * without padding it gets the theme's default background colour. One IntRef counter is shared by
 * all of the group's callbacks.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bravato.BorrowBoxLibrary.R
import com.squareup.picasso.Callback
import app.startup2.ConnectivityChecker
import kotlin.jvm.internal.Ref

class CoverBackgroundCallback(
    private val count: Ref.IntRef,
    private val images: List<*>,
    private val group: StackingViewGroup,
    private val imageView: ImageView,
) : Callback {
    override fun onSuccess() {
        imageView.background = if (group.withoutPadding) {
            ColorDrawable(
                ConnectivityChecker.resolveColor(
                    group.context,
                    R.attr.app_default_background
                )
            )
        } else {
            ContextCompat.getDrawable(group.context, R.drawable.drop_shadow)
        }
        // With 3 images, the third finished load raises the shared count to 3 and posts the
        // fade-in to full opacity.
        if (++count.element == images.size) {
            group.post { group.animate().alpha(1f) }
        }
    }

    override fun onError(e: java.lang.Exception?) {
        e?.printStackTrace()
        // Failures also count, so one broken image cannot leave the group hidden.
        if (++count.element == images.size) {
            group.post { group.animate().alpha(1f) }
        }
    }
}
