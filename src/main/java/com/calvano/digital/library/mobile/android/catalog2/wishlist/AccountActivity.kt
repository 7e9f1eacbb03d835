package com.calvano.digital.library.mobile.android.catalog2.wishlist

import android.os.Bundle
import com.bravato.BorrowBoxLibrary.R
import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment

/**
 * The account screen opened from the "accounts" item of the My Content toolbar: it shows the
 * account page of the settings (library, barcode, e-mail, name, password, newsletters, log out).
 */
class AccountActivity : ThemedActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, AccountFragment())
                .commit()
        }
    }
}
