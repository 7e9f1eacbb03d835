/*
 * Holds the Availability.AvailabilityType constants as a Kotlin EnumEntries list, built once when
 * the class loads.
 */
package app.epub.location;

import com.calvano.digital.library.mobile.android.entity.model.Availability;
import kotlin.enums.EnumEntriesKt;

public abstract class AvailabilityTypes {
   public static final kotlin.enums.EnumEntries availabilityTypes;

   static {
      availabilityTypes = EnumEntriesKt.enumEntries(Availability.AvailabilityType.values());
   }
}
