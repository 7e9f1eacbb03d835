package epub

import org.json.JSONObject

/**
 * A part of a publication's description that can be written out as JSON.
 */
interface DetailData {
    fun toJSON(): JSONObject
}
