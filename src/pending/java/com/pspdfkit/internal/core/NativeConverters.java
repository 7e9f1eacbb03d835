/*
 * Translates values between the SDK's public Java types and the native JNI binding types, in both
 * directions, through stateless static methods. Enum pairs are mapped in one of two ways: by an
 * explicit switch that names each constant, or by ordinal through mapEnum and mapEnumSet where
 * both enums share the same constants in the same order. List, set and map conversions loop over
 * their input and reuse the single-value converters. Annotation pagers are built from lists, or
 * drained into lists in chunks of JNI_PAGE_SIZE. The only shared state is that constant, so the
 * methods can be called in any order.
 */
package com.pspdfkit.internal.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.pspdfkit.LicenseFeature;
import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.BlendMode;
import com.pspdfkit.annotations.MediaWindowType;
import com.pspdfkit.annotations.appearance.AppearanceStreamGenerator;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.annotations.note.AnnotationStateChange;
import com.pspdfkit.annotations.note.AuthorState;
import com.pspdfkit.document.DocumentPermissions;
import com.pspdfkit.document.PageBinding;
import com.pspdfkit.document.PdfBox;
import com.pspdfkit.document.PdfVersion;
import com.pspdfkit.document.processor.NewPage;
import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.document.processor.ocr.OcrLanguage;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.forms.FormType;
import com.pspdfkit.internal.document.DataProviderShim;
import com.pspdfkit.internal.jni.NativeAPStreamGenerationOptions;
import com.pspdfkit.internal.jni.NativeAnnotation;
import com.pspdfkit.internal.jni.NativeAnnotationAppearanceStream;
import com.pspdfkit.internal.jni.NativeAnnotationPager;
import com.pspdfkit.internal.jni.NativeAnnotationReviewSummary;
import com.pspdfkit.internal.jni.NativeAnnotationStateChange;
import com.pspdfkit.internal.jni.NativeAnnotationType;
import com.pspdfkit.internal.jni.NativeAuthorState;
import com.pspdfkit.internal.jni.NativeBlendMode;
import com.pspdfkit.internal.jni.NativeCompareOptionsFlags;
import com.pspdfkit.internal.jni.NativeDataDescriptor;
import com.pspdfkit.internal.jni.NativeDocumentLibrary;
import com.pspdfkit.internal.jni.NativeDocumentPermissions;
import com.pspdfkit.internal.jni.NativeDocumentSignatureMetadata;
import com.pspdfkit.internal.jni.NativeEditingChange;
import com.pspdfkit.internal.jni.NativeEditingOperation;
import com.pspdfkit.internal.jni.NativeEncryptionAlgorithm;
import com.pspdfkit.internal.jni.NativeFilterSubtype;
import com.pspdfkit.internal.jni.NativeFormRenderingConfig;
import com.pspdfkit.internal.jni.NativeFormType;
import com.pspdfkit.internal.jni.NativeHashAlgorithm;
import com.pspdfkit.internal.jni.NativeImage;
import com.pspdfkit.internal.jni.NativeImageEncoding;
import com.pspdfkit.internal.jni.NativeImageFactory;
import com.pspdfkit.internal.jni.NativeLicenseFeatures;
import com.pspdfkit.internal.jni.NativeMediaWindowType;
import com.pspdfkit.internal.jni.NativeNewPageConfiguration;
import com.pspdfkit.internal.jni.NativeOcrLanguage;
import com.pspdfkit.internal.jni.NativePDFBoxType;
import com.pspdfkit.internal.jni.NativePDFVersion;
import com.pspdfkit.internal.jni.NativePageBinding;
import com.pspdfkit.internal.jni.NativePageRenderingConfig;
import com.pspdfkit.internal.jni.NativePageRenderingFlags;
import com.pspdfkit.internal.jni.NativePrivateKey;
import com.pspdfkit.internal.jni.NativePrivateKeyEncoding;
import com.pspdfkit.internal.jni.NativeProcessOperation;
import com.pspdfkit.internal.jni.NativeRectDescriptor;
import com.pspdfkit.internal.jni.NativeSignatureAppearance;
import com.pspdfkit.internal.jni.NativeSignatureBiometricProperties;
import com.pspdfkit.internal.jni.NativeSignatureInputMethod;
import com.pspdfkit.internal.rendering.options.BaseRenderOptions;
import com.pspdfkit.internal.rendering.options.DocumentEditorPageRenderOptions;
import com.pspdfkit.internal.signatures.SignatureUtilsKt;
import com.pspdfkit.internal.utilities.FileUtils;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.internal.utilities.Utilities;
import com.pspdfkit.internal.utilities.jni.NativeObjectPager;
import com.pspdfkit.signatures.BiometricSignatureData;
import com.pspdfkit.signatures.EncryptionAlgorithm;
import com.pspdfkit.signatures.FilterSubtype;
import com.pspdfkit.signatures.HashAlgorithm;
import com.pspdfkit.signatures.SignatureAppearance;
import com.pspdfkit.signatures.SignatureMetadata;
import com.pspdfkit.undo.EditingChange;
import com.pspdfkit.undo.EditingOperation;

import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static converters and keeps no instance state, so callers use the methods directly on
 * the class.
 */
public class NativeConverters {

    /**
     * Chunk size used when fetching native annotations from a {@link NativeAnnotationPager}.
     */
    private static final int JNI_PAGE_SIZE = 100;

    /**
     * Wraps the native counterparts of the given annotations in a pager that the native side can
     * read by range. Annotations whose internal native annotation is null are dropped, so the
     * pager's size can be smaller than the input. For example, if 2 of 5 annotations have no
     * native object, size() returns 3.
     */
    @NonNull
    public static NativeAnnotationPager annotationListToNativeAnnotationPager(@NonNull List<Annotation> annotations) {
        // Collect the native annotations.
        final ArrayList<NativeAnnotation> nativeAnnotations = new ArrayList<>(annotations.size());
        for (Annotation annotation : annotations) {
            NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
            if (nativeAnnotation != null) {
                nativeAnnotations.add(nativeAnnotation);
            }
        }

        // The anonymous pager delegates both get and size to one NativeObjectPager built over the
        // filtered list that was collected above.
        return new NativeAnnotationPager() {
            private final NativeObjectPager<NativeAnnotation> pager = new NativeObjectPager<>(nativeAnnotations);

            @NonNull
            @Override
            public ArrayList<NativeAnnotation> get(int from, int to) {
                return pager.get(from, to);
            }

            @Override
            public int size() {
                return pager.size();
            }
        };
    }

