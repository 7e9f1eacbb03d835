/*
 * DataStore serializer for AppStateSnapshot stored encrypted, with the same path as
 * AudioSerializer: reading decrypts the whole stream and then parses it, and writing serializes
 * and then encrypts in one doFinal. It differs only in how a payload that will not parse is
 * handled.
 */
package app.serializers;

import lombok.SneakyThrows;

import androidx.datastore.core.CorruptionException;

import com.google.protobuf.InvalidProtocolBufferException;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.settings3.AppStateSnapshot;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CorruptionAwareSerializer extends EncryptedSerializer {
    public static final CorruptionAwareSerializer INSTANCE = new CorruptionAwareSerializer();
    public static final AppStateSnapshot defaultValue = AppStateSnapshot.getDefaultInstance();

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    @SneakyThrows
    public final synchronized Object readFrom(InputStream inputStream, Continuation continuation) {
        try {
            byte[] encrypted = kotlin.io.ByteStreamsKt.readBytes(inputStream);
            // Padding or block-size failures from doFinal are not caught here and leave as the
            // cipher's own exceptions.
            byte[] decrypted = decryptCipher.doFinal(encrypted);
            return AppStateSnapshot.parseFrom(decrypted);
        } catch (InvalidProtocolBufferException e) {
            // A payload that decrypts but does not parse is reported as a CorruptionException
            // rather than replaced by the default. DataStore hands that exception to its
            // corruption handler when one is set, and otherwise surfaces it as a failed read.
            throw new CorruptionException("Cannot read proto.", e);
        }
    }

    @Override
    @SneakyThrows
    public final synchronized Object writeTo(Object obj, OutputStream outputStream, Continuation continuation) {
        com.google.protobuf.AbstractMessageLite message = (AppStateSnapshot) obj;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        message.writeTo(byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byte[] encrypted = encryptCipher.doFinal(byteArray);
        outputStream.write(encrypted);
        return Unit.INSTANCE;
    }
}
