/*
 * Converts one ProductAvailability into an Availability entity. The optional date becomes epoch
 * milliseconds, and the message text is looked up as an availability type. The message-to-type
 * index is built on first use and stored on the owner loader's RemoteDataSource, so later calls
 * through any loader sharing that instance reuse it. Building happens under a lock on that api
 * object, with a re-check inside, so a caller that waited on the lock does not rebuild the index.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import app.loan.model2.ProductAvailability;

import java.util.ArrayList;
import java.util.Iterator;

public final class AvailabilityFunction implements Function {

    public final UnavailabilitiesLoader owner;

    public AvailabilityFunction(@NonNull final UnavailabilitiesLoader owner) {
        this.owner = owner;
    }

    @NonNull
    @Override
    public Object apply(@NonNull final Object o) {
        final ProductAvailability input = (ProductAvailability) o;
        final String productId = input.productId;
        final Long availableOnMillis;
        // A null date gives a null millis value instead of failing, so the Availability carries no
        // date.
        if (input.availableOn != null) {
            availableOnMillis = input.availableOn.getMillis();
        } else {
            availableOnMillis = null;
        }
        final RemoteDataSource api = owner.api;
        final String unavailMsg = input.unavailMsg;
        // Lazily index all availability types by their custom text key.
        if (api.unavailabilityTypes == null) {
            synchronized (api) {
                if (api.unavailabilityTypes == null) {
                    ArrayList types = Lists.newArrayList(Availability.AvailabilityType.values());
                    Iterator iterator = types.iterator();
                    ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(types.size());
                    while (iterator.hasNext()) {
                        Availability.AvailabilityType type = (Availability.AvailabilityType) iterator.next();
                        String customTextKey = type.customTextKey;
                        // ImmutableMap rejects null keys, so types without a custom text key are
                        // indexed under the empty string. The lookup below also uses the empty
                        // string for a null message, so such a message maps to whichever type was
                        // stored there.
                        if (customTextKey == null) {
                            customTextKey = "";
                        }
                        builder.put(customTextKey, type);
                    }
                    ImmutableMap index;
                    try {
                        index = builder.build();
                    } catch (IllegalArgumentException e) {
                        throw new IllegalArgumentException(e.getMessage() + ". To index multiple values under a key, use Multimaps.index.");
                    }
                    api.unavailabilityTypes = index;
                }
            }
        }
        // A message matching no key yields a null type, because ImmutableMap.get returns null for
        // absent keys.
        final Availability.AvailabilityType availabilityType = (Availability.AvailabilityType) api.unavailabilityTypes.get(unavailMsg == null ? "" : unavailMsg);
        return new Availability(productId, availableOnMillis, availabilityType);
    }
}
