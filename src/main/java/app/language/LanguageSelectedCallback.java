/*
 * Turns a language choice into a LanguageSwitchContinuation launched on the picker fragment's
 * lifecycle scope, which runs it only while the fragment is resumed.
 */
package app.language;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

public final class LanguageSelectedCallback implements LanguageSelectedListener {
  public final LanguagePickerFragment host;

  public LanguageSelectedCallback(LanguagePickerFragment host) {
    this.host = host;
  }

  @Override
  public final void onLanguageSelected(int languageIndex) {
    LanguagePickerFragment host = this.host;
    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(host);
    // The work stays suspended while the fragment is not resumed.
    lifecycleScope.launchWhenResumed(new LanguageSwitchContinuation(languageIndex, host));
  }
}
