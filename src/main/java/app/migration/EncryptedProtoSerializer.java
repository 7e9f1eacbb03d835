/*
 * Encrypts and decrypts a MigrationState record through one shared serializer. readFrom reads the
 * whole input, decrypts it with the inherited decryptCipher and parses the bytes. writeTo encodes
 * the state, encrypts it with the inherited encryptCipher and writes the result. Both methods are
 * synchronized on the single INSTANCE, so two threads never drive the shared cipher objects at the
 * same time. A stream that decrypts but does not parse yields DEFAULT_VALUE.
 */
package app.migration;

import lombok.SneakyThrows;

import kotlin.jvm.internal.Intrinsics;
import com.google.protobuf.InvalidProtocolBufferException;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.settings3.MigrationState;
import app.settings3.MigrationStateBuilder;
import app.serializers.EncryptedSerializer;

public final class EncryptedProtoSerializer extends EncryptedSerializer {

    @NotNull
    public static final EncryptedProtoSerializer INSTANCE = new EncryptedProtoSerializer();

    /**
     * A store not written yet holds no data version (-1, see DataStoreMigration.hasDataVersion), so
     * MigrationRunner takes fresh data as current instead of migrating it from version 0.
     */
    @NotNull
    public static final MigrationState DEFAULT_VALUE = noDataVersion();

    /**
     * Starts from the protobuf default instance and overrides only lastDataVersion, so every other
     * field keeps its default.
     */
    private static MigrationState noDataVersion() {
        MigrationStateBuilder builder = MigrationState.getDefaultInstance().toBuilder();
        builder.setLastDataVersion(-1);
        return builder.build();
    }

    @Override
    @NotNull
    public final Object getDefaultValue() {
        return DEFAULT_VALUE;
    }

    @Override
    @Nullable
    @SneakyThrows
    public final synchronized Object readFrom(@NotNull InputStream key, @NotNull Continuation spec) {
        MigrationState migrationState;
        try {
            // Reads the stream to its end and decrypts it in one doFinal call. A wrong key or
            // damaged ciphertext raises a padding or block-size error; that error is not caught
            // here and leaves the method through SneakyThrows.
            byte[] decrypted = decryptCipher.doFinal(kotlin.io.ByteStreamsKt.readBytes(key));
            Intrinsics.checkNotNullExpressionValue(decrypted, "doFinal(...)");
            migrationState = MigrationState.fromBytes(decrypted);
        } catch (InvalidProtocolBufferException exception) {
            exception.printStackTrace();
            migrationState = DEFAULT_VALUE;
        }

        return migrationState;
    }

    @Override
    @Nullable
    @SneakyThrows
    public final synchronized Object writeTo(@NotNull Object value, @NotNull OutputStream settings, @NotNull Continuation spec) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((MigrationState) value).writeTo(byteArrayOutputStream);

        // doFinal encrypts the complete encoded message at once and resets the cipher, so the next
        // call starts clean.
        byte[] encrypted = encryptCipher.doFinal(byteArrayOutputStream.toByteArray());
        Intrinsics.checkNotNullExpressionValue(encrypted, "doFinal(...)");

        settings.write(encrypted);

        return Unit.INSTANCE;
    }
}
