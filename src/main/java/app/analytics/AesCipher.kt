package app.analytics

import app.serializers.EncryptedSerializer

/**
 * Decrypts the values the older app version kept encrypted in its shared preferences (pin,
 * custom colours): hex text of AES/CBC cipher bytes, under the same key as the settings store.
 */
class AesCipher {
    fun decrypt(value: String?): String? {
        if (value == null) return null
        synchronized(lock) {
            val bytes = value.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            return String(EncryptedSerializer.createCipher(2).doFinal(bytes), Charsets.UTF_8)
        }
    }

    companion object {
        /** Held while a cipher is in use. */
        @JvmField
        val lock = Any()
    }
}
