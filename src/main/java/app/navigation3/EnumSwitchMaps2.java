/*
 * Holds four ordinal-to-case tables built in a static initializer: for lifecycle events, page
 * sides, product formats and navigation tabs. Each array has one slot per constant of its enum.
 * Listed constants get 1, 2 in order and every other slot stays 0.
 */
package app.navigation3;

import androidx.lifecycle.Lifecycle;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;

import app.bookmarks.NavTab;

public abstract class EnumSwitchMaps2 {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;
    public static final int[] $SwitchMap$app$navigation3$PageSide;
    public static final int[] $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format;
    public static final int[] $SwitchMap$navigationlist$NavigationListType;

    static {
        int[] iArr = new int[Lifecycle.Event.values().length];
        try {
            // ON_RESUME maps to 1 and ON_STOP to 2. Every other lifecycle event reads 0.
            iArr[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[Lifecycle.Event.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = iArr;
        // Same contents as the table in PageSideSwitchMap: LEFT is 1, RIGHT is 2.
        int[] iArr2 = new int[PageSide.values().length];
        try {
            iArr2[PageSide.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr2[PageSide.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused4) {
        }
        $SwitchMap$app$navigation3$PageSide = iArr2;
        // Only the ePub format is mapped, so any other format reads 0 and falls to a switch's
        // default branch.
        int[] iArr3 = new int[ProductShort_OLD.Format.values().length];
        try {
            iArr3[ProductShort_OLD.Format.ePub.ordinal()] = 1;
        } catch (NoSuchFieldError unused5) {
        }
        $SwitchMap$com$calvano$digital$library$mobile$android$entity$model$ProductShort_OLD$Format = iArr3;
        // This table is indexed by NavTab ordinals. Only TOC maps to 1, so any other tab reads 0.
        int[] iArr4 = new int[NavTab.values().length];
        try {
            iArr4[NavTab.TOC.ordinal()] = 1;
        } catch (NoSuchFieldError unused6) {
        }
        $SwitchMap$navigationlist$NavigationListType = iArr4;
    }
}
