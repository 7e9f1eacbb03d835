/*
 * Click handler for two settings entries, chosen by kind. Kind 0 opens the account screen, and any
 * other kind starts a feedback mail.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import androidx.preference.Preference;

import com.calvano.digital.library.mobile.android.gui.settings.fragments.AccountFragment;

public final class AccountPreferenceListener implements Preference.OnPreferenceClickListener {
   public final int kind;
   public final SettingsFragment fragment;

   public AccountPreferenceListener(SettingsFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceClick(Preference preference) {
      switch(this.kind) {
      // Returning true tells the preference framework that the click was consumed.
      case 0:
         SettingsFragment settings = this.fragment;
         Intrinsics.checkNotNullParameter(settings, "this$0");
         Intrinsics.checkNotNullParameter(preference, "it");
         settings.openFragment(new AccountFragment());
         return true;
      default:
         SettingsFragment owner = this.fragment;
         Intrinsics.checkNotNullParameter(owner, "this$0");
         Intrinsics.checkNotNullParameter(preference, "it");
         // The feedback text comes from a string resource. It is sent with a context that must be
         // attached, since requireContext throws otherwise, and the third argument is passed as
         // null.
         String message = owner.getString(2132082932);
         Context context = owner.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
         app.mail.MailComposer.sendFeedback(context, message, null);
         return true;
      }
   }
}
