package app.serializers;

import com.google.protobuf.m0_2;

import io.reactivex.rxjava3.internal.operators.observable.v0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.settings3.AppConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DataStore serializer for AppConfig, stored encrypted with this instance's ciphers.
 */
public final class AudioSerializer extends EncryptedSerializer {
    public static final AudioSerializer INSTANCE = new AudioSerializer();
    public static final AppConfig defaultValue = v0_2.K();

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public final Object readFrom(InputStream inputStream, Continuation continuation) throws BadPaddingException, IllegalBlockSizeException {
        try {
            byte[] encrypted = v0_2.V(inputStream);
            byte[] decrypted = decryptCipher.doFinal(encrypted);
            return AppConfig.parseFrom(decrypted);
        } catch (m0_2 e) {
            e.printStackTrace();
            return v0_2.K();
        }
    }

    @Override
    public final Object writeTo(Object obj, OutputStream outputStream, Continuation continuation) throws IOException, BadPaddingException, IllegalBlockSizeException {
        com.google.protobuf.b_2 message = (AppConfig) obj;
        // The message is first written to memory, because the whole payload must go through one
        // doFinal call.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        message.e(byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byte[] encrypted = encryptCipher.doFinal(byteArray);
        outputStream.write(encrypted);
        return Unit.INSTANCE;
    }
}
