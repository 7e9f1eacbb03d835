/*
 * Pairs an R2WebView with a mutable Boolean reference and serves as an OverScrollCallback.
 */
package app.pager

import app.reader.OverScrollCallback
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView
import kotlin.jvm.internal.Ref

class WebViewHolder(val webView: R2WebView, val reference: Ref.BooleanRef) : OverScrollCallback
