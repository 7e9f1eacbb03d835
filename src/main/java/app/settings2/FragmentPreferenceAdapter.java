/*
 * Preference list adapter for the settings screen that removes icon spacing from each preference
 * whose hierarchy changes, before the base adapter handles the change.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;


public final class FragmentPreferenceAdapter extends PreferenceGroupAdapter {
   public final SettingsFragment fragment;

   public FragmentPreferenceAdapter(PreferenceScreen screen, SettingsFragment fragment) {
      super(screen);
      this.fragment = fragment;
   }

   @Override
   public final void onPreferenceHierarchyChange(Preference preference) {
      Intrinsics.checkNotNullParameter(preference, "preference");
      // Dereferences the fragment so that a missing one fails here, even though removeIconSpace is
      // called statically.
      this.fragment.getClass();
      SettingsFragment.removeIconSpace(preference);
      super.onPreferenceHierarchyChange(preference);
   }
}
