package com.calvano.digital.library.mobile.android.gui.reader.preload.ebook

import app.analytics.ConnectionEvent
import app.analytics.NetworkStatus
import com.calvano.digital.library.mobile.android.receivers.ConnectionChangedReceiver
import sysavik.SysaVikController

/**
 * Refreshes the e-book cover screen from the book's download status whenever connectivity
 * changes, since most states look different offline.
 */
class SysaVikConnectionReceiver(private val controller: SysaVikController) : ConnectionChangedReceiver() {
    override fun onEvent(status: NetworkStatus?, event: ConnectionEvent) {
        controller.updateUI(controller.printMedia.downloadStatus)
    }
}
