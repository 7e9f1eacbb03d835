/*
 * Reads a JSON reviews array into the product builder as Supplementary entries typed "Review",
 * with text from the required review field and source from the optional source field.
 */
package app.geofence;

import app.loader.JsonParser;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.Supplementary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewsParser extends JsonParser<JSONArray> {

    public final ProductDetail.ProductDetailBuilder builder;

    public ReviewsParser(ProductDetail.ProductDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void parse() throws JSONException {
        Supplementary supplementary;
        final int length = source.length();
        for (int i = 0; i < length;  i++) {
            supplementary = new Supplementary();
            JSONObject jsonSupplementary = source.getJSONObject(i);
            supplementary.setType("Review");
            // A missing review field throws JSONException and stops the remaining entries.
            supplementary.setInformation(jsonSupplementary.getString("review"));
            if (jsonSupplementary.has("source")) {
                supplementary.setSource(jsonSupplementary.getString("source"));
            } else {
                supplementary.setSource("");
            }

            // Reviews go through the same builder.supplementary call as supplementaries, told
            // apart only by type.
            this.builder.supplementary(supplementary);
        }
    }
}
