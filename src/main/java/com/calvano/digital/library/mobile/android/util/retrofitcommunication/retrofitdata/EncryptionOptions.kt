package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

/**
 * iv and key are not stored as properties, so instances hold no fields.
 */
class EncryptionOptions(iv: String, key: String)
