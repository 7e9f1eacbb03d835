/*
 * Pairs a link with encryption options; reading either before assignment throws.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

class ContentTranslation {

    lateinit var link: String
    lateinit var encryptionOptions: EncryptionOptions
}
