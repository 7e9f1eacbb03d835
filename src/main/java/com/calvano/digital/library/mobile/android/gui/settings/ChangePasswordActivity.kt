/*
 * Lets the user change their password. The screen's views are found one by one and passed to
 * SliderImageItemBinding, and the casts in onCreate take them back out. The change button starts
 * disabled, and every field gets a FieldTextWatcher. A click with a mismatched repetition runs
 * ChangePasswordFailureTask kind 0 at once. Otherwise, the click shows the loading dialog and runs
 * validateOldPassword in lifecycleScope.
 */
package com.calvano.digital.library.mobile.android.gui.settings

import android.os.Bundle
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import app.catalog.ResultDispatcher
import app.changepassword.ChangePasswordFailureTask
import app.changepassword.FieldTextWatcher
import app.changepassword.validateOldPassword
import app.dialog.LoadingDialog
import com.bravato.BorrowBoxLibrary.R
import com.bravato.BorrowBoxLibrary.databinding.SliderImageItemBinding
import com.calvano.digital.library.mobile.android.gui.common.ThemedActivity
import com.calvano.digital.library.mobile.android.gui.common.WhiteLabelToolbar
import kotlinx.coroutines.launch

/**
 * Changes the password of the signed-in user: the old password, the new one and its repetition.
 * The old one is checked against the stored login details before the change goes to the back end;
 * ResultDispatcher (kind 8) reports the outcome and closes the screen on success.
 */
class ChangePasswordActivity : ThemedActivity() {

    lateinit var binding: SliderImageItemBinding

    /**
     * Both repositories are created on first use, through ChangePasswordFailureTask instances used
     * as initializers.
     */
    val authRepository = lazy(ChangePasswordFailureTask(this, 1))
    val libraryInfoRepository = lazy(ChangePasswordFailureTask(this, 2))

    val taskCallback = ResultDispatcher(this, 8)

    /**
     * The dialog is created on the first click that gets past the match check.
     */
    val loadingDialog by lazy { LoadingDialog(this, R.string.pref_settings_account_changepassword) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        binding = SliderImageItemBinding(
            findViewById<RelativeLayout>(R.id.change_password_root),
            findViewById<WhiteLabelToolbar>(R.id.toolbar),
            findViewById<AppCompatButton>(R.id.change_password_button),
            findViewById<EditText>(R.id.new_password),
            findViewById<TextView>(R.id.new_password_label),
            findViewById<EditText>(R.id.old_password),
            findViewById<TextView>(R.id.old_password_label),
            findViewById<EditText>(R.id.confirm_password),
        )
        // Each cast must match the view that was passed in at that position above; a mismatch
        // throws ClassCastException.
        val toolbar = binding.titleTxt as WhiteLabelToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        val oldPassword = binding.loanStatusTxt as EditText
        val newPassword = binding.authorTxt as EditText
        val confirmPassword = binding.constraintLayout as EditText
        // Each field gets its own watcher instance.
        for (field in listOf(oldPassword, newPassword, confirmPassword)) {
            field.addTextChangedListener(FieldTextWatcher(this, 0))
        }
        val button = binding.rootView as AppCompatButton
        // Starts disabled; the button is enabled only if something outside this method changes it.
        button.isEnabled = false
        button.setOnClickListener {
            // Example: new "abc" and repetition "abd" lead to the failure task, with no dialog and
            // no request.
            val newText = newPassword.text.toString()
            // The repetition must match; otherwise the change is reported as failed at once.
            if (newText != confirmPassword.text.toString()) {
                ChangePasswordFailureTask(this, 0).invoke()
                return@setOnClickListener
            }
            loadingDialog.show()
            // The old password is checked inside this coroutine, not before it starts.
            lifecycleScope.launch { validateOldPassword(oldPassword.text.toString(), newText) }
        }
    }
}
