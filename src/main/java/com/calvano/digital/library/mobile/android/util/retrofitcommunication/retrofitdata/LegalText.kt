/*
 * Serializable legal text made of headline/text blocks, rendered to HTML by toString.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import java.io.Serializable

class LegalText(var textBlocks: List<TextBlock>? = null) : Serializable {

	override fun toString(): String {
		var identificationTextToDisplay = ""

		// Throws NullPointerException when textBlocks is null; an empty list yields "".
		for (identificationText in textBlocks!!) {
			// Each block adds an h1 and a p, so a block with headline "Terms" and null text gives
			// "<h1>Terms</h1><p>null</p>".
			identificationTextToDisplay += ("<h1>" + identificationText.headline) + "</h1>"
			identificationTextToDisplay += "<p>" + identificationText.text + "</p>"
		}

		return identificationTextToDisplay
	}

	/**
	 * Being inner, a TextBlock can only be built from an existing LegalText instance.
	 */
	inner class TextBlock(var headline: String? = null, var text: String? = null) : Serializable
}
