package app.epub.location;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import com.typesafe.config.impl.f1_2;

/**
 * Entries of AvailabilityType, built once when this class loads.
 */
public abstract class AvailabilityTypes {
   public static final kotlin.enums.b_2 availabilityTypes;

   static {
      availabilityTypes = f1_2.G(Availability.AvailabilityType.values());
   }
}
