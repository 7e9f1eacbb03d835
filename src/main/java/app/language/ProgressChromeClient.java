/*
 * Mirrors a web view's load progress onto a fragment's progress bar and hides the bar once loading
 * reaches 100. The type given at construction picks the fragment: 0 means a LanguagePickerFragment
 * whose binding holds the bar, and any other value means an ExternalResourceFragment whose root
 * view holds it.
 */
package app.language;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.content.ExternalResourceFragment;

import com.bravato.BorrowBoxLibrary.R;
import com.bravato.BorrowBoxLibrary.databinding.LanguagePickerFragmentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ProgressChromeClient extends WebChromeClient {
  public final int type;
  public final Fragment fragment;

  public ProgressChromeClient(Fragment host, int type) {
    super();
    this.type = type;
    this.fragment = host;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    switch (this.type) {
      case 0:
        {
          super.onProgressChanged(view, newProgress);
          LanguagePickerFragment host = (LanguagePickerFragment) this.fragment;
          LanguagePickerFragmentBinding binding = host.binding;
          Intrinsics.checkNotNull(binding);
          ProgressBar progressBar = binding.progressBar;
          progressBar.setProgress(newProgress);
          // Tests the value read back from the bar, which the bar clamps to its range; nothing
          // here shows the bar again.
          if (progressBar.getProgress() == 100) {
            progressBar.setVisibility(View.INVISIBLE);
          }
          break;
        }
      default:
        {
          super.onProgressChanged(view, newProgress);
          ExternalResourceFragment host_ = (ExternalResourceFragment) this.fragment;
          View root = host_.root;
          // A root that was never set raises Kotlin's uninitialized-property exception rather than
          // a plain NullPointerException.
          if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("root");
            throw null;
          } else {
            ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.externalLinkProgressBar);
            progressBar.setProgress(newProgress);
            if (progressBar.getProgress() == 100) {
              progressBar.setVisibility(View.INVISIBLE);
            }
          }
        }
    }
  }
}
