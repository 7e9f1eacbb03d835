/*
 * Converts signing data between the public signature API types and the native JNI types, in both
 * directions. On the way in, appearance modes, signature types, X.509 certificates and
 * DigitalSignatureMetadata become native objects. On the way out, native certificates, public keys
 * and timestamp records become public data classes. Every certificate conversion passes through
 * one private helper that parses the certificate's encoded bytes natively, and both public
 * certificate converters throw CertificateEncodingException when that parsing yields nothing. The
 * file also derives a bounding box from drawn lines and looks up a registered signer's identifier.
 */
package com.pspdfkit.internal.signatures

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import androidx.annotation.VisibleForTesting
import com.pspdfkit.internal.core.NativeConverters
import com.pspdfkit.internal.jni.NativeDigitalSignatureMetadata
import com.pspdfkit.internal.jni.NativeDigitalSignatureType
import com.pspdfkit.internal.jni.NativePublicKey
import com.pspdfkit.internal.jni.NativeSignatureAppearance
import com.pspdfkit.internal.jni.NativeSignatureAppearanceMode
import com.pspdfkit.internal.jni.NativeTimestampInformation
import com.pspdfkit.internal.jni.NativeX509Certificate
import com.pspdfkit.internal.jni.NativeX509ParseOptions
import com.pspdfkit.signatures.DigitalSignatureMetadata
import com.pspdfkit.signatures.DigitalSignatureType
import com.pspdfkit.signatures.PublicKey
import com.pspdfkit.signatures.SignatureAppearance
import com.pspdfkit.signatures.SignatureAppearance.SignatureAppearanceMode
import com.pspdfkit.signatures.SignatureManager
import com.pspdfkit.signatures.X509CertificateData
import com.pspdfkit.signatures.signers.Signer
import com.pspdfkit.signatures.timestamp.TimestampInformation
import java.io.IOException
import java.security.cert.CertificateEncodingException
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.EnumSet

/**
 * Each public appearance mode maps to the native constant of the same name.
 */
internal fun appearanceModeToNativeAppearanceMode(
    signatureAppearanceMode: SignatureAppearanceMode
) = when (signatureAppearanceMode) {
    SignatureAppearanceMode.DESCRIPTION_ONLY -> NativeSignatureAppearanceMode.DESCRIPTION_ONLY
    SignatureAppearanceMode.SIGNATURE_AND_DESCRIPTION ->
        NativeSignatureAppearanceMode.SIGNATURE_AND_DESCRIPTION
    SignatureAppearanceMode.SIGNATURE_ONLY -> NativeSignatureAppearanceMode.SIGNATURE_ONLY
}

@Throws(CertificateEncodingException::class)
internal fun certificateToNativeCertificate(
    certificate: X509Certificate,
    allowCaCertificates: Boolean
): NativeX509Certificate {
    // The native parser may return zero, one or several entries for a single certificate.
    val certificates = certificateToNativeList(certificate, allowCaCertificates)
    if (certificates.isEmpty()) {
        throw CertificateEncodingException("Couldn't convert certificate!")
    }
    // Only the first parsed entry is returned, and any further entries from the same encoding are
    // dropped.
    return certificates[0]
}

/**
 * Converts a certificate to the native format. The result may contain more than one entry.
 *
 * @param certificate The certificate to be converted.
 * @param allowCaCertificates Whether CA certificates are accepted while parsing.
 * @return List<NativeX509Certificate> containing the certificates. Can be empty if anything
 * goes wrong.
 */
@Throws(CertificateEncodingException::class)
private fun certificateToNativeList(
    certificate: X509Certificate,
    allowCaCertificates: Boolean
): List<NativeX509Certificate> {
    // Reading certificate.encoded can itself throw CertificateEncodingException, which propagates
    // to callers. The ALLOWCACERTIFICATES option is set only when allowCaCertificates is true.
    return NativeX509Certificate.createFromData(
        certificate.encoded,
        if (allowCaCertificates) {
            EnumSet.of(NativeX509ParseOptions.ALLOWCACERTIFICATES)
        } else {
            EnumSet.noneOf(NativeX509ParseOptions::class.java)
        }
    )
}

