/*
 * Holds the token response that Gson reads from JSON and verifies its id token against an RSA key
 * looked up by the token's key id. First the unsigned header and body are read for the key id and
 * claims, and the token is rejected if its issue time is too far in the future or its site id
 * differs. The key comes from the saved keys, or from the server when it is not saved, and then
 * checks signature, issuer, audience and expiry. Each outcome becomes an IdToken with a
 * verification state, and an unexpected exception gives ERROR_GENERIC with isTU false.
 */
package com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata

import app.account.UpdateSwitchFunction
import android.content.Context
import android.util.Base64
import app.context.AppComponent
import app.context.AppContext
import com.calvano.digital.library.mobile.android.the_kraken.data.library.IssuerConfigurationRetro
import com.google.gson.annotations.SerializedName
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.MalformedJwtException
import java.math.BigInteger
import java.security.KeyFactory
import java.security.spec.RSAPublicKeySpec
import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.withContext
import app.log.AppLog.logVerbose
import app.log.AppLog.reportExceptionWithMessage

data class SSOTokenRetro(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("id_token")
    val idToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("expires_in")
    val expiresInSeconds: String,
) {

    suspend fun generateIdToken(context: Context, siteId: String, config: IssuerConfigurationRetro): IdToken {
        try {
            // header and body without the signature, parsed unsigned to read the key id and claims
            val headerBody = idToken.lastIndexOf('.').let { idToken.substring(0, it + 1) }
            val headerBodyParse = Jwts.parserBuilder().build().parse(headerBody)
            val key = headerBodyParse.header["kid"].toString()
            val claims = headerBodyParse.body as Map<*, *>
            // A missing or non-Boolean claim counts as false.
            val isTU = claims["isTU"] as? Boolean ?: false
            // A non-Int value throws here, and the outer catch turns that into ERROR_GENERIC.
            val iat = claims["iat"] as Int?

            if (claims["exp"] == null || iat == null)
                throw MalformedJwtException("Missing claims. exp=${claims["exp"] != null} iat=${iat != null}")

            val currentTimeMillis = System.currentTimeMillis()
            // Only a future issue time is checked here, and expiry is left to the signed parse:
            // with iat=1000 and 600 s of skew, the token fails only while now is before 400000 ms.
            if (currentTimeMillis < (iat - iatAllowedClockSkewSeconds) * 1000)
                return IdToken(isTU, VERIFICATION_STATE.ERROR_DATE)
            // A missing sId claim is null, so it never equals the site id and gives ERROR_GENERIC.
            if (siteId != claims["sId"] as String?)
                return IdToken(isTU, VERIFICATION_STATE.ERROR_GENERIC)

            // The settings repository supplies the saved keys, the issuer configuration and the
            // login state update.
            val loginRepository = (EntryPointAccessors.fromApplication(context, Any::class.java) as AppComponent).settings

            val savedSignatureKeys = loginRepository.getSsoKeys() as List<app.proto.PublicKeyInfo>

            val publicKeyInfoLocal = savedSignatureKeys.find { it.keyId == key }
            val hasLocalPublicKey = (publicKeyInfoLocal != null)
            if (hasLocalPublicKey)
                logVerbose("Signature Key exists in local cache: id=${publicKeyInfoLocal?.keyId} type=${publicKeyInfoLocal?.keyType}")

            val issConfig = loginRepository.getIssuerConfiguration()
            val jwksURI: String? = issConfig?.jwks_uri
            // The saved list is used only when it holds this key id. Otherwise the key set from
            // the jwks URI is used and saved.
            val signatureKeys = if (hasLocalPublicKey)
                savedSignatureKeys
            else
                AppContext.getRepository().authComponent.credentials.getSsoKeys(jwksURI).execute().body()
                    .toSingleSignOnKeyList().also { signatureKeys ->
                    withContext(Dispatchers.IO) {
                        // The fetched keys are written into the saved login state on the IO
                        // dispatcher, so a later token with the same key id skips the network
                        // call.
                        loginRepository.updateLoginInfo { (UpdateSwitchFunction(signatureKeys, 1).invoke(toBuilder()) as app.proto.SsoLoginStateBuilder).build() as app.proto.SsoLoginState }
                    }
                    logVerbose("Signature Key does not exist, new keys from server: ${signatureKeys.map {
                        "id=${it.keyId} type=${it.keyType}"
                    }}")
                }

            // This can still be null if the server set lacks the key id, which leads to
            // ERROR_GENERIC.
            val clientPublicKey = signatureKeys.find { it.keyId == key }

            logVerbose("Signature Key: id=${clientPublicKey?.keyId} type=${clientPublicKey?.keyType}")

            val publicKeyValue = if (clientPublicKey != null) {
                try {
                    // JWK values are URL_SAFE|NO_WRAP. Signum 1 reads the
                    // bytes as unsigned, so a leading high bit cannot make the number negative.
                    val modulus = BigInteger(1, Base64.decode(clientPublicKey.modulus, Base64.URL_SAFE or Base64.NO_WRAP))
                    val exponent = BigInteger(1, Base64.decode(clientPublicKey.exponent, Base64.URL_SAFE or Base64.NO_WRAP))
                    // keyType is the KeyFactory algorithm name. An unsupported name or bad key
                    // data throws, the catch below turns that into false, and the result is
                    // ERROR_GENERIC.
                    val publicKey = KeyFactory.getInstance(clientPublicKey.keyType)
                        .generatePublic(RSAPublicKeySpec(modulus, exponent))

                    try {
                        val parser = Jwts.parserBuilder()
                            .requireIssuer(config.issuer)
                            .requireAudience("android-client")
                            .setAllowedClockSkewSeconds(expAllowedClockSkewSeconds)
                            .setSigningKey(publicKey).build()

                        // This checks signature, issuer, audience and exp with 10 s of skew, and
                        // throws on any failure.
                        parser.parseClaimsJws(idToken)

                        true // else exception is thrown
                    } catch (e: Exception) {
                        reportExceptionWithMessage("Error validating JWT", e)
                        // This returns from generateIdToken directly and skips the final log. For
                        // example, exp=1000 gives 1000000 ms; if now is 1000001, the result is
                        // ERROR_DATE, and any other failure gives ERROR_GENERIC.
                        return (claims["exp"] as Int?)?.let {
                            if ((it * 1000L) < currentTimeMillis)
                                IdToken(isTU, VERIFICATION_STATE.ERROR_DATE)
                            else
                                IdToken(isTU, VERIFICATION_STATE.ERROR_GENERIC)
                        } ?: IdToken(isTU, VERIFICATION_STATE.ERROR_GENERIC)
                    }
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }

            logVerbose("IdToken verification: $publicKeyValue")

            return IdToken(isTU, if (publicKeyValue) VERIFICATION_STATE.VALID else VERIFICATION_STATE.ERROR_GENERIC)
        } catch (e: Exception) {
            reportExceptionWithMessage("Error generating ID Token", e)
            return IdToken(false, VERIFICATION_STATE.ERROR_GENERIC)
        }
    }

    /**
     * This is the same check, moved to the IO dispatcher for callers on other threads.
     */
    suspend fun generateIdTokenJoin(context: Context, siteId: String, config: IssuerConfigurationRetro): IdToken = withContext(Dispatchers.IO) {
        return@withContext generateIdToken(context, siteId, config)
    }

    companion object {
        /**
         * The number of seconds of skew allowed when checking a client token with an expiration
         * date.  This value is used by the JWS parser for the 'exp' claim.
         */
        const val expAllowedClockSkewSeconds : Long = 10

        /**
         * The number of seconds of skew allowed when checking the 'iat' (issued at) claim of a
         * client token.
         */
        const val iatAllowedClockSkewSeconds : Long = 600
    }
}
