/*
 * Signs a PDF signature form field on a background coroutine and writes the result to the output
 * file. It checks the license and converts the certificates and metadata to native form. For LTV
 * it also gathers revocation responses. Next it writes an empty signature, reads back the bytes to
 * sign, and signs them with either the caller's lambda or the private key. It can also fetch a
 * timestamp token, then wraps everything in a PKCS#7 container and embeds it. The order is fixed:
 * prepareSignature, getDataToSign, createSignature, finishSignature, all on one data provider,
 * with the outcome reported through onSuccess or onFailure.
 */
package com.pspdfkit.internal.signatures

import android.content.Context
import android.util.Base64
import com.pspdfkit.document.providers.ContentResolverDataProvider
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.internal.Modules
import com.pspdfkit.internal.document.DataProviderShim
import com.pspdfkit.internal.jni.NativeDigitalSignatureCreator
import com.pspdfkit.internal.jni.NativeLicenseFeatures
import com.pspdfkit.internal.jni.NativePKCS7Creator
import com.pspdfkit.internal.signatures.ltv.generateCertificateRevocationResponses
import com.pspdfkit.internal.signatures.timestamps.deserializeTimestampToken
import com.pspdfkit.internal.signatures.timestamps.executeNetworkCall
import com.pspdfkit.internal.signatures.timestamps.generateTempFile
import com.pspdfkit.internal.signatures.timestamps.generateTimestampRequest
import com.pspdfkit.internal.signatures.timestamps.writeRequestDataOnTempFile
import com.pspdfkit.internal.utilities.asInternalDocument
import com.pspdfkit.internal.utilities.toArrayList
import com.pspdfkit.signatures.DigitalSignatureMetadata
import com.pspdfkit.signatures.DigitalSignatureType
import com.pspdfkit.signatures.SignerOptions
import com.pspdfkit.signatures.TrustedKeyStore
import com.pspdfkit.signatures.getX509Certificates
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object SigningManagerInternal {

    /**
     * Name of the scratch file for the timestamp request, created in the context's cache directory
     * just before the network call.
     */
    private const val tempFileName = "timestamp_request.tsq"

    /**
     * Checks if you have a valid digital signature license, throws a InvalidPSPDFKitLicenseException otherwise.
     */
    internal fun checkDigitalSignatureLicense() {
        // signDocument calls this first, so an unlicensed setup fails through onFailure before any
        // certificate, file or network work starts.
        if (!Modules.getFeatures().hasLicenseFeature(NativeLicenseFeatures.DIGITAL_SIGNATURES)) {
            throw InvalidPSPDFKitLicenseException("Signing form fields requires digital signature feature in your license!")
        }
    }

    /**
     * Returns at once; the work runs in a new coroutine on the Main dispatcher, and blocking steps
     * move to Dispatchers.IO through async and await, which suspend rather than block the main
     * thread.
     */
    fun signDocument(
        context: Context,
        signerOptions: SignerOptions,
        signatureType: DigitalSignatureType,
        customSigning: (suspend (ByteArray, String) -> ByteArray?)?,
        onFailure: (Exception) -> Unit,
        onSuccess: () -> Unit,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                checkDigitalSignatureLicense()
                // Explicit certificates win; only when that list is empty is the chain taken from
                // privateKeyEntry, and having neither throws, which ends in onFailure.
                val certificates = if (signerOptions.certificates.isEmpty()) {
                    signerOptions.privateKeyEntry?.getX509Certificates()
                        ?: throw RuntimeException("please provide either X509Certificate list or private key to proceed")
                } else {
                    signerOptions.certificates
                }
                val nativeCertificates =
                    certificatesToNativeCertificates(certificates.toArrayList(), allowCaCertificates = true)
                // Only the CA subset feeds the trusted key store for LTV, while the full list is
                // still used for the signature itself.
                val nativeCaCertificates = nativeCertificates.filter { certificate ->
                    certificate.isCACertificate
                }
                // A default DigitalSignatureMetadata is used when none is given, so metadata is
                // never null below.
                val metadata = metadataToNativeMetadata(context, signerOptions.metadata ?: DigitalSignatureMetadata())
                metadata.type = typeToNativeType(signatureType)
                // All three conditions must hold: for example, enableLtv with a non-CAdES type, or
                // a chain with no CA certificate, skips revocation data entirely.
                if (signerOptions.enableLtv && nativeCaCertificates.isNotEmpty() && signatureType == DigitalSignatureType.CADES) {
                    metadata.trustedKeyStore = TrustedKeyStore.toNativeKeystore()
                    metadata.trustedKeyStore.addCertificates(nativeCaCertificates.toArrayList())
                    val certificateRevocationResponsesResult =
                        CoroutineScope(Dispatchers.IO).async {
                            signerOptions.signatureFormField.signatureInfo.document.asInternalDocument()
                                .nativeDocument
                                .generateCertificateRevocationResponses(nativeCertificates, metadata.trustedKeyStore)
                        }
                    metadata.setHttpRevocationResponses(certificateRevocationResponsesResult.await())
                }

                val digitalSignatureCreator =
                    NativeDigitalSignatureCreator.create(
                        nativeCertificates.toArrayList(),
                        metadata,
                    )

                // Each native result is checked for hasError before its value is read; the error
                // message becomes a RuntimeException that the outer catch passes to onFailure.
                if (digitalSignatureCreator.hasError) {
                    throw RuntimeException(digitalSignatureCreator.error?.errorMessage)
                }
                val creator = digitalSignatureCreator.value ?: return@launch

                // This single provider over outputFile is shared by prepareSignature,
                // getDataToSign and finishSignature, so every step works on the same output file.
                val dataProvider = DataProviderShim(ContentResolverDataProvider(signerOptions.outputFile))

                // Prepare empty signature and write it on the given file.
                val nativeFormField = signerOptions.signatureFormField.internal.nativeFormField
                // The placeholder must exist before getDataToSign, which reads the byte ranges
                // around it from the same provider.
                val nativeResult = creator.prepareSignature(nativeFormField, dataProvider)

                if (nativeResult.hasError) {
                    throw RuntimeException(nativeResult.error?.errorMessage)
                }

                // Ask details to be signed.
                val dataToSignResult = creator.getDataToSign(nativeFormField.name, dataProvider)

                if (dataToSignResult.hasError) {
                    throw RuntimeException(dataToSignResult.error?.errorMessage)
                }

                val dataToSign = dataToSignResult.value ?: throw RuntimeException("Data to sign is null")
                // The hash name comes from the native signer options and is joined with the key
                // algorithm; if the hash is SHA256 and the key is RSA, the JCA name becomes
                // SHA256withRSA.
                val algorithm = dataToSign.signerOptions.hashAlgorithm.name

                // Sign above data with user preferences
                val signedDetails = customSigning?.let { customSigningRequest ->
                    CoroutineScope(Dispatchers.IO).async {
                        customSigningRequest(dataToSign.data, algorithm)
                    }.await()
                } ?: try {
                    // A bare privateKey takes precedence over the key inside privateKeyEntry.
                    val privateKey = signerOptions.privateKey
                        ?: signerOptions.privateKeyEntry?.privateKey
                        ?: throw RuntimeException("Private key in needed for signing")
                    val signature = Signature.getInstance(algorithm + "with" + privateKey.algorithm)
                    signature.initSign(privateKey)
                    signature.update(dataToSign.data)
                    signature.sign()
                } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                    throw RuntimeException("No appropriate signature algorithm available.", noSuchAlgorithmException)
                } catch (signatureException: SignatureException) {
                    throw RuntimeException("Error while signing data.", signatureException)
                } catch (invalidKeyException: InvalidKeyException) {
                    throw RuntimeException("Error accessing private key.", invalidKeyException)
                }

                // The timestamp request starts on IO and is awaited only when the PKCS#7 container
                // is built; without timestampData the deferred yields null and no token is
                // attached.
                val timestampTokenResult =
                    CoroutineScope(Dispatchers.IO).async {
                        signerOptions.metadata?.timestampData?.let { timestampData ->
                            val request = generateTimestampRequest(timestampData, signedDetails)
                            val tempFile = generateTempFile(tempFileName, context.cacheDir)
                            writeRequestDataOnTempFile(request, tempFile)
                            // The response body is Base64-encoded before being handed to
                            // deserializeTimestampToken along with the HTTP status code.
                            executeNetworkCall(request, tempFile).let { response ->
                                deserializeTimestampToken(
                                    request,
                                    response.code,
                                    Base64.encode(response.body?.bytes(), Base64.DEFAULT).toString(Charsets.UTF_8),
                                ).apply {
                                    // Throw exception when timestamp HTTP call content cannot get deserialized successfully.
                                    if (hasError) {
                                        // Thrown inside the async block, this surfaces at
                                        // timestampTokenResult.await() below and so reaches
                                        // onFailure.
                                        throw RuntimeException(error?.errorMessage)
                                    }
                                }.value
                            }
                        }
                    }

                // Attach signed details into the empty signature.
                val pkcs7Result = NativePKCS7Creator.createSignature(
                    typeToNativeType(signatureType),
                    signedDetails,
                    dataToSign.data,
                    nativeCertificates.toArrayList(),
                    timestampTokenResult.await(),
                    dataToSign.signerOptions.hashAlgorithm,
                )

                if (pkcs7Result.hasError) {
                    throw RuntimeException(pkcs7Result.error?.errorMessage)
                }

                // Embeds the container into the placeholder written by prepareSignature, located
                // by the field name.
                val finishSignatureResult = creator.finishSignature(
                    nativeFormField.name,
                    pkcs7Result.value ?: return@launch,
                    dataProvider,
                )

                if (finishSignatureResult.hasError) {
                    throw RuntimeException(finishSignatureResult.error?.errorMessage)
                }
                // Signing document completed successfully
                onSuccess()
            } catch (throwable: Exception) {
                // Catches Exception, not Throwable, and runs onFailure on the Main dispatcher like
                // onSuccess.
                onFailure(throwable)
            }
        }
    }
}
