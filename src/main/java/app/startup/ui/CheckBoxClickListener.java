/*
 * Flips a checkbox each time a view is clicked, using the checkbox and an action code given at
 * construction. Both branches of the switch end the same way, so the chosen code does not change
 * the result.
 */
package app.startup.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final int action;
    public final CheckBox checkBox;

    public CheckBoxClickListener(CheckBox checkBox, int i) {
        this.action = i;
        this.checkBox = checkBox;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CompoundButton compoundButton;
        boolean isChecked;
        switch (this.action) {
            case 0:
                CheckBox checkBox = this.checkBox;
                Intrinsics.checkNotNullParameter(checkBox, "$completeRegistrationCheckboxLibrary");
                compoundButton = this.checkBox;
                isChecked = this.checkBox.isChecked();
                break;
            default:
                CheckBox checkBox2 = this.checkBox;
                Intrinsics.checkNotNullParameter(checkBox2, "$completeRegistrationCheckboxLibrary");
                compoundButton = this.checkBox;
                isChecked = this.checkBox.isChecked();
                break;
        }
        // The state is read before setChecked is called, so each click inverts it: a checked box
        // becomes unchecked and an unchecked one becomes checked.
        compoundButton.setChecked(!isChecked);
    }
}
