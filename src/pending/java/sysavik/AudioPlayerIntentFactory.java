package sysavik;

import android.content.Context;
import android.content.Intent;

import androidx.room.TypeConverter;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.player.AudioPlayerActivity;
import com.calvano.digital.library.mobile.android.player.data.AudioPlayerProductDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

/**
 * R8-merged app class: the Room type converters of the database (lists stored as one JSON text
 * column) and the factory of the audio player's intents.
 */
public final class AudioPlayerIntentFactory {
    private static final Gson gson = new Gson();

    public final int kind;

    public AudioPlayerIntentFactory(int kind) {
        this.kind = kind;
    }

    /**
     * A list column as JSON text, e.g. ["a","b"].
     */
    @TypeConverter
    public final String toJson(List<?> list) {
        return gson.toJson(list);
    }

    /**
     * The list stored by toJson; null or empty text gives an empty list.
     */
    @TypeConverter
    public static List<String> toList(String json) {
        if (json == null || json.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> list = gson.fromJson(json, new TypeToken<List<String>>() {}.getType());
        return list != null ? list : Collections.<String>emptyList();
    }

    /**
     * The product ids of a stored page, written by toJson.
     */
    public static List<String> splitProductIds(String json) {
        return toList(json);
    }

    /**
     * Opens the audio player for a loan whose product is at hand.
     */
    public static Intent createAudioPlayerIntent(Context context, String loanId, ProductShort_OLD productShort,
            AudioPlayerProductDetail productDetail) {
        return AudioPlayerActivity.instantiate(context, loanId, productShort, productDetail);
    }
}
