/*
 * Inflates the splash-screen layout and binds four required children by ID: the feedback button,
 * the library logo, the progress bar and the text. The view can optionally be attached to the
 * parent. If any required view is absent, it throws NullPointerException naming the first missing
 * ID.
 */
package app.startup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.FragmentSplashScreenBinding

object SplashScreenBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentSplashScreenBinding {
  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashScreenBinding {
    // The layout is inflated with attach set to false, and addView is done by hand. If
    // attachToParent is true and the parent is null, parent!! throws.
    val view = inflater.inflate(R.layout.fragment_splash_screen, parent, false)
    if (attachToParent) parent!!.addView(view)

    // resourceId always holds the ID currently being looked up, so after an early exit it names
    // the view that was missing.
    var resourceId = R.id.feedbackButton
    // Each failed lookup returns from run, not from invoke, and falls through to the throw. The
    // return inside the block leaves invoke with the finished binding.
    run {
      val feedbackButton = ViewBindings.findChildViewById<Button>(view, resourceId)
      if (feedbackButton == null) return@run
      resourceId = R.id.splashScreenLibraryLogo
      val splashScreenLibraryLogo = ViewBindings.findChildViewById<ImageView>(view, resourceId)
      if (splashScreenLibraryLogo == null) return@run
      resourceId = R.id.splashScreenProgressBar
      val splashScreenProgressBar = ViewBindings.findChildViewById<ProgressBar>(view, resourceId)
      if (splashScreenProgressBar == null) return@run
      resourceId = R.id.splashScreenText
      val splashScreenText = ViewBindings.findChildViewById<TextView>(view, resourceId)
      if (splashScreenText == null) return@run

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // is a different type.
      return FragmentSplashScreenBinding(
        view as ConstraintLayout,
        feedbackButton,
        splashScreenLibraryLogo,
        splashScreenProgressBar,
        splashScreenText
      )
    }
    // Reached only when one of the required child views is missing.
    val missingId: String = view.resources.getResourceName(resourceId)
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // view.
    throw NullPointerException("Missing required view with ID: $missingId")
  }
}
