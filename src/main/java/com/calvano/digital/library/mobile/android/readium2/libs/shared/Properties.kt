package com.calvano.digital.library.mobile.android.readium2.libs.shared

import java.io.Serializable
import org.json.JSONObject

/**
 * Rendition properties of one link: its layout ("fixed" or "reflowable") when it overrides the
 * publication's, and the encryption algorithm when the resource is encrypted.
 */
class Properties : Serializable {
    var layout: String? = null
    var encryption: String? = null

    fun toJSON(): JSONObject {
        val json = JSONObject()
        json.putOpt("layout", layout)
        json.putOpt("encryption", encryption)
        return json
    }
}
