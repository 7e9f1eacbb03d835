package app.loader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one field of a JSON object. Subclasses read the field's value from source in parse().
 *
 * @param <T> JSON type of the field, for example JSONArray
 */
public abstract class JsonParser<T> {
    public T source;

    public abstract void parse() throws JSONException;

    /**
     * Parses the field when the object has it; a missing field is skipped.
     */
    @SuppressWarnings("unchecked")
    public final void parseField(JSONObject json, String name) throws JSONException {
        if (json.has(name)) {
            this.source = (T) json.get(name);
            parse();
        }
    }
}
