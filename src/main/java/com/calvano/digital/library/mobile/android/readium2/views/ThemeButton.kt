/*
 * Draws one reader-theme choice as a card with a colored or textured swatch, a title and a check
 * mark, and picks its look once at construction from a theme given by a styled XML attribute.
 * Tapping the swatch calls check, which scales and raises this card and fades in its check mark.
 * It also resets every checked ThemeButton sibling in the same parent to the unchecked look. Each
 * changed sibling's selectedCallback fires with UNCHECKED before this button's callback fires with
 * CHECKED, so listeners can track a single selection across the group.
 */
package com.calvano.digital.library.mobile.android.readium2.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.navigation3.CheckState
import app.navigation3.ReaderTheme
import app.startup2.ConnectivityChecker
import com.bravato.BorrowBoxLibrary.AttrIds
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.Reader2ThemeButtonBinding
import com.google.android.material.card.MaterialCardView

class ThemeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Assigning state directly changes no visuals; only check and its sibling reset animate the
     * card.
     */
    var state: CheckState = CheckState.UNCHECKED
    private var binding: Reader2ThemeButtonBinding
    var selectedCallback: ((ThemeButton, CheckState, ReaderTheme) -> Unit)? = null

    var theme: ReaderTheme = ReaderTheme.ORIGINAL
    val cardView: MaterialCardView
        get() {
            return binding.cardView as MaterialCardView
        }

    init {
        // 3dp in pixels: at density 2.0 this gives 6px on each side.
        val padding = (3 * context.resources.displayMetrics.density).toInt()
        val view = LayoutInflater.from(context).inflate(R.layout.reader2_theme_button, this, false)

        // add view to view group
        this.addView(view)
        binding = Reader2ThemeButtonBinding.bind(view)

        this.setPadding(padding, padding, padding, padding)
        // Attribute index 0 is read as an ordinal into ReaderTheme.entries. When it is absent,
        // theme stays ORIGINAL; an int outside the entries range throws.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                AttrIds.themeButtonAttrs,
                0, 0)
        if (typedArray.hasValue(0))
            theme = ReaderTheme.entries[typedArray.getInt(0, 0)]
        typedArray.recycle()
        // 0.9 is the unchecked scale; check animates between it and 1.1.
        binding.cardView.scaleX = 0.9.toFloat()
        binding.cardView.scaleY = 0.9.toFloat()

        // Only the image view is clickable, focusable and exposed to accessibility, so taps and
        // screen readers go through it alone. Its description is copied from the title after the
        // when.
        binding.cardView.isClickable = false
        binding.cardView.isFocusable = false
        binding.cardView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        binding.imageView.setOnClickListener(this)
        binding.imageView.isClickable = true
        binding.imageView.isFocusable = true
        binding.imageView.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES

        binding.title.isClickable = false
        binding.title.isFocusable = false
        binding.title.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO

        // Runs only once, so changing theme later alters the value passed to callbacks but not the
        // swatch or the title.
        when (theme) {
            ReaderTheme.ORIGINAL -> {
                val bgColor = ConnectivityChecker.resolveColor(context, R.attr.app_reader_background_light)
                binding.imageView.background = ColorDrawable(bgColor)
                binding.imageView.backgroundTintList = ColorStateList.valueOf(bgColor)
                binding.title.text = context.getText(R.string.reader2_theme_original)
            }

            ReaderTheme.PAPER -> {
                binding.imageView.background = ContextCompat.getDrawable(context, R.drawable.reader_controller_paper)
                binding.imageView.backgroundTintList = null
                binding.title.text = context.getText(R.string.reader2_theme_paper)
            }

            ReaderTheme.SEPIA -> {
                val bgColor = ConnectivityChecker.resolveColor(context, R.attr.app_reader_background_sepia)
                binding.imageView.background = ColorDrawable(bgColor)
                binding.imageView.backgroundTintList = ColorStateList.valueOf(bgColor)
                binding.title.text = context.getText(R.string.reader2_theme_sepia)
            }

            ReaderTheme.NIGHT -> {
                val bgColor = ConnectivityChecker.resolveColor(context, R.attr.app_reader_background_dark)
                binding.imageView.background = ColorDrawable(bgColor)
                binding.imageView.backgroundTintList = ColorStateList.valueOf(bgColor)
                binding.title.text = context.getText(R.string.reader2_theme_night)
            }

        }

        binding.imageView.contentDescription = binding.title.text
    }

    override fun onClick(it: View?) {
        // Clicking an already checked button does nothing, so a selection cannot be cleared by
        // tapping it again.
        if (state == CheckState.UNCHECKED) {
            check()
        }
    }

    fun check() {
        if (state == CheckState.CHECKED) return
        state = CheckState.CHECKED

        binding.cardView.animation?.cancel()
        binding.cardView.animate()
                .setInterpolator(FastOutSlowInInterpolator())
                .translationZ(16f)
                .scaleX(1.1f)
                .scaleY(1.1f)

        binding.checkView.animation?.cancel()
        binding.checkView.animate()
                .alpha(1.0f)

        // deselect views
        for (child in (parent as ViewGroup).children) {
            if (child is ThemeButton && child != this) {
                // Already unchecked siblings are skipped, so their callbacks are not invoked.
                if (child.state == CheckState.UNCHECKED) continue

                child.state = CheckState.UNCHECKED

                child.binding.cardView.animation?.cancel()
                child.binding.cardView.animate()
                        .setInterpolator(FastOutSlowInInterpolator())
                        .translationZ(2f)
                        .scaleX(0.9f)
                        .scaleY(0.9f)

                child.binding.checkView.animation?.cancel()
                child.binding.checkView.animate()
                        .alpha(0.0f)

                child.selectedCallback?.invoke(child, child.state, child.theme)
            }
        }

        selectedCallback?.invoke(this@ThemeButton, state, theme)
    }

}
