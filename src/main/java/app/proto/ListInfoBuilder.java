/*
 * Builds ProviderMetadata messages. Each public setter first calls copyOnWrite, so the edit lands
 * on a private mutable copy instead of the shared default instance or an already built message. It
 * then passes its argument to one static ProviderMetadata method: String setters go to
 * single-value setters, and List setters go to addAll methods.
 */
package app.proto;

import java.util.List;

public final class ListInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ProviderMetadata, ListInfoBuilder> {
    public final void setTitle(String str) {
        copyOnWrite();
        ProviderMetadata.setAuthorizationEndpoint(this.instance, str);
    }

    public final void setSubtitle(String str) {
        copyOnWrite();
        ProviderMetadata.setIssuer(this.instance, str);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        ProviderMetadata.setJwksUri(this.instance, str);
    }

    public final void setDescription(String str) {
        copyOnWrite();
        ProviderMetadata.setRevocationEndpoint(this.instance, str);
    }

    public final void setFooter(String str) {
        copyOnWrite();
        ProviderMetadata.setTokenEndpoint(this.instance, str);
    }

    /**
     * Hands the whole list to addAllCodeChallengeMethodsSupported, not to a replacing setter. The
     * List methods below follow the same copyOnWrite-then-addAll steps, each targeting a different
     * field.
     */
    public final void setRequiredList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllCodeChallengeMethodsSupported(this.instance, list);
    }

    public final void setOptionalList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllGrantTypesSupported(this.instance, list);
    }

    public final void setBlockedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllIdTokenSigningAlgValuesSupported(this.instance, list);
    }

    public final void setAllowedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllResponseModesSupported(this.instance, list);
    }

    public final void setExcludedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllResponseTypesSupported(this.instance, list);
    }

    public final void setPreferredList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllScopesSupported(this.instance, list);
    }

    public final void setHiddenList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllSubjectTypesSupported(this.instance, list);
    }

    /**
     * The superclass starts from this default instance and copies it on the first write.
     */
    public ListInfoBuilder(ProviderMetadata defaultInstance) {
        super(defaultInstance);
    }
}
