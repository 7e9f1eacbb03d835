package app.serializers;

import androidx.datastore.core.Serializer;

import app.analytics.AesCipher;
import app.log.AppLog;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each instance owns one encrypting and one decrypting cipher. Both use the same key and IV, so
 * decryptCipher can read what encryptCipher wrote. A Cipher keeps state between calls and DataStore may read on two
 * threads at once, so subclasses read and write one call at a time (synchronized).
 */
public abstract class EncryptedSerializer implements Serializer {
    public final Cipher encryptCipher = createCipher(1);
    public final Cipher decryptCipher = createCipher(2);

    /**
     * opMode follows the Cipher constants: 1 encrypts, 2 decrypts. Any failure is logged, then
     * rethrown unchecked.
     */
    public static Cipher createCipher(int opMode) {
        try {
            try {
                Object lock = AesCipher.lock;
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] bytes = "YOUR_AES_KEY_16B".getBytes(charset);
                byte[] bytes2 = "YOUR_AES_IV_16BY".getBytes(charset);
                Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The IV is taken from the first 16 bytes of bytes2.
                instance.init(opMode, new SecretKeySpec(bytes, "AES"), new IvParameterSpec(bytes2, 0, 16));
                return instance;
            } catch (Throwable th) {
                AppLog.reportExceptionWithMessage("Could not get decryption cipher", th);
                throw th;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
