/*
 * DataStore serializer for AppConfig stored encrypted. readFrom reads the whole stream, decrypts
 * it in one doFinal and parses the protobuf. writeTo serializes the message to bytes, encrypts
 * them in one doFinal and writes the result. getDefaultValue supplies AppConfig's default
 * instance.
 */
package app.serializers;

import lombok.SneakyThrows;

import com.google.protobuf.InvalidProtocolBufferException;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import app.settings3.AppConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AudioSerializer extends EncryptedSerializer {
    public static final AudioSerializer INSTANCE = new AudioSerializer();
    public static final AppConfig defaultValue = AppConfig.getDefaultInstance();

    @Override
    public final Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    @SneakyThrows
    public final synchronized Object readFrom(InputStream inputStream, Continuation continuation) {
        try {
            byte[] encrypted = kotlin.io.ByteStreamsKt.readBytes(inputStream);
            byte[] decrypted = decryptCipher.doFinal(encrypted);
            return AppConfig.parseFrom(decrypted);
        } catch (InvalidProtocolBufferException e) {
            // Only a protobuf parse failure is absorbed, yielding the default config; decryption
            // and I/O errors escape undeclared through @SneakyThrows.
            e.printStackTrace();
            return AppConfig.getDefaultInstance();
        }
    }

    @Override
    @SneakyThrows
    public final synchronized Object writeTo(Object obj, OutputStream outputStream, Continuation continuation) {
        com.google.protobuf.AbstractMessageLite message = (AppConfig) obj;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        message.writeTo(byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byte[] encrypted = encryptCipher.doFinal(byteArray);
        outputStream.write(encrypted);
        // Unit.INSTANCE stands for the Unit result of the Kotlin suspend function this method
        // implements.
        return Unit.INSTANCE;
    }
}
