package app.pager

import app.reader.OverScrollCallback
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.jvm.internal.u_2

/**
 * Keeps the web view together with its reference for over-scroll handling.
 */
class WebViewHolder(val webView: R2WebView, val reference: u_2) : OverScrollCallback
