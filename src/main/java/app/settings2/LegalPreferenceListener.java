/*
 * Click handler that opens a LegalFragment for the document type it was built with.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import androidx.preference.Preference;

import com.calvano.digital.library.mobile.android.gui.settings.fragments.LegalFragment;

public final class LegalPreferenceListener implements Preference.OnPreferenceClickListener {
   public final SettingsFragment fragment;
   public final LegalDocumentType type;

   public LegalPreferenceListener(SettingsFragment fragment, LegalDocumentType type) {
      this.fragment = fragment;
      this.type = type;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      // The fragment and the type are checked for null before use, so a listener built with either
      // one missing throws on the first click.
      SettingsFragment settings = this.fragment;
      Intrinsics.checkNotNullParameter(settings, "this$0");
      LegalDocumentType documentType = this.type;
      Intrinsics.checkNotNullParameter(documentType, "$type");
      Intrinsics.checkNotNullParameter(preference, "it");
      settings.openFragment(new LegalFragment(documentType));
      // True marks the click as consumed.
      return true;
   }
}
