/*
 * Converts a JSON array of product records into a list of short product views. Each record is read
 * into a fresh ProductDetail builder: required scalar fields first, then optional blocks, several
 * handed to the genre, supplementary, award and review parsers that write into the same builder.
 * The builder is then built and its short form added to the result in input order. Any
 * JSONException aborts the whole list and reaches the caller unchecked.
 */
package app.geofence;

import com.calvano.digital.library.mobile.android.entity.model.Performer;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProductListParser {
    /**
     * Returns a raw ArrayList of ProductShort_OLD. The Gson element is turned back into text and
     * parsed again with org.json, so it must be a JSON array or the JSONArray constructor throws.
     */
    public static final ArrayList parseProductShorts(JsonElement jsonElement) {
        try {

            JSONArray jsonArray = new JSONArray(jsonElement.toString());
            ArrayList products = new ArrayList<>();

            final int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject loremJson = jsonArray.getJSONObject(i);
                ProductDetail.ProductDetailBuilder loremBuilder = new ProductDetail.ProductDetailBuilder();
                // These nine fields are required: a missing or mistyped one throws JSONException,
                // which ends parsing of every product, not just this one.
                loremBuilder.id(loremJson.getString("productId"))
                        .externalId(loremJson.getString("externalId"))
                        .masterId(loremJson.getString("masterId"))
                        .title(loremJson.getString("title"))
                        .releaseDate(loremJson.getLong("releaseDate"))
                        .type(ProductShort_OLD.SelleVex.from(loremJson.getString("selleVex")))
                        .format(loremJson.getString("format"))
                        .fiction(loremJson.getBoolean("fiction"))
                        .ageCategory(loremJson.getString("ageCategory"))
                        ;

                // genres, supplementaries and awards go through JsonParser subclasses bound to
                // this builder, each given the field name to read.
                GenresParser genresParser = new GenresParser(loremBuilder);
                genresParser.parseField(loremJson, "genres");

                // series is optional; once present its name is required, while number may be
                // absent and then no position is set.
                if (loremJson.has("series")) {
                    JSONObject seriesJson = loremJson.getJSONObject("series");
                    String seriesName = seriesJson.getString("name");
                    loremBuilder.seriesName(seriesName);
                    if (seriesJson.has("number")) {
                        int seriesNumber = seriesJson.getInt("number");
                        loremBuilder.positionInSeries(seriesNumber);
                    }
                }

                // Supplementaries are parsed here, before the reviews further down, and both feed
                // builder.supplementary.
                SupplementariesParser supplementariesParser = new SupplementariesParser(loremBuilder);
                supplementariesParser.parseField(loremJson, "supplementaries");

                if (loremJson.has("narrators")) {
                    JSONArray narrators = loremJson.getJSONArray("narrators");
                    final int narratorsLength = narrators.length();
                    // j counts up with z, so each narrator is passed with its index in the array.
                    int j = 0;
                    for (int z = 0; z < narratorsLength; z++) {
                        JSONObject narratorObject = narrators.getJSONObject(z);
                        Performer performer = new Performer();
                        performer.setId(narratorObject.getInt("performerId"));
                        performer.setName(narratorObject.getString("performerName"));
                        loremBuilder.narrator(performer, j);
                        j++;
                    }
                }

                if (loremJson.has("authors")) {
                    JSONArray authors = loremJson.getJSONArray("authors");
                    final int authorsLength = authors.length();
                    int j = 0;
                    for (int z = 0; z < authorsLength; z++) {
                        JSONObject authorObject = authors.getJSONObject(z);
                        Performer performer = new Performer();
                        performer.setId(authorObject.getInt("performerId"));
                        performer.setName(authorObject.getString("performerName"));
                        loremBuilder.author(performer, j);
                        j++;
                    }
                }

                if (loremJson.has("bestsellers")) {
                    JSONArray bestsellers = loremJson.getJSONArray("bestsellers");
                    final int bestsellersLength = bestsellers.length();
                    for (int j = 0; j < bestsellersLength; j++) {
                        loremBuilder.bestseller(bestsellers.getString(j));
                    }
                }

                AwardsParser awardsParser = new AwardsParser(loremBuilder);
                awardsParser.parseField(loremJson, "awards");

                if (loremJson.has("coverColor")) {
                    String coverColor = loremJson.getString("coverColor");
                    // The hex text is read as base 16, so "1A2B3C" gives 0x1A2B3C; a value above
                    // 7FFFFFFF makes parseInt throw NumberFormatException, which the JSONException
                    // handlers do not catch.
                    Integer color = Integer.parseInt(coverColor.toUpperCase(Locale.ROOT), 16);
                    // hex RGB value made fully opaque
                    loremBuilder.coverPlaceholderColor(-16777216 | color);
                }

                // availableOnDate is read only when unavailabilityType is present; on its own it
                // is ignored.
                if (loremJson.has("unavailabilityType")) {
                    loremBuilder.unavailability(loremJson.getString("unavailabilityType"));
                    if (loremJson.has("availableOnDate")) {
                        loremBuilder.availableOn(loremJson.getLong("availableOnDate"));
                    }
                }

                ReviewsParser reviewsParser = new ReviewsParser(loremBuilder);
                reviewsParser.parseField(loremJson, "reviews");

                // The remaining fields are each optional and set only when present.
                if (loremJson.has("latestAvailableIssueProductId")) {
                    loremBuilder.latestAvailableIssueProductId(loremJson.getString("latestAvailableIssueProductId"));
                }

                if (loremJson.has("rootProductId")) {
                    loremBuilder.rootProductId(loremJson.getString("rootProductId"));
                }

                if (loremJson.has("currentPeriodEnd")) {
                    loremBuilder.currentPeriodEnd(loremJson.getLong("currentPeriodEnd"));
                }

                if (loremJson.has("releaseFrequency")) {
                    loremBuilder.releaseFrequency(loremJson.getString("releaseFrequency"));
                }

                if (loremJson.has("releaseCountPerCalendarYear")) {
                    loremBuilder.releaseCountPerCalendarYear(loremJson.getInt("releaseCountPerCalendarYear"));
                }

                if (loremJson.has("restrictions")) {
                    // Entries are joined with "|", so ["A","B"] becomes "A|B" and an empty array
                    // becomes an empty string.
                    try {
                        JSONArray jsonArray2 = loremJson.getJSONArray("restrictions");
                        ArrayList restrictions = new ArrayList();
                        final int restrictionsLength = jsonArray2.length();
                        for (int j = 0; j < restrictionsLength; j++) {
                            restrictions.add(jsonArray2.getString(j));
                        }

                        String resList = String.join("|", restrictions);
                        loremBuilder.restrictions(resList);
                    } catch (JSONException e) {
                        // A JSONException inside this block, for example when restrictions is not
                        // an array, yields "PERMANENT_BLOCK" instead of failing the whole list.
                        loremBuilder.restrictions("PERMANENT_BLOCK");
                    }
                }

                // The full detail is built and only its short form is kept.
                ProductDetail lorem = loremBuilder.build();
                ProductShort_OLD loremShort = lorem.getProductShort();
                products.add(loremShort);
            }

            return products;
        } catch (JSONException e) {
            // rethrow never returns; the throw keyword only satisfies the compiler's flow check,
            // while the caught JSONException itself reaches the caller.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same exception object is thrown unchanged.
        throw (T) thrown;
    }
}