/**
 * Converts a list of Java certificates to native certificates.
 *
 * @param certificates The list of certificates to be converted.
 * @return List<NativeX509Certificate> containing the JNI wrappers for the certificates.
 */
@Throws(CertificateEncodingException::class)
internal fun certificatesToNativeCertificates(
    certificates: List<X509Certificate>,
    allowCaCertificates: Boolean
): List<NativeX509Certificate> {
    val nativeCertificates = ArrayList<NativeX509Certificate>()
    // Results are flattened in input order, so a certificate that parses into several entries
    // contributes all of them.
    for (certificate in certificates) {
        nativeCertificates.addAll(certificateToNativeList(certificate, allowCaCertificates))
    }
    // The call fails only when the combined list is empty, which includes an empty input list. A
    // certificate that parses to nothing is skipped silently as long as another one succeeds.
    if (nativeCertificates.isEmpty()) {
        throw CertificateEncodingException("Couldn't convert certificates!")
    }
    return nativeCertificates
}

/**
 * The box is anchored at the origin. The variable named left ends up holding the largest x and
 * becomes the right edge, and top holds the largest y. Both start at 0, so negative coordinates
 * never extend the box.
 */
@VisibleForTesting
internal fun getBoundingBoxFromLines(lines: List<List<PointF>>): RectF {
    val boundingBox = if (lines.isNotEmpty()) {
        var left = 0f
        var top = 0f
        for (line in lines) {
            for (point in line) {
                if (point.x > left) {
                    left = point.x
                }
                if (point.y > top) {
                    top = point.y
                }
            }
        }
        // For points (3,5) and (7,2) this gives RectF(0, 5, 7, 0). Here width() is 7 and height()
        // is bottom minus top, which is -5, so neither fix-up below applies.
        RectF(0f, top, left, 0f)
    } else {
        RectF()
    }
    // Ensure the bounding box never has a zero width or height.
    if (boundingBox.width() == 0f) {
        // This applies when no point has a positive x or there are no points at all. The right
        // edge becomes 1, giving a width of 1.
        boundingBox.right = 1f
    }
    if (boundingBox.height() == 0f) {
        // Setting top to 1 makes height() return -1. For an empty list the result is RectF(0, 1,
        // 1, 0).
        boundingBox.top = 1f
    }
    return boundingBox
}

@VisibleForTesting
internal fun getIdentifierForSigner(signer: Signer): String? {
    // Entries are compared by reference identity, not equals, so an equal but distinct Signer
    // instance is not found. Null means the signer is not registered.
    for ((key, value) in SignatureManager.getSigners()) {
        if (value === signer) {
            return key
        }
    }
    return null
}

