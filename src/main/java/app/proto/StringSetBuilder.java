package app.proto;

import com.google.protobuf.GeneratedMessageLite.Builder;
import com.google.protobuf.GeneratedMessageLite;
import java.util.HashMap;
import java.util.Map;

public final class StringSetBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<CustomizationInfo, StringSetBuilder> {
    public StringSetBuilder(CustomizationInfo defaultInstance) {
        super(defaultInstance);
    }

    public final void clearFirstMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableColors((CustomizationInfo) this.instance).clear();
    }

    public final void clearSecondMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableSupportedLoanFormats((CustomizationInfo) this.instance).clear();
    }

    public final void clearThirdMap() {
        this.copyOnWrite();
        CustomizationInfo.mutableTexts((CustomizationInfo) this.instance).clear();
    }

    public final void putAllFirstMap(HashMap map) {
        this.copyOnWrite();
        CustomizationInfo.mutableColors((CustomizationInfo) this.instance).putAll(map);
    }

    public final void putAllThirdMap(Map map) {
        this.copyOnWrite();
        CustomizationInfo.mutableTexts((CustomizationInfo) this.instance).putAll(map);
    }

    public final void putSecondMapKey(String key) {
        key.getClass();
        this.copyOnWrite();
        CustomizationInfo.mutableSupportedLoanFormats((CustomizationInfo) this.instance).put(key, Boolean.TRUE);
    }

    public final void setFifthString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setTimeZone((CustomizationInfo) this.instance, value);
    }

    public final void setFirstString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setBannerUrl((CustomizationInfo) this.instance, value);
    }

    public final void setFourthString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setPreferredLanguage((CustomizationInfo) this.instance, value);
    }

    public final void setSecondString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setFriendlyLink((CustomizationInfo) this.instance, value);
    }

    public final void setThirdString(String value) {
        this.copyOnWrite();
        CustomizationInfo.setLogoUrl((CustomizationInfo) this.instance, value);
    }
}