    /**
     * Maps the processor's annotation handling mode to a native operation. KEEP becomes EMBED and
     * DELETE becomes REMOVE, while FLATTEN and PRINT keep their names. Any other mode throws
     * IllegalArgumentException.
     */
    @NonNull
    public static NativeProcessOperation annotationProcessingModeToNativeProcessOperation(@NonNull PdfProcessorTask.AnnotationProcessingMode mode) {
        switch (mode) {
            case KEEP:
                return NativeProcessOperation.EMBED;
            case DELETE:
                return NativeProcessOperation.REMOVE;
            case FLATTEN:
                return NativeProcessOperation.FLATTEN;
            case PRINT:
                return NativeProcessOperation.PRINT;
            default:
                throw new IllegalArgumentException("Annotation processing mode " + mode + " is not supported on Android");
        }
    }

    /**
     * Builds a native review summary by converting each author state key and copying each name
     * list into a new ArrayList, which is the value type the native map holds. The current user's
     * state is converted the same way.
     */
    @NonNull
    public static NativeAnnotationReviewSummary annotationReviewSummaryToNativeAnnotationReviewSummary(@NonNull AnnotationReviewSummary reviewSummary) {
        HashMap<NativeAuthorState, ArrayList<String>> reviewNames = new HashMap<>();
        for (Map.Entry<AuthorState, List<String>> entry : reviewSummary.getReviewNames().entrySet()) {
            reviewNames.put(authorStateToNativeAuthorState(entry.getKey()), new ArrayList<>(entry.getValue()));
        }
        return new NativeAnnotationReviewSummary(reviewNames, authorStateToNativeAuthorState(reviewSummary.getCurrentUserState()));
    }

    /**
     * Passes the author and creation date through unchanged and converts only the author state.
     */
    @NonNull
    public static NativeAnnotationStateChange annotationStateChangeToNativeAnnotationStateChange(@NonNull AnnotationStateChange annotationStateChange) {
        return new NativeAnnotationStateChange(annotationStateChange.getAuthor(), authorStateToNativeAuthorState(annotationStateChange.getAuthorState()),
                annotationStateChange.getCreationDate());
    }

    /**
     * Maps by ordinal through mapEnum, so AnnotationType and NativeAnnotationType must list the
     * same constants in the same order.
     */
    @NonNull
    public static NativeAnnotationType annotationTypeToNativeAnnotationType(@NonNull AnnotationType type) {
        return mapEnum(type, NativeAnnotationType.class);
    }

    /**
     * Returns null for a null list, so callers must handle that result. Otherwise each type is
     * converted in input order, and duplicates are kept.
     */
    @Nullable
    public static ArrayList<NativeAnnotationType> annotationTypesToNativeAnnotationTypes(@Nullable List<AnnotationType> types) {
        if (types == null) {
            return null;
        }
        final ArrayList<NativeAnnotationType> nativeTypes = new ArrayList<>(types.size());
        for (final AnnotationType annotationType : types) {
            nativeTypes.add(annotationTypeToNativeAnnotationType(annotationType));
        }
        return nativeTypes;
    }

    /**
     * Indexes the native constants by ordinal directly, without the count check that mapEnum
     * makes. An ordinal past the end of the native enum throws ArrayIndexOutOfBoundsException.
     */
    @NonNull
    public static NativeAuthorState authorStateToNativeAuthorState(@NonNull AuthorState authorState) {
        return NativeAuthorState.values()[authorState.ordinal()];
    }

    /**
     * Builds the native page rendering config from the render options. It holds a flag set, the
     * form colors, the excluded annotations and types, and a per-page rotation offset. Annotation
     * rendering, native text, ClearType antialiasing and reversed byte order are always requested;
     * every other flag follows a field of the options.
     */
    @NonNull
    public static NativePageRenderingConfig baseRenderOptionsToNativePageRenderingConfig(@NonNull BaseRenderOptions options, @NonNull EnumSet<AnnotationType> forcedHiddenAnnotationTypes) {
        EnumSet<NativePageRenderingFlags> flags = EnumSet.of(
                NativePageRenderingFlags.RENDER_ANNOTATIONS,
                NativePageRenderingFlags.RENDER_TEXT_NATIVE,
                NativePageRenderingFlags.USE_CLEAR_TYPE_AA,
                NativePageRenderingFlags.REVERSE_BYTE_ORDER
        );
        if (options.toGrayscale) {
            flags.add(NativePageRenderingFlags.RENDER_GRAYSCALE);
        }
        if (options.invertColors) {
            flags.add(NativePageRenderingFlags.RENDER_INVERTED_COLORS);
        }
        // A paper color that is not fully opaque asks for premultiplied alpha. For example, an
        // alpha of 128 adds the flag, while 255 does not.
        if (Color.alpha(options.paperColor) < 255) {
            flags.add(NativePageRenderingFlags.PREMULTIPLY_ALPHA);
        }
        if (options.drawRedactAsRedacted) {
            flags.add(NativePageRenderingFlags.DRAW_REDACT_AS_REDACTED);
        }
        if (options.dontRenderText) {
            flags.add(NativePageRenderingFlags.DONT_RENDER_TEXT_OBJECTS);
        }
        // When the document does not have multithreaded rendering enabled, the native side is told
        // to render on the original document.
        if (!options.document.isMultithreadedRenderingEnabled()) {
            flags.add(NativePageRenderingFlags.RENDER_ON_ORIGINAL_DOCUMENT);
        }

        // This list starts from the options' own excluded types and is then extended in place with
        // the force-hidden ones.
        final ArrayList<NativeAnnotationType> excludedAnnotationTypes = annotationTypesToNativeAnnotationTypes(options.excludedAnnotationTypes);
        for (AnnotationType annotationType : forcedHiddenAnnotationTypes) {
            // Force-hidden annotation types are added to the excluded types.
            NativeAnnotationType nativeAnnotationType = annotationTypeToNativeAnnotationType(annotationType);
            // The contains check keeps each type only once, so a type that is both excluded and
            // force-hidden appears a single time.
            if (!excludedAnnotationTypes.contains(nativeAnnotationType)) {
                excludedAnnotationTypes.add(nativeAnnotationType);
            }
        }

        // No rotation offset is applied when rendering for the document editor.
        byte nativeRotationOffset = 0;
        // All other render options take the document's rotation offset for this page. The int is
        // narrowed to a byte for the native config, which keeps only its low eight bits.
        if (!(options instanceof DocumentEditorPageRenderOptions)) {
            nativeRotationOffset = (byte) options.document.getInternalRotationOffset(options.pageIndex);
        }

        // The form colors come from getFormRenderingConfig, and the excluded annotations are
        // passed through unchanged.
        return new NativePageRenderingConfig(
                options.paperColor,
                getFormRenderingConfig(options),
                options.excludedAnnotations,
                excludedAnnotationTypes,
                nativeRotationOffset,
                flags
        );
    }

