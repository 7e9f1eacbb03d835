/*
 * Stateless appearance kind for the tiled paper drawable; every instance equals every other and
 * hashes to that drawable's resource id.
 */
package app.reader.settings;

import com.bravato.BorrowBoxLibrary.R;

public final class PaperBackgroundResource extends AppearanceResource {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof PaperBackgroundResource;
    }

    @Override
    public final int hashCode() {
        // A constant hash keeps all instances, which are always equal, hashing alike.
        return R.drawable.paper_background_tiled;
    }

    @Override
    public final String toString() {
        return "DrawableResource(res=2131231465)";
    }
}
