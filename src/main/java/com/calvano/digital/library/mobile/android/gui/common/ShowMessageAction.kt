/*
 * Shows text as a toast via ToastHelper, which takes duration before text.
 */
package com.calvano.digital.library.mobile.android.gui.common

import android.content.Context

suspend fun showMessageAction(ctx: Context, text: CharSequence, duration: Int) {
  ToastHelper.showToast(ctx, duration, text)
}