    /**
     * Uses the same direct ordinal lookup as authorStateToNativeAuthorState, so BlendMode and
     * NativeBlendMode must share the same order.
     */
    @NonNull
    public static NativeBlendMode blendModeToNativeBlendMode(@NonNull BlendMode blendMode) {
        return NativeBlendMode.values()[blendMode.ordinal()];
    }

    /**
     * Converts each search compare option by name into a fresh native flag set. An empty input
     * yields an empty set. An option without a case throws IllegalStateException.
     */
    @NonNull
    public static EnumSet<NativeCompareOptionsFlags> compareOptionsFlagsToNativeCompareOptionsFlags(@NonNull EnumSet<CompareOptions> options) {
        EnumSet<NativeCompareOptionsFlags> nativeOptions = EnumSet.noneOf(NativeCompareOptionsFlags.class);

        for (CompareOptions option : options) {
            switch (option) {
                case SMART_SEARCH:
                    nativeOptions.add(NativeCompareOptionsFlags.SMART_SEARCH);
                    break;
                case CASE_INSENSITIVE:
                    nativeOptions.add(NativeCompareOptionsFlags.CASE_INSENSITIVE);
                    break;
                case DIACRITIC_INSENSITIVE:
                    nativeOptions.add(NativeCompareOptionsFlags.DIACRITIC_INSENSITIVE);
                    break;
                case REGULAR_EXPRESSION:
                    nativeOptions.add(NativeCompareOptionsFlags.REGULAR_EXPRESSION);
                    break;
                default:
                    throw new IllegalStateException("Unhandled compare option for " + option.toString());
            }
        }

        return nativeOptions;
    }

    /**
     * Maps JPEG, PNG and WEBP to their native encodings. Any other compress format constant throws
     * IllegalArgumentException.
     */
    @NonNull
    public static NativeImageEncoding compressionFormatToNativeImageEncoding(@NonNull Bitmap.CompressFormat compressFormat) {
        switch (compressFormat) {
            case JPEG:
                return NativeImageEncoding.JPEG;
            case PNG:
                return NativeImageEncoding.PNG;
            case WEBP:
                return NativeImageEncoding.WEBP;
            default:
                throw new IllegalArgumentException("Unknown compression format:" + compressFormat);
        }
    }

    /**
     * Returns null for null data. The pressure and time point lists are each cut to at most three
     * samples by sampleThreeValues. They are then copied into the native object together with the
     * touch radius and the converted input method.
     */
    public static NativeSignatureBiometricProperties convertBiometricSignatureDataToNative(@Nullable BiometricSignatureData biometricSignatureData) {
        if (biometricSignatureData == null) {
            return null;
        }

        final List<Float> biometricPressure = sampleThreeValues(biometricSignatureData.getPressurePoints());
        // Time points go through Utilities.toFloatList after sampling, so only the kept values
        // (three at most) are converted.
        final List<Float> biometricRelativeTime = Utilities.toFloatList(sampleThreeValues(biometricSignatureData.getTimePoints()));

        return new NativeSignatureBiometricProperties(
                Utilities.listToArrayList(biometricPressure),
                Utilities.listToArrayList(biometricRelativeTime),
                biometricSignatureData.getTouchRadius(),
                signatureInputMethodToNative(biometricSignatureData.getInputMethod()));
    }

    /**
     * Accepts only the four right angles and returns the number of quarter turns: 0 gives 0, 90
     * gives 1, 180 gives 2 and 270 gives 3. Any other value, including 360 or -90, throws
     * IllegalArgumentException.
     */
    public static int degreesToNativeRotation(int degrees) {
        if (degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
            return degrees / 90;
        }
        throw new IllegalArgumentException(String.format(Locale.getDefault(),
                "Invalid rotation passed: %d. Expected one of: 0, 90, 180, 270.", degrees));
    }

    /**
     * Converts the operation and passes the affected, destination and reference source page
     * indices through unchanged.
     */
    @NonNull
    public static NativeEditingChange editingChangeToNativeEditingChange(@NonNull EditingChange editingChange) {
        final NativeEditingOperation operation = editingOperationToNativeEditingOperation(editingChange.getEditingOperation());
        return new NativeEditingChange(operation, editingChange.getAffectedPageIndex(), editingChange.getPageIndexDestination(), editingChange.getPageReferenceSourceIndex());
    }

    /**
     * Maps only REMOVE, MOVE, INSERT and ROTATE by name. Any other operation throws
     * IllegalStateException.
     */
    @NonNull
    public static NativeEditingOperation editingOperationToNativeEditingOperation(@NonNull EditingOperation operation) {
        switch (operation) {
            case REMOVE:
                return NativeEditingOperation.REMOVE;
            case MOVE:
                return NativeEditingOperation.MOVE;
            case INSERT:
                return NativeEditingOperation.INSERT;
            case ROTATE:
                return NativeEditingOperation.ROTATE;
            default:
                throw new IllegalStateException("Unhandled state for " + operation.toString());
        }
    }

