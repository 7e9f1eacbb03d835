package app.proto;

import com.google.protobuf.b_2;
import com.google.protobuf.c_2;
import com.google.protobuf.d0_2;
import com.google.protobuf.e0_2;
import com.google.protobuf.f0_2;
import com.google.protobuf.f1_2;
import com.google.protobuf.j0_2;
import com.google.protobuf.m1_2;
import com.google.protobuf.q1_2;
import com.google.protobuf.r1_2;
import java.util.List;

public final class ProviderMetadata extends f0_2
        implements f1_2 {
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
    private j0_2 codeChallengeMethodsSupported_;
    private j0_2 grantTypesSupported_;
    private j0_2 idTokenSigningAlgValuesSupported_;
    private String jwksUri_ = "";
    private String authorizationEndpoint_ = "";
    private String issuer_ = "";
    private j0_2 responseModesSupported_;
    private j0_2 responseTypesSupported_;
    private String revocationEndpoint_ = "";
    private j0_2 scopesSupported_;
    private j0_2 subjectTypesSupported_;
    private String tokenEndpoint_ = "";
    private static final ProviderMetadata DEFAULT_INSTANCE = new ProviderMetadata();
    private static volatile m1_2 PARSER;

    static {
        // Register the default instance with the message base class.
        f0_2.t(ProviderMetadata.class, DEFAULT_INSTANCE);
    }

    public ProviderMetadata() {
        q1_2 emptyList = q1_2.d;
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
        j0_2 buffer = instance.responseTypesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.responseTypesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.responseTypesSupported_, values);
    }

    public static void addAllResponseModesSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.responseModesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.responseModesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.responseModesSupported_, values);
    }

    public static void addAllGrantTypesSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.grantTypesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.grantTypesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.grantTypesSupported_, values);
    }

    public static void addAllSubjectTypesSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.subjectTypesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.subjectTypesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.subjectTypesSupported_, values);
    }

    public static void addAllIdTokenSigningAlgValuesSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.idTokenSigningAlgValuesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.idTokenSigningAlgValuesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.idTokenSigningAlgValuesSupported_, values);
    }

    public static void addAllScopesSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.scopesSupported_;
        if (!((c_2) buffer).a_3) {
            instance.scopesSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.scopesSupported_, values);
    }

    public static void addAllCodeChallengeMethodsSupported(ProviderMetadata instance, List values) {
        j0_2 buffer = instance.codeChallengeMethodsSupported_;
        if (!((c_2) buffer).a_3) {
            instance.codeChallengeMethodsSupported_ = f0_2.p(buffer);
        }
        b_2.b(instance.codeChallengeMethodsSupported_, values);
    }

    @Override
    public final Object i(e0_2 method) {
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
                m1_2 parser = PARSER;
                if (parser == null) {
                    Class lock = ProviderMetadata.class;
                    synchronized (lock) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new d0_2(DEFAULT_INSTANCE);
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
                        "",
                        "responseTypesSupported_",
                        "responseModesSupported_",
                        "grantTypesSupported_",
                        "subjectTypesSupported_",
                        "idTokenSigningAlgValuesSupported_",
                        "scopesSupported_",
                        "codeChallengeMethodsSupported_",
                };
        return new r1_2(DEFAULT_INSTANCE, "", fieldNames);
    }

    public static ListInfoBuilder newBuilder() {
        return (ListInfoBuilder) DEFAULT_INSTANCE.h();
    }

    public static ProviderMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getAuthorizationEndpoint() {
        return this.authorizationEndpoint_;
    }

    public final j0_2 getCodeChallengeMethodsSupported() {
        return this.codeChallengeMethodsSupported_;
    }

    public final j0_2 getGrantTypesSupported() {
        return this.grantTypesSupported_;
    }

    public final j0_2 getIdTokenSigningAlgValuesSupported() {
        return this.idTokenSigningAlgValuesSupported_;
    }

    public final String getIssuer() {
        return this.issuer_;
    }

    public final String getJwksUri() {
        return this.jwksUri_;
    }

    public final j0_2 getResponseModesSupported() {
        return this.responseModesSupported_;
    }

    public final j0_2 getResponseTypesSupported() {
        return this.responseTypesSupported_;
    }

    public final String getRevocationEndpoint() {
        return this.revocationEndpoint_;
    }

    public final j0_2 getScopesSupported() {
        return this.scopesSupported_;
    }

    public final j0_2 getSubjectTypesSupported() {
        return this.subjectTypesSupported_;
    }

    public final String getTokenEndpoint() {
        return this.tokenEndpoint_;
    }
}
