package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

/**
 * iv and key are stored as properties.
 */
class EncryptionOptions(val iv: String, val key: String)
