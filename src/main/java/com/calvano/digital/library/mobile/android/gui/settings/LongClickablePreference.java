/*
 * Preference that remembers the row view it was last bound to. At each bind it attaches
 * longClickListener to that view, if a listener is set.
 */
package com.calvano.digital.library.mobile.android.gui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class LongClickablePreference extends Preference {

    public View boundView;
    /**
     * Read only in onBindViewHolder, so a listener set after a bind takes effect at the next bind.
     * While it is null, any listener already on a recycled row view stays in place.
     */
    public View.OnLongClickListener longClickListener;

    public LongClickablePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LongClickablePreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LongClickablePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LongClickablePreference(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Overwritten on every bind. A recycled row view may later be bound to a different
        // preference while this field still refers to it.
        this.boundView = holder.itemView;

        if (longClickListener != null) {
            this.boundView.setOnLongClickListener(longClickListener);
        }
    }
}
