/*
 * Turns each object of a JSON awards array into an Award and adds it to the shared product
 * builder, in array order.
 */
package app.geofence;

import app.loader.JsonParser;
import com.calvano.digital.library.mobile.android.entity.model.Award;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AwardsParser extends JsonParser<JSONArray> {

    public final ProductDetail.ProductDetailBuilder builder;

    public AwardsParser(ProductDetail.ProductDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void parse() throws JSONException {
        Award award;
        JSONObject awardObject;
        final int length = source.length();
        for (int i = 0; i < length;  i++) {
            awardObject = source.getJSONObject(i);
            award = new Award();
            // year, position and name are required; a missing or mistyped one throws JSONException
            // and stops the rest of the array.
            award.setYear(awardObject.getInt("year"));
            award.setPosition(awardObject.getString("position"));
            award.setName(awardObject.getString("name"));
            // category is optional and stays unset when absent.
            if (awardObject.has("category")) {
                award.setCategory(awardObject.getString("category"));
            }

            this.builder.award(award);
        }
    }
}
