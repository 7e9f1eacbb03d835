package app.proto;

import java.util.List;

public final class ListInfoBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<ProviderMetadata, ListInfoBuilder> {
    public final void setTitle(String str) {
        copyOnWrite();
        ProviderMetadata.setAuthorizationEndpoint((ProviderMetadata) this.instance, str);
    }

    public final void setSubtitle(String str) {
        copyOnWrite();
        ProviderMetadata.setIssuer((ProviderMetadata) this.instance, str);
    }

    public final void setLabel(String str) {
        copyOnWrite();
        ProviderMetadata.setJwksUri((ProviderMetadata) this.instance, str);
    }

    public final void setDescription(String str) {
        copyOnWrite();
        ProviderMetadata.setRevocationEndpoint((ProviderMetadata) this.instance, str);
    }

    public final void setFooter(String str) {
        copyOnWrite();
        ProviderMetadata.setTokenEndpoint((ProviderMetadata) this.instance, str);
    }

    public final void setRequiredList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllCodeChallengeMethodsSupported((ProviderMetadata) this.instance, list);
    }

    public final void setOptionalList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllGrantTypesSupported((ProviderMetadata) this.instance, list);
    }

    public final void setBlockedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllIdTokenSigningAlgValuesSupported((ProviderMetadata) this.instance, list);
    }

    public final void setAllowedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllResponseModesSupported((ProviderMetadata) this.instance, list);
    }

    public final void setExcludedList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllResponseTypesSupported((ProviderMetadata) this.instance, list);
    }

    public final void setPreferredList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllScopesSupported((ProviderMetadata) this.instance, list);
    }

    public final void setHiddenList(List list) {
        copyOnWrite();
        ProviderMetadata.addAllSubjectTypesSupported((ProviderMetadata) this.instance, list);
    }

    public ListInfoBuilder(ProviderMetadata defaultInstance) {
        super(defaultInstance);
    }
}