@Throws(IOException::class)
internal fun metadataToNativeMetadata(
    context: Context,
    digitalSignatureMetadata: DigitalSignatureMetadata
): NativeDigitalSignatureMetadata {
    // Convert the DigitalSignatureMetadata.
    val metadata = NativeDigitalSignatureMetadata.create()
    // Fall back to a default appearance if none is set.
    val signatureAppearance = digitalSignatureMetadata.signatureAppearance
        ?: SignatureAppearance.Builder().build()
    // Convert a signature appearance to a native signature appearance.
    val currentAppearance = NativeSignatureAppearance.create(
        appearanceModeToNativeAppearanceMode(
            signatureAppearance.signatureAppearanceMode
        )
    )
    // Each display flag is copied individually from the public appearance.
    currentAppearance.setReuseExistingSignatureAppearanceStream(
        signatureAppearance.reuseExistingSignatureAppearanceStream()
    )
    currentAppearance.setShowSignatureReason(signatureAppearance.showSignatureReason())
    currentAppearance.setShowSignDate(signatureAppearance.showSignDate())
    currentAppearance.setShowSignerName(signatureAppearance.showSignerName())
    currentAppearance.setShowWatermark(signatureAppearance.showWatermark())
    // The graphic and the watermark are converted to native appearance streams only when they are
    // set. Otherwise the native appearance keeps whatever it had at creation.
    signatureAppearance.signatureGraphic?.let { graphic ->
        currentAppearance.setSignatureGraphic(
            NativeConverters.signatureImageToNativeAnnotationAppearanceStream(context, graphic)
        )
    }
    signatureAppearance.signatureWatermark?.let { watermark ->
        currentAppearance.setSignatureWatermark(
            NativeConverters.signatureImageToNativeAnnotationAppearanceStream(context, watermark)
        )
    }
    // The appearance is attached only after it has been fully configured.
    metadata.setAppearance(currentAppearance)

    // Add the estimated size if there is one.
    digitalSignatureMetadata.estimatedSize?.let { estimatedSize ->
        metadata.setEstimatedSize(estimatedSize.toInt())
    }

    digitalSignatureMetadata.hashAlgorithm?.let { hashAlgorithm ->
        // Add hash algorithm if we have one.
        metadata.setHashAlgorithm(
            NativeConverters.hashAlgorithmToNativeHashAlgorithm(hashAlgorithm)
        )
    }

    // Add Reason if we have one.
    digitalSignatureMetadata.reason?.let { reason ->
        metadata.setReason(reason)
    }

    // Add Location if we have one.
    digitalSignatureMetadata.location?.let { location ->
        metadata.setLocation(location)
    }

    // Add biometric data if we have it.
    digitalSignatureMetadata.biometricData?.let { biometricData ->
        metadata.setBiometricProperties(
            NativeConverters.convertBiometricSignatureDataToNative(biometricData)
        )
    }
    // Any optional field that was null in the input stays unset on the native metadata.
    return metadata
}

/**
 * A null native key yields null. Otherwise only the scheme and the key length are copied.
 */
internal fun nativePublicKeyPublicKey(nativePublicKey: NativePublicKey?) = nativePublicKey?.let {
    PublicKey(
        it.publicKeyScheme(),
        it.keyLength()
    )
}

internal fun nativeTimestampInfoToTimestampInfo(
    nativeTimestampInformation: NativeTimestampInformation?
): TimestampInformation? {
    // Null input gives null output, so callers can pass absent timestamp data through.
    if (nativeTimestampInformation == null) return null
    // The signing certificate is converted with the same certificate converter used for signature
    // certificates, and the trusted date is passed through unchanged.
    return TimestampInformation(
        nativeX509CertificateToX509CertificateData(nativeTimestampInformation.signingCertificate),
        nativeTimestampInformation.trustedDate
    )
}

internal fun nativeX509CertificateToX509CertificateData(
    nativeX509Certificate: NativeX509Certificate
): X509CertificateData {
    // The serial number goes through the String constructor, so its raw contents become the text
    // rather than a formatted number. The public key may be null when the native certificate has
    // none.
    return X509CertificateData(
        nativePublicKeyPublicKey(nativeX509Certificate.publicKey),
        nativeX509Certificate.issuerCN,
        nativeX509Certificate.issuerDN,
        nativeX509Certificate.subjectCN,
        nativeX509Certificate.subjectDN,
        String(nativeX509Certificate.serialNumber),
        nativeX509Certificate.isSelfSigned,
        nativeX509Certificate.isCACertificate,
        nativeX509Certificate.validFrom,
        nativeX509Certificate.validUntil
    )
}

/**
 * Each of the two public signature types maps to the native constant of the same name.
 */
internal fun typeToNativeType(digitalSignatureType: DigitalSignatureType) = when (digitalSignatureType) {
    DigitalSignatureType.CADES -> NativeDigitalSignatureType.CADES
    DigitalSignatureType.BASIC -> NativeDigitalSignatureType.BASIC
}
