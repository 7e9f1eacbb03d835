/*
 * Preference list adapter that calls ToolbarPreferenceFragment.setIconSpaceReservedRecursively on
 * each preference whose hierarchy changes, before the base adapter handles the change.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;


public final class SettingsPreferenceAdapter extends PreferenceGroupAdapter {
   public final ToolbarPreferenceFragment fragment;

   public SettingsPreferenceAdapter(PreferenceScreen screen, ToolbarPreferenceFragment fragment) {
      super(screen);
      this.fragment = fragment;
   }

   @Override
   public final void onPreferenceHierarchyChange(Preference preference) {
      Intrinsics.checkNotNullParameter(preference, "preference");
      // Fails fast when the fragment is null, even though the icon-space call is static.
      this.fragment.getClass();
      ToolbarPreferenceFragment.setIconSpaceReservedRecursively(preference);
      super.onPreferenceHierarchyChange(preference);
   }
}
