/*
 * Serializes a value into a JSON request body. The type adapter writes it through a UTF-8 writer
 * into an in-memory okio buffer, and the buffer's bytes become an OkHttp RequestBody typed
 * application/json with a UTF-8 charset.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.tom_roush.pdfbox.io.f_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.q_2;

public final class b_2 implements q_2 {
    public static final MediaType c = MediaType.get("application/json; charset=UTF-8");
    public static final Charset d = Charset.forName("UTF-8");

    public final Gson a;
    public final TypeAdapter b;

    public b_2(Gson gson, TypeAdapter adapter) {
        this.a = gson;
        this.b = adapter;
    }

    @Override
    public final Object c(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // f_2 wraps the buffer as the OutputStream that OutputStreamWriter requires, and the
        // writer encodes characters as UTF-8.
        OutputStreamWriter writer = new OutputStreamWriter(new f_2(buffer), d);
        JsonWriter jsonWriter = a.newJsonWriter(writer);
        b.write(jsonWriter, value);
        // Closing flushes the writer chain so every encoded byte reaches the buffer before its
        // size is read; without it the body could come out truncated.
        jsonWriter.close();
        ByteString content = buffer.readByteString(buffer.size);
        return RequestBody.create(c, content);
    }
}
