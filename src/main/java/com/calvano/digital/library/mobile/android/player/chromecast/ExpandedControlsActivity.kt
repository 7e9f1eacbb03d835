/*
 * Extends the Cast expanded controller screen with a menu whose media route item becomes a cast
 * button, so the user can pick or leave a cast device from this screen.
 */
package com.calvano.digital.library.mobile.android.player.chromecast

import android.view.Menu
import com.bravato.BorrowBoxLibrary.R
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

class ExpandedControlsActivity : ExpandedControllerActivity() {
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.chromecast_menu, menu)
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }
}
