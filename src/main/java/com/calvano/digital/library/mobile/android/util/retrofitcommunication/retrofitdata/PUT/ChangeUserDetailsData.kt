package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PUT

/**
 * Base class for defining data which can be used to change various user details.
 */
open class ChangeUserDetailsData
