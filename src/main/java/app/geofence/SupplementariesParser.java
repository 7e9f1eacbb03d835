/*
 * Reads a JSON supplementaries array into the product builder, one Supplementary per entry with
 * type and information taken from the entry, in array order.
 */
package app.geofence;

import app.loader.JsonParser;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.Supplementary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupplementariesParser extends JsonParser<JSONArray> {

    public final ProductDetail.ProductDetailBuilder builder;

    public SupplementariesParser(ProductDetail.ProductDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void parse() throws JSONException {
        Supplementary supplementary;
        final int length = source.length();
        for (int i = 0; i < length;  i++) {
            supplementary = new Supplementary();
            JSONObject jsonSupplementary = source.getJSONObject(i);
            // type and information are required; a missing one throws JSONException and stops the
            // remaining entries.
            supplementary.setType(jsonSupplementary.getString("type"));
            supplementary.setInformation(jsonSupplementary.getString("information"));
            // An absent source becomes an empty string, so every supplementary added here has a
            // non-null source.
            if (jsonSupplementary.has("source")) {
                supplementary.setSource(jsonSupplementary.getString("source"));
            } else {
                supplementary.setSource("");
            }

            this.builder.supplementary(supplementary);
        }
    }
}
