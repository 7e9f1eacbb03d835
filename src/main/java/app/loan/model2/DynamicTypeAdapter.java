package app.loan.model2;

import java.io.IOException;
import com.google.common.collect.Iterables;
import com.google.common.base.Splitter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A type adapter with two variants: enum constants looked up by their serialized names,
 * or a delegate that gives way to the adapter of the value's runtime type when writing.
 */
public final class DynamicTypeAdapter extends TypeAdapter {

    public final int kind; // 0 == enum variant built by EnumTypeAdapterFactory, otherwise the runtime type variant

    /**
     * Meaning depends on kind. For the enum variant, delegate is the name-to-constant map and type
     * is the factory. Otherwise gson, delegate and type are the Gson instance, the wrapped adapter
     * and the declared type.
     */
    public final Object gson;
    public final Object delegate;
    public final Object type;

    // used by the enum variant
    public DynamicTypeAdapter(EnumTypeAdapterFactory instance, HashMap map) { this.kind = 0; this.type=instance; this.delegate = map; this.gson = "TypeAdapter<?>"; }

    // used by the runtime type variant
    public DynamicTypeAdapter(Gson gson, TypeAdapter delegate, Type type) {
        this.kind = 1;
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final Object read(JsonReader reader) throws IOException {
        int visitId = this.kind;
        Object delegateValue = this.delegate;
        switch (visitId) {
        case 0:
           Object result;

           // A JSON null token reads as null without any map lookup.
           if (reader.peek() == JsonToken.NULL) {
               reader.nextNull();
               result = null;
           } else {
               String value = reader.nextString();
               // A name that is not in the map yields null rather than an error.
               result = ((Map) delegateValue).get(Iterables.getLast(Splitter.on('.').split(value)));
               Objects.toString(result);
           }

           return result;

        default:
           // Reading always goes to the wrapped adapter. The value's runtime type only matters
           // when writing.
           return ((TypeAdapter)delegateValue).read(reader);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        int visitId = this.kind;
        Object typeValue = this.type;
        switch (visitId) {
        case 0:
            if ( value == null) {
                writer.nullValue();
            } else {
                // Uses the same serializedName that built the factory's map keys.
                writer.value(EnumTypeAdapterFactory.serializedName(value));
            }

           return;
        default:
            TypeAdapter chosen = (TypeAdapter)this.delegate;
            Type declaredType = (Type)typeValue;
            Type runtimeType = declaredType;
            // Only Object, type variables and plain classes switch to the value's class.
            // Parameterized types keep the declared adapter, and a null value never switches.
            // Example: a String held in a field declared as Object is written by the String
            // adapter.
            if (value != null && (declaredType == Object.class || declaredType instanceof TypeVariable || declaredType instanceof Class)) {
                runtimeType = value.getClass();
            }

            if (runtimeType != declaredType) {
                TypeAdapter runtimeAdapter = ((Gson)this.gson).getAdapter(TypeToken.get(runtimeType));
                // a reflective runtime adapter only wins over a delegate that is reflective too
                if (!(runtimeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) || chosen instanceof ReflectiveTypeAdapterFactory.Adapter) {
                    chosen = runtimeAdapter;
                }
            }

            chosen.write(writer, value);
        }

    }
}
