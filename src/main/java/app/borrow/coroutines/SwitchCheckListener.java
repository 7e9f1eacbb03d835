/*
 * On every toggle, posts the switch's new checked state as an AvailabilityFilterChangedEvent on
 * EventBus's default bus; the button argument itself is ignored.
 */
package app.borrow.coroutines;

import android.widget.CompoundButton;

import com.calvano.digital.library.mobile.android.gui.common.AvailabilityFilterChangedEvent;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new AvailabilityFilterChangedEvent(isChecked));
    }
}
