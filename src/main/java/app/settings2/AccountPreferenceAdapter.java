/*
 * Preference list adapter for the account screen that strips icon spacing from each preference
 * whose hierarchy changes.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceScreen;

import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;

public final class AccountPreferenceAdapter extends PreferenceGroupAdapter {
   public final AccountFragment fragment;

   public AccountPreferenceAdapter(PreferenceScreen screen, AccountFragment fragment) {
      super(screen);
      this.fragment = fragment;
   }

   @Override
   public final void onPreferenceHierarchyChange(Preference preference) {
      Intrinsics.checkNotNullParameter(preference, "preference");
      // Fails fast with NullPointerException when no fragment was given, although the
      // removeIconSpace call is static and needs no instance.
      this.fragment.getClass();
      AccountFragment.removeIconSpace(preference);
      super.onPreferenceHierarchyChange(preference);
   }
}
