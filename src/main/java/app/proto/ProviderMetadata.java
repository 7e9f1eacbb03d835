package app.proto;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.Parser;
import java.util.List;

public final class ProviderMetadata extends com.google.protobuf.GeneratedMessageLite<ProviderMetadata, ListInfoBuilder>
        implements com.google.protobuf.MessageLiteOrBuilder {
    public static final int AUTHORIZATIONENDPOINT_FIELD_NUMBER = 2;
    public static final int CODECHALLENGEMETHODSSUPPORTED_FIELD_NUMBER = 12;
    public static final int GRANTTYPESSUPPORTED_FIELD_NUMBER = 8;
    public static final int IDTOKENSIGNINGALGVALUESSUPPORTED_FIELD_NUMBER = 10;
    public static final int ISSUER_FIELD_NUMBER = 1;
    public static final int JWKSURI_FIELD_NUMBER = 5;
    public static final int RESPONSEMODESSUPPORTED_FIELD_NUMBER = 7;
    public static final int RESPONSETYPESSUPPORTED_FIELD_NUMBER = 6;
    public static final int REVOCATIONENDPOINT_FIELD_NUMBER = 4;
    public static final int SCOPESSUPPORTED_FIELD_NUMBER = 11;
    public static final int SUBJECTTYPESSUPPORTED_FIELD_NUMBER = 9;
    public static final int TOKENENDPOINT_FIELD_NUMBER = 3;
    private com.google.protobuf.Internal.ProtobufList codeChallengeMethodsSupported_;
    private com.google.protobuf.Internal.ProtobufList grantTypesSupported_;
    private com.google.protobuf.Internal.ProtobufList idTokenSigningAlgValuesSupported_;
    private String jwksUri_ = "";
    private String authorizationEndpoint_ = "";
    private String issuer_ = "";
    private com.google.protobuf.Internal.ProtobufList responseModesSupported_;
    private com.google.protobuf.Internal.ProtobufList responseTypesSupported_;
    private String revocationEndpoint_ = "";
    private com.google.protobuf.Internal.ProtobufList scopesSupported_;
    private com.google.protobuf.Internal.ProtobufList subjectTypesSupported_;
    private String tokenEndpoint_ = "";
    private static final ProviderMetadata DEFAULT_INSTANCE = new ProviderMetadata();
    private static volatile com.google.protobuf.Parser PARSER;

    static {
        // Register the default instance with the message base class.
        registerDefaultInstance(ProviderMetadata.class, DEFAULT_INSTANCE);
    }

    public ProviderMetadata() {
        com.google.protobuf.Internal.ProtobufList emptyList = emptyProtobufList();
        this.responseTypesSupported_ = emptyList;
        this.responseModesSupported_ = emptyList;
        this.grantTypesSupported_ = emptyList;
        this.subjectTypesSupported_ = emptyList;
        this.idTokenSigningAlgValuesSupported_ = emptyList;
        this.scopesSupported_ = emptyList;
        this.codeChallengeMethodsSupported_ = emptyList;
    }


    public static void setIssuer(ProviderMetadata instance, String value) {
        value.getClass();
        instance.issuer_ = value;
    }

    public static void setAuthorizationEndpoint(ProviderMetadata instance, String value) {
        value.getClass();
        instance.authorizationEndpoint_ = value;
    }

    public static void setTokenEndpoint(ProviderMetadata instance, String value) {
        value.getClass();
        instance.tokenEndpoint_ = value;
    }

    public static void setRevocationEndpoint(ProviderMetadata instance, String value) {
        value.getClass();
        instance.revocationEndpoint_ = value;
    }

    public static void setJwksUri(ProviderMetadata instance, String value) {
        value.getClass();
        instance.jwksUri_ = value;
    }

    // Each addAll method makes the list mutable first if it is not already.
    public static void addAllResponseTypesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.responseTypesSupported_;
        if (!buffer.isModifiable()) {
            instance.responseTypesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.responseTypesSupported_);
    }

    public static void addAllResponseModesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.responseModesSupported_;
        if (!buffer.isModifiable()) {
            instance.responseModesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.responseModesSupported_);
    }

    public static void addAllGrantTypesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.grantTypesSupported_;
        if (!buffer.isModifiable()) {
            instance.grantTypesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.grantTypesSupported_);
    }

    public static void addAllSubjectTypesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.subjectTypesSupported_;
        if (!buffer.isModifiable()) {
            instance.subjectTypesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.subjectTypesSupported_);
    }

    public static void addAllIdTokenSigningAlgValuesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.idTokenSigningAlgValuesSupported_;
        if (!buffer.isModifiable()) {
            instance.idTokenSigningAlgValuesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.idTokenSigningAlgValuesSupported_);
    }

    public static void addAllScopesSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.scopesSupported_;
        if (!buffer.isModifiable()) {
            instance.scopesSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.scopesSupported_);
    }

    public static void addAllCodeChallengeMethodsSupported(ProviderMetadata instance, List values) {
        com.google.protobuf.Internal.ProtobufList buffer = instance.codeChallengeMethodsSupported_;
        if (!buffer.isModifiable()) {
            instance.codeChallengeMethodsSupported_ = mutableCopy(buffer);
        }
        com.google.protobuf.AbstractMessageLite.addAll(values, instance.codeChallengeMethodsSupported_);
    }

    @Override
    protected final Object dynamicMethod(com.google.protobuf.GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            default: {
                throw new UnsupportedOperationException();
            }
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                com.google.protobuf.Parser parser = PARSER;
                if (parser == null) {
                    Class lock = ProviderMetadata.class;
                    synchronized (lock) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            case NEW_BUILDER:
                return new ListInfoBuilder(DEFAULT_INSTANCE);
            case NEW_MUTABLE_INSTANCE:
                return new ProviderMetadata();
            case BUILD_MESSAGE_INFO:
                break;
        }
        Object[] fieldNames =
                new Object[]{
                        "issuer_",
                        "authorizationEndpoint_",
                        "tokenEndpoint_",
                        "revocationEndpoint_",
                        "jwksUri_",
                        "responseTypesSupported_",
                        "responseModesSupported_",
                        "grantTypesSupported_",
                        "subjectTypesSupported_",
                        "idTokenSigningAlgValuesSupported_",
                        "scopesSupported_",
                        "codeChallengeMethodsSupported_",
                };
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0007\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\u021a\u0007\u021a\b\u021a\t\u021a\n\u021a\u000b\u021a\f\u021a", fieldNames);
    }

    public static ListInfoBuilder newBuilder() {
        return (ListInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProviderMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getAuthorizationEndpoint() {
        return this.authorizationEndpoint_;
    }

    public final com.google.protobuf.Internal.ProtobufList getCodeChallengeMethodsSupported() {
        return this.codeChallengeMethodsSupported_;
    }

    public final com.google.protobuf.Internal.ProtobufList getGrantTypesSupported() {
        return this.grantTypesSupported_;
    }

    public final com.google.protobuf.Internal.ProtobufList getIdTokenSigningAlgValuesSupported() {
        return this.idTokenSigningAlgValuesSupported_;
    }

    public final String getIssuer() {
        return this.issuer_;
    }

    public final String getJwksUri() {
        return this.jwksUri_;
    }

    public final com.google.protobuf.Internal.ProtobufList getResponseModesSupported() {
        return this.responseModesSupported_;
    }

    public final com.google.protobuf.Internal.ProtobufList getResponseTypesSupported() {
        return this.responseTypesSupported_;
    }

    public final String getRevocationEndpoint() {
        return this.revocationEndpoint_;
    }

    public final com.google.protobuf.Internal.ProtobufList getScopesSupported() {
        return this.scopesSupported_;
    }

    public final com.google.protobuf.Internal.ProtobufList getSubjectTypesSupported() {
        return this.subjectTypesSupported_;
    }

    public final String getTokenEndpoint() {
        return this.tokenEndpoint_;
    }
}
