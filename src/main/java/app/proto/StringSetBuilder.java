/*
 * Builder for CustomizationInfo that edits three maps and five strings on its working copy. It
 * calls copyOnWrite before each change, then the message's static setter or mutable map accessor.
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;
import java.util.HashMap;
import java.util.Map;

public final class StringSetBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<CustomizationInfo, StringSetBuilder> {
    public StringSetBuilder(CustomizationInfo defaultInstance) {
        super(defaultInstance);
    }

    /**
     * First map is colors, second supportedLoanFormats, third texts; clearing empties only the map
     * named.
     */
    public final void clearFirstMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableColors(this.instance).clear();
    }

    public final void clearSecondMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableSupportedLoanFormats(this.instance).clear();
    }

    public final void clearThirdMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableTexts(this.instance).clear();
    }

    public final void putAllFirstMap(HashMap map) {
        this.copyOnWrite();
        // putAll overwrites values for keys already present and keeps the other existing entries.
        CustomizationInfo.mutableColors(this.instance).putAll(map);
    }

    public final void putAllThirdMap(Map map) {
        this.copyOnWrite();
        CustomizationInfo.mutableTexts(this.instance).putAll(map);
    }

    public final void putSecondMapKey(String key) {
        // A null key fails here, before any copy is made.
        key.getClass();
        this.copyOnWrite();
        // Every key maps to TRUE, so the map works as a set: putting the same key twice leaves one
        // entry.
        CustomizationInfo.mutableSupportedLoanFormats(this.instance).put(key, Boolean.TRUE);
    }

    /**
     * Strings map as follows: first to bannerUrl, second to friendlyLink, third to logoUrl, fourth
     * to preferredLanguage, fifth to timeZone.
     */
    public final void setFifthString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setTimeZone(this.instance, value);
    }

    public final void setFirstString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setBannerUrl(this.instance, value);
    }

    public final void setFourthString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setPreferredLanguage(this.instance, value);
    }

    public final void setSecondString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setFriendlyLink(this.instance, value);
    }

    public final void setThirdString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setLogoUrl(this.instance, value);
    }
}