    /**
     * Null stays null. RSA, DSA and ECDSA map by name, and every other value becomes UNKNOWN
     * instead of throwing.
     */
    public static NativeEncryptionAlgorithm encryptionAlgorithmToNativeEncryptionAlgorithm(@Nullable EncryptionAlgorithm encryptionAlgorithm) {
        if (encryptionAlgorithm == null) {
            return null;
        }
        switch (encryptionAlgorithm) {
            case RSA:
                return NativeEncryptionAlgorithm.RSA;
            case DSA:
                return NativeEncryptionAlgorithm.DSA;
            case ECDSA:
                return NativeEncryptionAlgorithm.ECDSA;
            default:
                return NativeEncryptionAlgorithm.UNKNOWN;
        }
    }

    /**
     * Maps by ordinal through mapEnum, so FilterSubtype and NativeFilterSubtype must match in
     * count and order.
     */
    @NonNull
    public static NativeFilterSubtype filterSubtypeToNativeFormType(@NonNull FilterSubtype filterSubtype) {
        return mapEnum(filterSubtype, NativeFilterSubtype.class);
    }

    /**
     * Maps by ordinal through mapEnum, so FormType and NativeFormType must match in count and
     * order.
     */
    @NonNull
    public static NativeFormType formTypeToNativeFormType(@NonNull FormType formType) {
        return mapEnum(formType, NativeFormType.class);
    }

    /**
     * Passes the form highlight, required field border, sign-here overlay background and form item
     * highlight colors, plus the overlay visibility flag, in the order the native constructor
     * takes them.
     */
    @NonNull
    private static NativeFormRenderingConfig getFormRenderingConfig(@NonNull BaseRenderOptions options) {
        return new NativeFormRenderingConfig(
                options.formHighlightColor,
                options.formRequiredFieldBorderColor,
                options.signHereOverlayBackgroundColor,
                options.formItemHighlightColor,
                options.showSignHereOverlay
        );
    }

    /**
     * Null stays null. The six named algorithms map by name, and any other value becomes UNKNOWN.
     */
    public static NativeHashAlgorithm hashAlgorithmToNativeHashAlgorithm(@Nullable HashAlgorithm hashAlgorithm) {
        if (hashAlgorithm == null) {
            return null;
        }
        switch (hashAlgorithm) {
            case MD5:
                return NativeHashAlgorithm.MD5;
            case SHA160:
                return NativeHashAlgorithm.SHA160;
            case SHA224:
                return NativeHashAlgorithm.SHA224;
            case SHA256:
                return NativeHashAlgorithm.SHA256;
            case SHA384:
                return NativeHashAlgorithm.SHA384;
            case SHA512:
                return NativeHashAlgorithm.SHA512;
            default:
                return NativeHashAlgorithm.UNKNOWN;
        }
    }

    /**
     * Check if both enum classes have the same amount of enum values.
     */
    private static <S extends Enum<S>, T extends Enum<T>> Boolean enumSizeMatches(Class<T> sourceClass, S targetClass) {
        // Compares the number of constants in the class passed first with the number in the
        // declaring class of the value passed second. mapEnum passes the target class and the
        // source value, so the check is true only when both enums have the same number of
        // constants.
        return sourceClass.getEnumConstants().length == targetClass.getDeclaringClass().getEnumConstants().length;
    }

    /**
     * Map a Java enum value to the constant of another enum class with the same ordinal.
     */
    @NonNull
    public static <S extends Enum<S>, T extends Enum<T>> T mapEnum(@NonNull S enumValue, @NonNull Class<T> targetClass) {
        // This transformation only works for the same amount and order of enums.
        Preconditions.assertThat(() -> enumSizeMatches(targetClass, enumValue));
        // Picks the target constant at the source's ordinal; for example, a source constant with
        // ordinal 2 maps to the target's third constant. The check above compares counts only, so
        // matching order must hold by how the enums are declared.
        return targetClass.getEnumConstants()[enumValue.ordinal()];
    }

    @NonNull
    private static <S extends Enum<S>, T extends Enum<T>> EnumSet<T> mapEnumSet(@NonNull EnumSet<S> set, @NonNull Class<T> targetClass) {
        // Starts from an empty set of the target type, so an empty input returns an empty set.
        // Each element goes through mapEnum.
        EnumSet<T> target = EnumSet.noneOf(targetClass);
        for (S s : set) {
            target.add(mapEnum(s, targetClass));
        }
        return target;
    }

    /**
     * Turns native annotations back into the Java annotations already held in cachedAnnotations,
     * looked up by native identifier. Native annotations with no cached entry are skipped, so the
     * result can be shorter than the pager.
     */
    @NonNull
    public static List<Annotation> nativeAnnotationPagerToAnnotationList(@NonNull NativeAnnotationPager pagedData, @NonNull LongSparseArray<Annotation> cachedAnnotations) {
        ArrayList<Annotation> annotations = new ArrayList<>(pagedData.size());

        // Steps through the pager in increments of JNI_PAGE_SIZE. For example, with 250
        // annotations, get is called with i equal to 0, 100 and 200.
        for (int i = 0; i < pagedData.size(); i += JNI_PAGE_SIZE) {
            List<NativeAnnotation> nativeAnnotations = pagedData.get(i, JNI_PAGE_SIZE);
            for (NativeAnnotation nativeAnnotation : nativeAnnotations) {
                Annotation annotation = cachedAnnotations.get(nativeAnnotation.getIdentifier());
                if (annotation != null) {
                    annotations.add(annotation);
                }
            }
        }

        return annotations;
    }

