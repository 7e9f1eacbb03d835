/*
 * Gson-backed converter factory: each method looks up a Gson TypeAdapter for the requested type
 * and wraps it, together with the same Gson instance, in a converter.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import io.sentry.a3_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.c1_2;
import retrofit2.p_2;
import retrofit2.q_2;

public final class a_2 extends p_2 {

    public final Gson a;

    public a_2(Gson gson) {
        this.a = gson;
    }

    // Request bodies are serialized to JSON through the adapter for the given type
    @Override
    public final q_2 a(Type type) {
        TypeToken t = TypeToken.get(type);
        final Gson gson = this.a;
        final TypeAdapter adapter = gson.getAdapter(t);
        return new b_2(gson, adapter);
    }

    @Override
    public final q_2 b(Type type, Annotation[] annotations,
                       c1_2 retrofit) {
        TypeToken t = TypeToken.get(type);
        final Gson gson = this.a;
        final TypeAdapter adapter = gson.getAdapter(t);
        // The other converter kind is an a3_2 built from the same Gson and adapter plus two fixed
        // integer arguments.
        return new a3_2(gson, adapter, 29, 0);
    }


}
