/*
 * Describes the stores the app can be updated from. Each constant holds an installer package name,
 * an update URI prefix, and string resource ids for the update text and the button label.
 */
package app.store2;

import kotlin.enums.EnumEntriesKt;
import android.net.Uri;
import com.bravato.BorrowBoxLibrary.R;


public enum StoreSource {
    GOOGLE_PLAY("com.android.vending", "market://details?id=", R.string.UPDATE_ON_PLAY_STORE, R.string.GO_TO_PLAY_STORE),
    AMAZON_APP_SHOP("com.amazon.venezia", "http://www.amazon.com/gp/mas/dl/android?p=", R.string.UPDATE_ON_AMAZON, R.string.GO_TO_AMAZON);

    private final String INSTALLER_PACKAGE_NAME;
    private final String UPDATE_URI;
    private final int TEXT_STRING_ID;
    private final int BUTTON_STRING_ID;

    /**
     * getEntries returns this list, which holds both constants in declaration order.
     */
    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    StoreSource(String installerPackageName, String uri, int textStringId, int buttonStringId) {
        INSTALLER_PACKAGE_NAME = installerPackageName;
        UPDATE_URI = uri;
        TEXT_STRING_ID = textStringId;
        BUTTON_STRING_ID = buttonStringId;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getInstallerPackageName() {
        return INSTALLER_PACKAGE_NAME;
    }

    public final int getTextStringId() {
        return TEXT_STRING_ID;
    }

    public final int getButtonStringId() {
        return BUTTON_STRING_ID;
    }

    public final Uri buildUpdateUri(final String packageName) {
        return Uri.parse(UPDATE_URI + packageName);
    }
}