    /**
     * Uses the same chunked loop as above but keeps every native annotation, with no cache lookup.
     */
    @NonNull
    public static List<NativeAnnotation> nativeAnnotationPagerToNativeAnnotationList(@NonNull NativeAnnotationPager pagedData) {
        ArrayList<NativeAnnotation> nativeAnnotations = new ArrayList<>(pagedData.size());

        for (int i = 0; i < pagedData.size(); i += JNI_PAGE_SIZE) {
            nativeAnnotations.addAll(pagedData.get(i, JNI_PAGE_SIZE));
        }

        return nativeAnnotations;
    }

    /**
     * Reverses the review summary conversion. Here each name list is put into the new map as it
     * is, without being copied.
     */
    @NonNull
    public static AnnotationReviewSummary nativeAnnotationReviewSummaryToAnnotationReviewSummary(@NonNull NativeAnnotationReviewSummary annotationReviewSummary) {
        HashMap<AuthorState, List<String>> reviewNames = new HashMap<>();
        for (Map.Entry<NativeAuthorState, ? extends List<String>> entry : annotationReviewSummary.getReviewNames().entrySet()) {
            reviewNames.put(nativeAuthorStateToAuthorState(entry.getKey()), entry.getValue());
        }
        return new AnnotationReviewSummary(reviewNames, nativeAuthorStateToAuthorState(annotationReviewSummary.getCurrentUserState()));
    }

    /**
     * Passes the author and creation date through unchanged and converts the native state back.
     */
    @NonNull
    public static AnnotationStateChange nativeAnnotationStateChangeToAnnotationStateChange(@NonNull NativeAnnotationStateChange annotationStateChange) {
        return new AnnotationStateChange(annotationStateChange.getAuthor(), nativeAuthorStateToAuthorState(annotationStateChange.getState()),
                annotationStateChange.getCreationDate());
    }

    /**
     * Maps by ordinal through mapEnum, the reverse of annotationTypeToNativeAnnotationType.
     */
    @NonNull
    public static AnnotationType nativeAnnotationTypeToAnnotationType(@NonNull NativeAnnotationType annotationType) {
        return mapEnum(annotationType, AnnotationType.class);
    }

    /**
     * Converts the native appearance stream generation flags by ordinal through mapEnumSet, so
     * both enums must share order.
     */
    @NonNull
    public static EnumSet<AppearanceStreamGenerator.AppearanceStreamGenerationOptions> nativeApStreamGenerationOptionsToApStreamGenerationOptions(@NonNull EnumSet<NativeAPStreamGenerationOptions> options) {
        return mapEnumSet(options, AppearanceStreamGenerator.AppearanceStreamGenerationOptions.class);
    }

    /**
     * Uses a direct ordinal lookup with no count check, mirroring authorStateToNativeAuthorState.
     */
    @NonNull
    public static AuthorState nativeAuthorStateToAuthorState(@NonNull NativeAuthorState authorState) {
        return AuthorState.values()[authorState.ordinal()];
    }

    /**
     * Converts the operation and passes the three page indices through unchanged.
     */
    @NonNull
    public static EditingChange nativeEditingChangeToEditingChange(@NonNull NativeEditingChange change) {
        final EditingOperation operation = nativeEditingOperationToPlatformEnum(change.getOperation());
        return new EditingChange(operation, change.getAffectedPageIndex(), change.getPageIndexDestination(), change.getPageReferenceSourceIndex());
    }

    /**
     * Keeps the input order and size. Each change goes through nativeEditingChangeToEditingChange.
     */
    @NonNull
    public static ArrayList<EditingChange> nativeEditingChangesToEditingChanges(@NonNull List<NativeEditingChange> nativeEditingChanges) {
        final ArrayList<EditingChange> changeList = new ArrayList<>(nativeEditingChanges.size());
        for (final NativeEditingChange nativeChange : nativeEditingChanges) {
            changeList.add(nativeEditingChangeToEditingChange(nativeChange));
        }
        return changeList;
    }

    /**
     * Maps the five native operations by name, including INSERTREFERENCE. Any other value throws
     * IllegalStateException.
     */
    @NonNull
    public static EditingOperation nativeEditingOperationToPlatformEnum(@NonNull NativeEditingOperation change) {
        final EditingOperation operation;
        switch (change) {
            case REMOVE:
                operation = EditingOperation.REMOVE;
                break;
            case MOVE:
                operation = EditingOperation.MOVE;
                break;
            case INSERT:
                operation = EditingOperation.INSERT;
                break;
            case INSERTREFERENCE:
                operation = EditingOperation.INSERTREFERENCE;
                break;
            case ROTATE:
                operation = EditingOperation.ROTATE;
                break;
            default:
                throw new IllegalStateException("Unhandled state for " + change.toString());
        }
        return operation;
    }

    /**
     * Both null input and any value other than RSA, ECDSA or DSA return null. A caller therefore
     * gets the same result for an unlisted native algorithm as for a missing one.
     */
    public static EncryptionAlgorithm nativeEncryptionAlgorithmToPlatformEnum(@Nullable NativeEncryptionAlgorithm nativeEncryptionAlgorithm) {
        if (nativeEncryptionAlgorithm == null) {
            return null;
        }
        switch (nativeEncryptionAlgorithm) {
            case RSA:
                return EncryptionAlgorithm.RSA;
            case ECDSA:
                return EncryptionAlgorithm.ECDSA;
            case DSA:
                return EncryptionAlgorithm.DSA;
            default:
                return null;
        }
    }

    @NonNull
    public static FilterSubtype nativeFilterSubtypeToFilterSubtype(@NonNull NativeFilterSubtype subtype) {
        return mapEnum(subtype, FilterSubtype.class);
    }

    @NonNull
    public static FormType nativeFormTypeToFormType(@NonNull NativeFormType formType) {
        return mapEnum(formType, FormType.class);
    }

    /**
     * Both null input and any value other than the six named algorithms return null.
     */
    public static HashAlgorithm nativeHashAlgorithmToPlatformEnum(@Nullable NativeHashAlgorithm nativeHashAlgorithm) {
        if (nativeHashAlgorithm == null) {
            return null;
        }
        switch (nativeHashAlgorithm) {
            case MD5:
                return HashAlgorithm.MD5;
            case SHA160:
                return HashAlgorithm.SHA160;
            case SHA224:
                return HashAlgorithm.SHA224;
            case SHA256:
                return HashAlgorithm.SHA256;
            case SHA384:
                return HashAlgorithm.SHA384;
            case SHA512:
                return HashAlgorithm.SHA512;
            default:
                return null;
        }
    }

