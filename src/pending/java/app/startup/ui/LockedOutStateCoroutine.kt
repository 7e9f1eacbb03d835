/*
 * Configures the locked-out screen's toolbar, message, containers and button placement for one
 * login error kind. It then marks the toolbar as an accessibility heading and shows the content
 * view for every kind. The binding is read first, and nothing changes when it is null. In the
 * book-URL case the child password fragment, if present, is refreshed through a posted runnable,
 * so its refresh runs later on the view's message queue rather than inside this update.
 */
package app.startup.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import android.view.View
import com.calvano.digital.library.mobile.android.startup.fragments.LockedOutFragment
import com.calvano.digital.library.mobile.android.startup.fragments.logininternal.LoginInternalPasswordFragment
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentLockedOutBinding
import app.login.LoginSsoFragment

// Updates the locked-out screen for the given login error.
internal class LockedOutStateCoroutine(
  private val fragment: LockedOutFragment,
  private val state: LoginErrorKind,
) {
  /**
   * Holds the password fragment and the locked-out fragment so that the refresh can run later from
   * a view's message queue.
   */
  class PasswordFragmentRunnable(
    private val passwordFragment: LoginInternalPasswordFragment,
    private val fragment: LockedOutFragment,
  ) : Runnable {
      override fun run() {
      passwordFragment.refreshLoginState(fragment)
    }
  }

  suspend fun invoke() {

            val binding = fragment.binding as FragmentLockedOutBinding? ?: return

    // Visibility of the password container in the states that depend on the child login fragment.
    val fragmentVisibility = if (fragment.childFragment is LoginInternalPasswordFragment) View.VISIBLE else View.GONE
    binding.apply {

    when (state) {
        LoginErrorKind.PIN_REQUIRED -> {
          toolbar.setTitle(R.string.lockedout_pin_heading)
          messageText.setText(R.string.lockedout_pin_message)
          messageText.visibility = View.VISIBLE
          secondaryContainer.visibility = View.VISIBLE
          // A vertical bias of 1 places the button container at the end of its vertical
          // constraints; each of the four view-setting states applies it.
          helpText.visibility = View.VISIBLE
          (binding.buttonContainer.layoutParams as ConstraintLayout.LayoutParams)
              .verticalBias = 1f
          passwordContainer.visibility = View.GONE
          ssoContainer.visibility = View.GONE
          internalLoginLockedOutContainer.visibility = View.VISIBLE
        }
        LoginErrorKind.UPDATE_CLIENT -> {
          toolbar.setTitle(R.string.lockedout_upclient_heading)
          messageText.setText(R.string.lockedout_upclient_message)
          messageText.visibility = View.VISIBLE
          secondaryContainer.visibility = View.VISIBLE
          helpText.visibility = View.VISIBLE
          (binding.buttonContainer.layoutParams as ConstraintLayout.LayoutParams)
              .verticalBias = 1f
          // The password container follows fragmentVisibility: it is shown only when the child is
          // the internal password fragment.
          passwordContainer.visibility = fragmentVisibility
          ssoContainer.visibility = View.GONE
          internalLoginLockedOutContainer.visibility = View.VISIBLE
        }
        LoginErrorKind.LOGIN_ONLY -> {
          toolbar.setTitle(R.string.lockedout_upclient_heading)
          // Keeps the update-client heading but hides the message text and the password container.
          messageText.visibility = View.GONE
          secondaryContainer.visibility = View.VISIBLE
          helpText.visibility = View.VISIBLE
          (binding.buttonContainer.layoutParams as ConstraintLayout.LayoutParams)
              .verticalBias = 1f
          passwordContainer.visibility = View.GONE
          ssoContainer.visibility = View.GONE
          internalLoginLockedOutContainer.visibility = View.VISIBLE
        }
        LoginErrorKind.BOOK_URL_ASSOCIATED -> {
          toolbar.setTitle(R.string.lockedout_bookurl_heading)
          messageText.setText(R.string.lockedout_bookurl_message)
          messageText.visibility = View.VISIBLE

          // Hide extra elements wrt other errors
          secondaryContainer.visibility = View.GONE
          helpText.visibility = View.GONE
          (binding.buttonContainer.layoutParams as ConstraintLayout.LayoutParams)
              .verticalBias = 1f
          passwordContainer.visibility = fragmentVisibility

          // Swaps the containers: SSO is shown and the internal locked-out container is hidden,
          // the reverse of the other three states.
          ssoContainer.visibility = View.VISIBLE
              internalLoginLockedOutContainer.visibility = View.GONE
              (fragment.childFragment as? LoginInternalPasswordFragment)?.let {
                  // Posting on the container defers the refresh until the queued runnable runs.
                  internalLoginLockedOutContainer.post(PasswordFragmentRunnable(it, fragment))
          }
        }
        LoginErrorKind.GENERIC_LOGIN_ERROR -> {
          // Leaves the binding's views to the fragment's own locked-out handling; only the common
          // steps below apply.
          fragment.showLockedOutState()
        }
        else -> {}
      }
      // Reached for every kind, including kinds that fall into the empty else.
      ViewCompat.setAccessibilityHeading(toolbar, true)
      contentView.visibility = View.VISIBLE
    }
  }
}
