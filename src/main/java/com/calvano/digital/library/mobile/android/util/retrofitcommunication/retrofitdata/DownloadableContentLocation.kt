/*
 * Location of downloadable content, with optional encryption key and IV, an expiry value and
 * optional restrictions.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

class DownloadableContentLocation {

	/**
	 * Reading this before assignment throws UninitializedPropertyAccessException.
	 */
	lateinit var downloadUrl: String
	var encryptionKey: String? = null
	var encryptionIV: String? = null
	var expireDate: Long = 0L
	var restrictions: List<Restrictions>? = null
}
