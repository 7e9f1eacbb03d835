/*
 * Links each overlay icon kind to a drawable resource id; NoIcon carries 0 and is hidden by the
 * view holder rather than loaded.
 */
package app.overlay;

import com.bravato.BorrowBoxLibrary.R;

public enum OverlayIconType {
    FeatherIcon(R.drawable.performer_type_icon_author),
    MicrophoneIcon(R.drawable.performer_type_icon_narrator),
    NoIcon(0);
    private final int resourceId;

    private OverlayIconType(int resourceId) {
        this.resourceId = resourceId;
    }

    public final int getResourceId() {
        return this.resourceId;
    }
}
