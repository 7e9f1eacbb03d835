/*
 * Reads a JSON genres array into the product builder. Each genre is added first, then each of its
 * subGenres is added paired with that same parent GenreInfo object. A missing name on any genre or
 * sub-genre throws JSONException and stops the remaining entries.
 */
package app.geofence;

import app.loader.JsonParser;
import com.calvano.digital.library.mobile.android.entity.model.GenreInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GenresParser extends JsonParser<JSONArray> {

    public final ProductDetail.ProductDetailBuilder builder;

    public GenresParser(ProductDetail.ProductDetailBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void parse() throws JSONException {
        GenreInfo genre;
        JSONObject genreObject;
        final int length = source.length();
        for (int i = 0; i < length;  i++) {
            genreObject = source.getJSONObject(i);
            String genreName = genreObject.getString("name");
            genre = new GenreInfo(genreName);
            this.builder.genre(genre);

            // subGenres is optional; a genre without it is added with no children.
            if (genreObject.has("subGenres")) {
                JSONArray subGenres = genreObject.getJSONArray("subGenres");
                final int subGenresLength = subGenres.length();
                for (int j = 0; j < subGenresLength;  j++) {
                    JSONObject subGenreObject = subGenres.getJSONObject(j);
                    String subGenreName = subGenreObject.getString("name");
                    GenreInfo subGenre = new GenreInfo(subGenreName);
                    // The genre instance added above goes with each sub-genre, so the builder
                    // receives the parent before any of its children.
                    this.builder.genre(genre, subGenre);
                }
            }
        }
    }
}
