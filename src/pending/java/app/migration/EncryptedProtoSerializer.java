package app.migration;

import kotlin.jvm.internal.Intrinsics;
import com.google.protobuf.m0_2;

import io.reactivex.rxjava3.internal.operators.observable.v0_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import kotlin.a0_2;
import kotlin.coroutines.g_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.settings3.MigrationState;
import app.serializers.EncryptedSerializer;

public final class EncryptedProtoSerializer extends EncryptedSerializer {

    @NotNull
    public static final EncryptedProtoSerializer INSTANCE = new EncryptedProtoSerializer();

    @NotNull
    public static final MigrationState DEFAULT_VALUE = v0_2.R();

    @Override
    @NotNull
    public final Object getDefaultValue() {
        return DEFAULT_VALUE;
    }

    @Override
    @Nullable
    public final Object readFrom(@NotNull InputStream key, @NotNull g_2 spec) throws BadPaddingException, IllegalBlockSizeException {
        MigrationState migrationState;
        try {
            byte[] decrypted = decryptCipher.doFinal(v0_2.V(key));
            Intrinsics.checkNotNullExpressionValue(decrypted, "doFinal(...)");
            migrationState = MigrationState.fromBytes(decrypted);
        } catch (m0_2 exception) {
            exception.printStackTrace();
            migrationState = v0_2.R();
        }

        return migrationState;
    }

    @Override
    @Nullable
    public final Object writeTo(@NotNull Object value, @NotNull OutputStream settings, @NotNull g_2 spec) throws IOException, BadPaddingException, IllegalBlockSizeException {
        // The state is serialized fully into memory first because doFinal encrypts one complete
        // buffer in a single call.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ((MigrationState) value).e(byteArrayOutputStream);

        byte[] encrypted = encryptCipher.doFinal(byteArrayOutputStream.toByteArray());
        Intrinsics.checkNotNullExpressionValue(encrypted, "doFinal(...)");

        settings.write(encrypted);

        return a0_2.a;
    }
}
