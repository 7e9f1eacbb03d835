/*
 * Immutable pair of a button label, which may be null, and a required ActionType2.
 */
package app.catalog2;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewActionData {

    public final String label;

    public final ActionType2 action;

    public PreviewActionData(String label, ActionType2 action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.label = label;
        this.action = action;
    }

}