    /**
     * Maps native license features by name, with ACRO_FORMS becoming FORMS. There is no default
     * branch, so a feature not listed falls through to return null. A null argument throws
     * NullPointerException from the switch.
     */
    @Nullable
    public static LicenseFeature nativeLicenseFeatureToLicenseFeature(NativeLicenseFeatures licenseFeature) {
        switch (licenseFeature) {
            case PDF_CREATION:
                return LicenseFeature.PDF_CREATION;
            case CONTENT_EDITING:
                return LicenseFeature.CONTENT_EDITING;
            case ANNOTATION_EDITING:
                return LicenseFeature.ANNOTATION_EDITING;
            case ACRO_FORMS:
                return LicenseFeature.FORMS;
            case ANNOTATION_REPLIES:
                return LicenseFeature.ANNOTATION_REPLIES;
            case DIGITAL_SIGNATURES:
                return LicenseFeature.DIGITAL_SIGNATURES;
            case ELECTRONIC_SIGNATURES:
                return LicenseFeature.ELECTRONIC_SIGNATURES;
            case REDACTION:
                return LicenseFeature.REDACTION;
            case COMPARISON:
                return LicenseFeature.COMPARISON;
            case INDEXED_FTS:
                return LicenseFeature.INDEXED_FTS;
            case READER_VIEW:
                return LicenseFeature.READER_VIEW;
            case WEBKIT_HTML_CONVERSION:
                return LicenseFeature.WEBKIT_HTML_CONVERSION;
            case IMAGE_DOCUMENT:
                return LicenseFeature.IMAGE_DOCUMENT;
            case MEASUREMENT_TOOLS:
                return LicenseFeature.MEASUREMENT_TOOLS;
            case DOCUMENT_EDITING:
                return LicenseFeature.DOCUMENT_EDITING;
        }
        return null;
    }

    /**
     * Maps the three bindings; the native names are written without underscores. Any other value
     * throws IllegalArgumentException.
     */
    @NonNull
    public static PageBinding nativePageBindingToPageBinding(@NonNull NativePageBinding pageBinding) {
        switch (pageBinding) {
            case UNKNOWN:
                return PageBinding.UNKNOWN;
            case LEFTEDGE:
                return PageBinding.LEFT_EDGE;
            case RIGHTEDGE:
                return PageBinding.RIGHT_EDGE;
            default:
                throw new IllegalArgumentException("Received unknown native page binding: " + pageBinding);
        }
    }

    /**
     * Reads only the minor version, so a minor version of 4 becomes PDF_1_4 whatever the major
     * version is. Minor versions outside 0 to 7 throw IllegalArgumentException.
     */
    @NonNull
    public static PdfVersion nativePdfVersionToPdfVersion(@NonNull NativePDFVersion nativePdfVersion) {
        switch (nativePdfVersion.getMinorVersion()) {
            case 0:
                return PdfVersion.PDF_1_0;
            case 1:
                return PdfVersion.PDF_1_1;
            case 2:
                return PdfVersion.PDF_1_2;
            case 3:
                return PdfVersion.PDF_1_3;
            case 4:
                return PdfVersion.PDF_1_4;
            case 5:
                return PdfVersion.PDF_1_5;
            case 6:
                return PdfVersion.PDF_1_6;
            case 7:
                return PdfVersion.PDF_1_7;
            default:
                throw new IllegalArgumentException("Unrecognised version.");
        }
    }

    /**
     * Maps permissions by ordinal through mapEnumSet.
     */
    @NonNull
    public static EnumSet<DocumentPermissions> nativePermissionsToPermissions(@NonNull EnumSet<NativeDocumentPermissions> permissions) {
        return mapEnumSet(permissions, DocumentPermissions.class);
    }

    /**
     * Takes each descriptor's rectangle in index order. An empty list gives an empty result.
     */
    @NonNull
    public static ArrayList<RectF> nativeRectDescriptorsToRects(@NonNull ArrayList<NativeRectDescriptor> rectDescriptors) {
        final int numDescriptors = rectDescriptors.size();
        final ArrayList<RectF> rectList = new ArrayList<>(numDescriptors);
        for (int i = 0; i < numDescriptors; ++i) {
            rectList.add(rectDescriptors.get(i).getRect());
        }
        return rectList;
    }

    /**
     * Maps by ordinal through mapEnum, the reverse of windowTypeToNativeWindowType.
     */
    @NonNull
    public static MediaWindowType nativeWindowTypeToWindowType(@NonNull NativeMediaWindowType windowType) {
        return mapEnum(windowType, MediaWindowType.class);
    }

    /**
     * Each page supplies its own native configuration, and the result keeps the input order.
     */
    @NonNull
    public static ArrayList<NativeNewPageConfiguration> newPagesToNativeNewPageConfigurations(@NonNull List<NewPage> newPages) {
        ArrayList<NativeNewPageConfiguration> nativePageConfigurations = new ArrayList<>(newPages.size());
        for (NewPage newPage : newPages) {
            nativePageConfigurations.add(newPage.getNativeNewPageConfiguration());
        }
        return nativePageConfigurations;
    }

