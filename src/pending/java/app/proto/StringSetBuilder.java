package app.proto;

import com.google.protobuf.c0_2;
import com.google.protobuf.f0_2;
import java.util.HashMap;
import java.util.Map;

public final class StringSetBuilder extends c0_2 {
    public StringSetBuilder(f0_2 defaultInstance) {
        super(defaultInstance);
    }

    public final void clearFirstMap() {
        this.f();
        CustomizationInfo.mutableColors((CustomizationInfo) this.instance).clear();
    }

    public final void clearSecondMap() {
        this.f();
        CustomizationInfo.mutableSupportedLoanFormats((CustomizationInfo) this.instance).clear();
    }

    public final void clearThirdMap() {
        this.f();
        CustomizationInfo.mutableTexts((CustomizationInfo) this.instance).clear();
    }

    public final void putAllFirstMap(HashMap map) {
        this.f();
        CustomizationInfo.mutableColors((CustomizationInfo) this.instance).putAll(map);
    }

    public final void putAllThirdMap(Map map) {
        this.f();
        CustomizationInfo.mutableTexts((CustomizationInfo) this.instance).putAll(map);
    }

    public final void putSecondMapKey(String key) {
        key.getClass();
        this.f();
        CustomizationInfo.mutableSupportedLoanFormats((CustomizationInfo) this.instance).put(key, Boolean.TRUE);
    }

    public final void setFifthString(String value) {
        this.f();
        CustomizationInfo.setTimeZone((CustomizationInfo) this.instance, value);
    }

    public final void setFirstString(String value) {
        this.f();
        CustomizationInfo.setBannerUrl((CustomizationInfo) this.instance, value);
    }

    public final void setFourthString(String value) {
        this.f();
        CustomizationInfo.setPreferredLanguage((CustomizationInfo) this.instance, value);
    }

    public final void setSecondString(String value) {
        this.f();
        CustomizationInfo.setFriendlyLink((CustomizationInfo) this.instance, value);
    }

    public final void setThirdString(String value) {
        this.f();
        CustomizationInfo.setLogoUrl((CustomizationInfo) this.instance, value);
    }
}
