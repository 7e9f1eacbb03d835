/*
 * A Robolectric test fills the change-password form with a confirmation that differs from the new
 * password and checks how the screen refuses it. The button starts disabled and becomes enabled
 * once all three fields hold text. A click then shows a toast with the given string resource, and
 * the loading dialog is not showing.
 */
package com.calvano.digital.library.mobile.android.gui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.bravato.BorrowBoxLibrary.R;
import com.calvano.digital.library.mobile.android.BorrowBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Change password: the button waits for all three fields, and a repetition that differs from the
 * new password is refused on the spot, before anything goes to the back end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BorrowBoxApplication.class,
        instrumentedPackages = {"net.zetetic.database", "com.calvano.digital.library.mobile.android.BaseApplication"})
public class ChangePasswordActivityTest {

    @Test
    public void aRepetitionThatDiffersIsRefused() {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        Button button = activity.findViewById(R.id.change_password_button);
        // With all three fields empty the button is disabled.
        assertFalse(button.isEnabled());

        ((EditText) activity.findViewById(R.id.old_password)).setText("1234");
        ((EditText) activity.findViewById(R.id.new_password)).setText("5678");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("5679");
        // "5678" and "5679" differ only in the last digit, yet the button is enabled, so the match
        // is checked on click and not by the rule that enables the button.
        assertTrue(button.isEnabled());

        button.performClick();
        // Idling the main looper lets the toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(2132082953), ShadowToast.getTextOfLatestToast());
        // After the refusal the loading dialog is not showing.
        assertFalse(activity.getLoadingDialog().progressDialog.isShowing());
    }
}
