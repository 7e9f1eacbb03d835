package com.calvano.digital.library.mobile.android

import dagger.hilt.android.HiltAndroidApp

/**
 * Hilt generates the Hilt_BorrowBoxApplication base class that this extends.
 */
@HiltAndroidApp
class BorrowBoxApplication : Hilt_BorrowBoxApplication() {
    companion object {

        const val INITIAL_STATE = 0
    }
}
