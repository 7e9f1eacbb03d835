/*
 * Customization data for a library: its settings plus maps of images, RGB design colors and texts,
 * each map empty when not supplied.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.config3.LanguagePriority

data class Customization(
	val library: Library,
	val images: Map<String, String> = emptyMap(),
	val design: Map<String, Color> = emptyMap(),
	val text: Map<String, String> = emptyMap()
) {
	data class Library(
		val loanFormats: List<String>,
		val timezone: String? = null,
		val languageSelectionDisplay: String = LanguagePriority.NONE.name,
		val friendlyLinkName: String? = null
	)

	data class Color(
		val r: Int,
		val g: Int,
		val b: Int
	)
}