    /**
     * Maps each supported OCR language by name. Any language without a case throws
     * IllegalArgumentException.
     */
    @NonNull
    public static NativeOcrLanguage ocrLanguageToNativeOcrLanguage(@NonNull OcrLanguage language) {
        switch (language) {
            case CROATIAN:
                return NativeOcrLanguage.CROATIAN;
            case CZECH:
                return NativeOcrLanguage.CZECH;
            case DANISH:
                return NativeOcrLanguage.DANISH;
            case DUTCH:
                return NativeOcrLanguage.DUTCH;
            case ENGLISH:
                return NativeOcrLanguage.ENGLISH;
            case FINNISH:
                return NativeOcrLanguage.FINNISH;
            case FRENCH:
                return NativeOcrLanguage.FRENCH;
            case GERMAN:
                return NativeOcrLanguage.GERMAN;
            case INDONESIAN:
                return NativeOcrLanguage.INDONESIAN;
            case ITALIAN:
                return NativeOcrLanguage.ITALIAN;
            case MALAY:
                return NativeOcrLanguage.MALAY;
            case NORWEGIAN:
                return NativeOcrLanguage.NORWEGIAN;
            case POLISH:
                return NativeOcrLanguage.POLISH;
            case PORTUGUESE:
                return NativeOcrLanguage.PORTUGUESE;
            case SERBIAN:
                return NativeOcrLanguage.SERBIAN;
            case SLOVAK:
                return NativeOcrLanguage.SLOVAK;
            case SLOVENIAN:
                return NativeOcrLanguage.SLOVENIAN;
            case SPANISH:
                return NativeOcrLanguage.SPANISH;
            case SWEDISH:
                return NativeOcrLanguage.SWEDISH;
            case TURKISH:
                return NativeOcrLanguage.TURKISH;
            case WELSH:
                return NativeOcrLanguage.WELSH;
            default:
                throw new IllegalArgumentException("OCR language " + language + " is not supported on Android");
        }
    }

    /**
     * Reverses nativePageBindingToPageBinding by name. Any other value throws
     * IllegalArgumentException.
     */
    @NonNull
    public static NativePageBinding pageBindingToNativePageBinding(@NonNull PageBinding pageBinding) {
        switch (pageBinding) {
            case UNKNOWN:
                return NativePageBinding.UNKNOWN;
            case LEFT_EDGE:
                return NativePageBinding.LEFTEDGE;
            case RIGHT_EDGE:
                return NativePageBinding.RIGHTEDGE;
            default:
                throw new IllegalArgumentException("Received unknown page binding: " + pageBinding);
        }
    }

    /**
     * Maps by ordinal through mapEnum, which needs PdfBox and NativePDFBoxType to match in count
     * and order. pdfBoxToNativePdfBoxType below maps by name instead.
     */
    @NonNull
    public static NativePDFBoxType pdfBoxToNativePdfBox(@NonNull PdfBox pdfBox) {
        return mapEnum(pdfBox, NativePDFBoxType.class);
    }

    /**
     * Maps the four boxes by name. Any other box throws IllegalArgumentException.
     */
    @NonNull
    public static NativePDFBoxType pdfBoxToNativePdfBoxType(@NonNull PdfBox pdfBox) {
        switch (pdfBox) {
            case MEDIA_BOX:
                return NativePDFBoxType.MEDIABOX;
            case CROP_BOX:
                return NativePDFBoxType.CROPBOX;
            case BLEED_BOX:
                return NativePDFBoxType.BLEEDBOX;
            case TRIM_BOX:
                return NativePDFBoxType.TRIMBOX;
            default:
                throw new IllegalArgumentException("Pdf box type " + pdfBox + " is not supported on Android");
        }
    }

    /**
     * Maps permissions by ordinal through mapEnumSet, the reverse of
     * nativePermissionsToPermissions.
     */
    @NonNull
    public static EnumSet<NativeDocumentPermissions> permissionsToNativePermissions(@NonNull EnumSet<DocumentPermissions> permissions) {
        return mapEnumSet(permissions, NativeDocumentPermissions.class);
    }

    /**
     * Builds a native key from the encoded bytes of the key store entry's private key. Three cases
     * throw CertificateEncodingException: a null format, any format other than the two handled
     * below, and a native key that comes back null.
     */
    @NonNull
    public static NativePrivateKey privateKeyEntryToNativePrivateKey(@NonNull KeyStore.PrivateKeyEntry privateKeyEntry) throws CertificateEncodingException {
        final Key key = privateKeyEntry.getPrivateKey();
        final String format = key.getFormat();
        if (format == null) {
            throw new CertificateEncodingException("Could not get the private key format from the key pair. This is most likely due to using the Android KeyStore instead of the PSPDFKit `TrustedKeyStore` to add the key to the system.");
        }

        NativePrivateKey nativePrivateKey;
        // Matches the format with String equality, so only the exact strings "PKCS#8" and
        // "PKCS#1", in that case, are accepted.
        switch (format) {
            case "PKCS#8":
                nativePrivateKey = NativePrivateKey.createFromRawPrivateKey(key.getEncoded(), NativePrivateKeyEncoding.PKCS8);
                break;
            case "PKCS#1":
                nativePrivateKey = NativePrivateKey.createFromRawPrivateKey(key.getEncoded(), NativePrivateKeyEncoding.PKCS1);
                break;
            default:
                throw new CertificateEncodingException("Invalid private key format: " + format + " Only PKCS#8 and PKCS#1 are supported!");
        }

        if (nativePrivateKey == null) {
            throw new CertificateEncodingException("Could not decode private key.");
        }

        return nativePrivateKey;
    }

    /**
     * Returns null for null, and returns the same list object for three or fewer values. Longer
     * lists yield the first, middle and last values. For 5 values that is indices 0, 2 and 4; for
     * 4 values it is 0, 2 and 3, since 4 / 2 is 2.
     */
    private static <T> List<T> sampleThreeValues(@Nullable List<T> values) {
        if (values == null) {
            return null;
        }
        List<T> result = values;
        if (values.size() > 3) {
            result = new ArrayList<>(3);
            result.add(values.get(0));
            result.add(values.get(values.size() / 2));
            result.add(values.get(values.size() - 1));
        }
        return result;
    }

