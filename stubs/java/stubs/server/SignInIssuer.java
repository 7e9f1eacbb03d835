package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a library's OpenID Connect sign-in issuer: discovery document, authorization
 * endpoint (a plain card-and-PIN form), token endpoint (authorization code with PKCE S256, and
 * refresh), revocation and the signing keys. ID tokens are RS256 JWTs signed with a key pair
 * made at start; access tokens are session tokens of the library service.
 */
final class SignInIssuer {
    static final String CLIENT_ID = "android-client";

    static final class Pending {
        String siteId, redirectUri, challenge, state, memberKey;
    }

    final LibraryState state;
    final KeyPair keys;
    final String keyId;
    final Map<String, Pending> requests = new HashMap<>();
    final Map<String, Pending> codes = new HashMap<>();

    SignInIssuer(LibraryState state) {
        this.state = state;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        keyId = "stub-" + state.newToken().substring(0, 8);
    }

    static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static String unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        int skip = bytes.length > 1 && bytes[0] == 0 ? 1 : 0;
        byte[] out = new byte[bytes.length - skip];
        System.arraycopy(bytes, skip, out, 0, out.length);
        return b64(out);
    }

    static LibraryState.ApiError oauthError(String error, String description) {
        return new LibraryState.ApiError(400, error, description);
    }

    JsonObject discovery(String issuer) {
        JsonObject o = new JsonObject();
        o.addProperty("issuer", issuer);
        o.addProperty("authorization_endpoint", issuer + "/authorize");
        o.addProperty("token_endpoint", issuer + "/token");
        o.addProperty("revocation_endpoint", issuer + "/revoke");
        o.addProperty("jwks_uri", issuer + "/jwks");
        o.add("response_types_supported", LibraryState.strings(java.util.List.of("code")));
        o.add("response_modes_supported", LibraryState.strings(java.util.List.of("query")));
        o.add("grant_types_supported", LibraryState.strings(java.util.List.of("authorization_code", "refresh_token")));
        o.add("subject_types_supported", LibraryState.strings(java.util.List.of("public")));
        o.add("id_token_signing_alg_values_supported", LibraryState.strings(java.util.List.of("RS256")));
        o.add("scopes_supported", LibraryState.strings(java.util.List.of("openid")));
        o.add("code_challenge_methods_supported", LibraryState.strings(java.util.List.of("S256")));
        return o;
    }

    JsonObject jwks() {
        RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
        JsonObject key = new JsonObject();
        key.addProperty("kty", "RSA");
        key.addProperty("use", "sig");
        key.addProperty("kid", keyId);
        key.addProperty("alg", "RS256");
        key.addProperty("n", unsigned(pub.getModulus()));
        key.addProperty("e", unsigned(pub.getPublicExponent()));
        JsonArray list = new JsonArray();
        list.add(key);
        JsonObject o = new JsonObject();
        o.add("keys", list);
        return o;
    }

    /** Starts an authorization; the caller redirects to the returned login page id. */
    synchronized String authorize(String siteId, Map<String, String> q) {
        if (!CLIENT_ID.equals(q.get("client_id")) || !"code".equals(q.get("response_type"))) {
            throw oauthError("unauthorized_client", "Unknown client or response type.");
        }
        // A missing code_challenge_method counts as S256 here, whereas PKCE treats a missing
        // method as plain.
        if (q.get("redirect_uri") == null || q.get("code_challenge") == null
                || !"S256".equals(q.getOrDefault("code_challenge_method", "S256"))) {
            throw oauthError("invalid_request", "redirect_uri and an S256 code_challenge are required.");
        }
        Pending p = new Pending();
        p.siteId = siteId;
        p.redirectUri = q.get("redirect_uri");
        p.challenge = q.get("code_challenge");
        p.state = q.get("state");
        String id = state.newToken();
        requests.put(id, p);
        return id;
    }

    static String loginPage(String issuer, String requestId, String siteName, String message) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + "<h1>" + ContentFiles.xml(siteName) + "</h1>"
                + (message == null ? "" : "<p>" + ContentFiles.xml(message) + "</p>")
                + "<form method=\"post\" action=\"" + issuer + "/login\">"
                + "<input type=\"hidden\" name=\"request\" value=\"" + requestId + "\">"
                + "<label>Card number <input name=\"card\"></label> "
                + "<label>PIN <input name=\"pin\" type=\"password\"></label> "
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    /** Checks card and PIN for a pending request; returns the redirect with the code. */
    synchronized String login(Map<String, String> form) {
        Pending p = requests.get(form.get("request"));
        if (p == null) {
            throw oauthError("invalid_request", "The sign-in request has expired.");
        }
        LibraryState.Member m = state.checkCard(p.siteId, form.get("card"), form.get("pin"));
        requests.remove(form.get("request"));
        p.memberKey = m.siteId + "/" + m.card;
        String code = state.newToken();
        codes.put(code, p);
        String sep = p.redirectUri.contains("?") ? "&" : "?";
        return p.redirectUri + sep + "code=" + code + (p.state == null ? "" : "&state=" + java.net.URLEncoder.encode(p.state, StandardCharsets.UTF_8));
    }

    synchronized JsonObject token(String issuer, String siteId, Map<String, String> form) throws GeneralSecurityException {
        LibraryState.Member m;
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("authorization_code")) {
            Pending p = codes.remove(form.getOrDefault("code", ""));
            if (p == null || !p.siteId.equals(siteId)) {
                throw oauthError("invalid_grant", "Unknown or used authorization code.");
            }
            if (!CLIENT_ID.equals(form.get("client_id")) || !p.redirectUri.equals(form.get("redirect_uri"))) {
                throw oauthError("invalid_grant", "client_id or redirect_uri does not match the authorization.");
            }
            String verifier = form.getOrDefault("code_verifier", "");
            String expected = b64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
            if (!expected.equals(p.challenge)) {
                throw oauthError("invalid_grant", "PKCE verification failed.");
            }
            m = state.members.get(p.memberKey);
        } else if (grant.equals("refresh_token")) {
            String key = state.refreshTokens.get(form.getOrDefault("refresh_token", ""));
            m = key == null ? null : state.members.get(key);
            if (m == null || !m.siteId.equals(siteId)) {
                throw oauthError("invalid_grant", "The refresh token is not valid.");
            }
        } else {
            throw oauthError("unsupported_grant_type", "Unsupported grant_type: " + grant);
        }
        String refresh = form.containsKey("refresh_token") ? form.get("refresh_token") : state.newToken();
        synchronized (state) {
            state.refreshTokens.put(refresh, m.siteId + "/" + m.card);
        }
        JsonObject o = new JsonObject();
        o.addProperty("access_token", state.openSession(m));
        o.addProperty("token_type", "Bearer");
        o.addProperty("id_token", idToken(issuer, m));
        o.addProperty("refresh_token", refresh);
        // expires_in is sent as the string "3600", where OAuth gives it as a JSON number.
        o.addProperty("expires_in", "3600");
        return o;
    }

    /**
     * No nonce claim is added, and authorize keeps none, while OpenID Connect requires the ID
     * token to echo a nonce sent with the authorization request.
     */
    String idToken(String issuer, LibraryState.Member m) throws GeneralSecurityException {
        long now = System.currentTimeMillis() / 1000L;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        header.addProperty("kid", keyId);
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer);
        claims.addProperty("aud", CLIENT_ID);
        claims.addProperty("sub", String.valueOf(m.userId));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("sId", m.siteId);
        claims.addProperty("isTU", m.firstTimeUser);
        String body = b64(header.toString().getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature rsa = Signature.getInstance("SHA256withRSA");
        rsa.initSign(keys.getPrivate());
        rsa.update(body.getBytes(StandardCharsets.US_ASCII));
        return body + "." + b64(rsa.sign());
    }

    JsonObject revoke(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        synchronized (state) {
            boolean known = state.refreshTokens.remove(token) != null;
            state.endSession(token);
            JsonObject o = new JsonObject();
            o.addProperty("status", known ? "revoked" : "unknown");
            return o;
        }
    }
}