    /**
     * Creates the native appearance from the converted appearance mode, then copies each display
     * flag. The graphic and watermark are converted and set only when present. An IOException from
     * reading either one propagates to the caller.
     */
    @NonNull
    public static NativeSignatureAppearance signatureAppearanceToNativeSignatureAppearance(@NonNull Context context, @NonNull SignatureAppearance signatureAppearance) throws IOException {
        NativeSignatureAppearance nativeSignatureAppearance = NativeSignatureAppearance.create(SignatureUtilsKt.appearanceModeToNativeAppearanceMode(signatureAppearance.getSignatureAppearanceMode()));
        nativeSignatureAppearance.setReuseExistingSignatureAppearanceStream(signatureAppearance.reuseExistingSignatureAppearanceStream());
        nativeSignatureAppearance.setShowSignatureLocation(signatureAppearance.showSignatureLocation());
        nativeSignatureAppearance.setShowSignatureReason(signatureAppearance.showSignatureReason());
        nativeSignatureAppearance.setShowSignDate(signatureAppearance.showSignDate());
        nativeSignatureAppearance.setShowSignerName(signatureAppearance.showSignerName());

        if (signatureAppearance.getSignatureGraphic() != null) {
            nativeSignatureAppearance.setSignatureGraphic(signatureImageToNativeAnnotationAppearanceStream(context, signatureAppearance.getSignatureGraphic()));
        }
        if (signatureAppearance.getSignatureWatermark() != null) {
            nativeSignatureAppearance.setSignatureWatermark(signatureImageToNativeAnnotationAppearanceStream(context, signatureAppearance.getSignatureWatermark()));
        }

        nativeSignatureAppearance.setShowWatermark(signatureAppearance.showWatermark());
        nativeSignatureAppearance.setShowDateTimezone(signatureAppearance.showDateTimezone());
        return nativeSignatureAppearance;
    }

    /**
     * Bitmap graphics are decoded into a native image, from the data provider when there is one
     * and otherwise from the URI. Other graphics are passed as a data descriptor, chosen in this
     * order: the data provider, then a file path found for the URI, then a
     * ContentResolverDataProvider over that URI.
     */
    @NonNull
    public static NativeAnnotationAppearanceStream signatureImageToNativeAnnotationAppearanceStream(@NonNull Context context, @NonNull final SignatureAppearance.SignatureGraphic signatureImage) throws IOException {
        if (signatureImage.isBitmap()) {
            if (signatureImage.getDataProvider() != null) {
                // Only the first element of the factory's result is used; the image goes into the
                // stream and the data descriptor slot stays null.
                final NativeImage nativeImage = NativeImageFactory.fromDataProvider(signatureImage.getDataProvider()).first;
                return new NativeAnnotationAppearanceStream(nativeImage, null);
            }
            final NativeImage nativeImage = NativeImageFactory.fromUri(context, signatureImage.getUri()).first;
            return new NativeAnnotationAppearanceStream(nativeImage, null);

        } else {
            NativeDataDescriptor nativeDataDescriptor;
            if (signatureImage.getDataProvider() != null) {
                nativeDataDescriptor = DataProviderShim.createNativeDataDescriptor(signatureImage.getDataProvider(), null);
            } else {
                final String imagePath = FileUtils.getPath(context, signatureImage.getUri());
                // When no file path is found for the URI, the content is read through a
                // ContentResolverDataProvider instead.
                if (imagePath != null) {
                    nativeDataDescriptor = new NativeDataDescriptor(imagePath, null, null, null, null);
                } else {
                    nativeDataDescriptor = DataProviderShim.createNativeDataDescriptor(new ContentResolverDataProvider(signatureImage.getUri()), null);
                }
            }

            return new NativeAnnotationAppearanceStream(null, nativeDataDescriptor);
        }
    }

    /**
     * Null stays null. STYLUS maps to THIRDPARTYSTYLUS and the rest map by name. There is no
     * default branch, so an unlisted value reaches the final return null.
     */
    @Nullable
    private static NativeSignatureInputMethod signatureInputMethodToNative(@Nullable BiometricSignatureData.InputMethod inputMethod) {
        if (inputMethod == null) {
            return null;
        }

        switch (inputMethod) {
            case FINGER:
                return NativeSignatureInputMethod.FINGER;
            case STYLUS:
                return NativeSignatureInputMethod.THIRDPARTYSTYLUS;
            case MOUSE:
                return NativeSignatureInputMethod.MOUSE;
            case APPLE_PENCIL:
                return NativeSignatureInputMethod.APPLEPENCIL;
        }
        return null;
    }

    /**
     * Null stays null. Otherwise the signer name, reason and location are passed in that order.
     */
    @Nullable
    public static NativeDocumentSignatureMetadata signatureMetadataToNativeSignatureMetadata(@Nullable SignatureMetadata signatureMetadata) {
        if (signatureMetadata == null) {
            return null;
        }
        return new NativeDocumentSignatureMetadata(
                /* signersName */ signatureMetadata.signersName(),
                /* signatureReason */ signatureMetadata.signatureReason(),
                /* signatureLocation */ signatureMetadata.signatureLocation()
        );
    }

    /**
     * Accepts the two tokenizer names case-insensitively, so "portertokenizer" also works, and
     * returns the name that NativeDocumentLibrary gives for that tokenizer. Any other string
     * throws IllegalArgumentException.
     */
    @NonNull
    public static String tokenizerToNativeTokenizer(@NonNull String tokenizer) {
        if ("PorterTokenizer".equalsIgnoreCase(tokenizer)) {
            return NativeDocumentLibrary.porterTokenizerName();
        }
        if ("UnicodeTokenizer".equalsIgnoreCase(tokenizer)) {
            return NativeDocumentLibrary.unicodeTokenizerName();
        }
        throw new IllegalArgumentException(String.format("Illegal tokenizer passed in: %s, should be one of %s, %s",
                tokenizer, "PorterTokenizer", "UnicodeTokenizer"));
    }

    /**
     * Maps by ordinal through mapEnum, so MediaWindowType and NativeMediaWindowType must match in
     * count and order.
     */
    @NonNull
    public static NativeMediaWindowType windowTypeToNativeWindowType(@NonNull MediaWindowType windowType) {
        return mapEnum(windowType, NativeMediaWindowType.class);
    }

    /**
     * Reverses degreesToNativeRotation; for example, 2 gives 180. Values outside 0 to 3 return 0
     * instead of throwing.
     */
    public static int nativeRotationToDegrees(int nativeRotation) {
        switch (nativeRotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return 180;
            case 3:
                return 270;
            default:
                return 0;
        }
    }
}
