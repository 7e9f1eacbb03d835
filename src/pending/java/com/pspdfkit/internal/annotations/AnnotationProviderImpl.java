/*
 * Keeps a per-page cache of Java `Annotation` objects that mirrors what the native annotation
 * manager holds, and exposes lookups, additions, removals, z-order moves, replies and review state
 * over it. `getAnnotations(int)` is the hub. It fills or rebuilds a page's list from the native
 * manager and reuses existing Java objects, first through the native object's platform holder and
 * then by native identifier. Most other methods read through it. Mutating methods act on the
 * native manager first, then patch or rebuild the cached list, set the provider-wide modified flag
 * and notify registered listeners. The instance lock guards the cache, the set of invalid pages
 * and the flag. Async variants are built around the synchronous methods together with the
 * document's metadata scheduler, and static `call*` helpers forward to private `invoke*` methods,
 * rethrowing any throwable unchecked.
 */
package com.pspdfkit.internal.annotations;

import app.context.CommonUtils;

import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.AnnotationZIndexMove;
import com.pspdfkit.annotations.CircleAnnotation;
import com.pspdfkit.annotations.FileAnnotation;
import com.pspdfkit.annotations.FreeTextAnnotation;
import com.pspdfkit.annotations.HighlightAnnotation;
import com.pspdfkit.annotations.InkAnnotation;
import com.pspdfkit.annotations.LineAnnotation;
import com.pspdfkit.annotations.LinkAnnotation;
import com.pspdfkit.annotations.NoteAnnotation;
import com.pspdfkit.annotations.PolygonAnnotation;
import com.pspdfkit.annotations.PolylineAnnotation;
import com.pspdfkit.annotations.RedactionAnnotation;
import com.pspdfkit.annotations.RichMediaAnnotation;
import com.pspdfkit.annotations.ScreenAnnotation;
import com.pspdfkit.annotations.SoundAnnotation;
import com.pspdfkit.annotations.SquareAnnotation;
import com.pspdfkit.annotations.SquigglyAnnotation;
import com.pspdfkit.annotations.StampAnnotation;
import com.pspdfkit.annotations.StrikeOutAnnotation;
import com.pspdfkit.annotations.UnderlineAnnotation;
import com.pspdfkit.annotations.UnknownAnnotation;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.annotations.actions.ListFunction;
import com.pspdfkit.annotations.actions.ProviderFunction;
import com.pspdfkit.annotations.actions.ProviderSupplier;
import com.pspdfkit.annotations.appearance.AppearanceStreamGenerator;
import com.pspdfkit.annotations.measurements.MeasurementInfo;
import com.pspdfkit.annotations.measurements.MeasurementValueConfiguration;
import com.pspdfkit.annotations.note.AnnotationReviewSummary;
import com.pspdfkit.annotations.note.AnnotationStateChange;
import com.pspdfkit.document.formatters.ProviderAction;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.forms.FormField;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.annotations.measurements.TheSelectedMeasurementValueConfiguration;
import com.pspdfkit.internal.annotations.resources.AnnotationBitmapResource;
import com.pspdfkit.internal.core.NativeConverters;
import com.pspdfkit.internal.document.DataProviderShim;
import com.pspdfkit.internal.jni.NativeAnnotation;
import com.pspdfkit.internal.jni.NativeAnnotationListResult;
import com.pspdfkit.internal.jni.NativeAnnotationManager;
import com.pspdfkit.internal.jni.NativeAnnotationStateChange;
import com.pspdfkit.internal.jni.NativeAnnotationType;
import com.pspdfkit.internal.jni.NativeAttachmentResult;
import com.pspdfkit.internal.jni.NativeDjinniError;
import com.pspdfkit.internal.jni.NativeLicenseFeatures;
import com.pspdfkit.internal.jni.NativePlatformAnnotation;
import com.pspdfkit.internal.jni.NativeReplyType;
import com.pspdfkit.internal.jni.NativeResourceManager;
import com.pspdfkit.internal.jni.NativeResult;
import com.pspdfkit.internal.jni.NativeUpdatePropertiesResult;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.ListenerCollection;
import com.pspdfkit.internal.utilities.OutputStreamDataSink;
import com.pspdfkit.internal.utilities.Preconditions;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.internal.operators.completable.g_2;
import io.reactivex.rxjava3.internal.operators.observable.ObservableConcatMap;
import io.reactivex.rxjava3.internal.operators.observable.n_2;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AnnotationProviderImpl implements InternalAnnotationProvider {
    /**
     * When true, `setProperties` pushes the native manager's state to the backend after every
     * property update. It starts false and is changed only through
     * `setSynchronizeToBackendAutomatically`.
     */
    private boolean synchronizeToBackendAutomatically;
    @NonNull
    protected final InternalPdfDocument internalPdfDocument;
    @NonNull
    protected final NativeAnnotationCache nativeAnnotationCache;
    @NonNull
    protected final NativeAnnotationManager nativeAnnotationManager;
    /**
     * Listeners are called synchronously by the `notify*` methods in registration order. Several
     * of those calls happen while the provider lock is held.
     */
    protected ListenerCollection<AnnotationProvider.OnAnnotationUpdatedListener> annotationProviderListeners = new ListenerCollection<>();
    /**
     * Covers changes the per-annotation modified state can't report, such as removals, reorders
     * and JSON-created annotations. `hasUnsavedChanges` checks it before scanning the cache, and
     * `markAnnotationsAsSavedToDisk` clears it.
     */
    private boolean annotationsModified = false;
    @NonNull
    private final AppearanceStreamProvider appearanceStreamProvider;
    @NonNull
    protected final SparseArrayCompat<List<Annotation>> annotationCache;
    @NonNull
    private final Set<Integer> invalidCachePages;

    @Override
    public void addOnAnnotationUpdatedListener(@NonNull AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener) {
        Preconditions.requireArgumentNotNull(onAnnotationUpdatedListener, "updatedListener");
        this.annotationProviderListeners.add(onAnnotationUpdatedListener);
    }

    @Override
    public void removeOnAnnotationUpdatedListener(@NonNull AnnotationProvider.OnAnnotationUpdatedListener onAnnotationUpdatedListener) {
        Preconditions.requireArgumentNotNull(onAnnotationUpdatedListener, "updatedListener");
        this.annotationProviderListeners.remove(onAnnotationUpdatedListener);
    }

    @Override
    @Nullable
    public Annotation getAnnotation(@IntRange(from = 0) int i, int i2) {
        synchronized (this) {
            for (Annotation annotation : getAnnotations(i)) {
                if (annotation.getObjectNumber() == i2) {
                    return annotation;
                }
            }
            return null;
        }
    }

    @Override
    @NonNull
    public List<Annotation> getAnnotations(@IntRange(from = 0) int i) {
        // Valid pages are 0 through pageCount - 1. For a 3-page document, page 3 or -1 throws
        // here, outside the lock.
        if (i < 0 || i >= this.internalPdfDocument.getPageCount()) {
            throw new IllegalArgumentException(CommonUtils.concatIntValue("Invalid page number passed: ", i));
        }
        synchronized (this) {
            List<Annotation> annotationsFromAnnotationCache = getAnnotationsFromAnnotationCache(i);
            // A present, valid list is copied and returned directly. Otherwise the whole page is
            // rebuilt from the native manager's current list.
            if (annotationsFromAnnotationCache == null || this.invalidCachePages.contains(Integer.valueOf(i))) {
                List<NativeAnnotation> annotations = this.nativeAnnotationManager.getAnnotations(i);
                ArrayList arrayList = new ArrayList(annotations.size());
                for (NativeAnnotation nativeAnnotation : annotations) {
                    Annotation annotation = null;
                    // A native annotation with an annotation id is treated as attached. Only then
                    // is a holder registered in the native cache and the Java object bound to the
                    // document.
                    boolean z = nativeAnnotation.getAnnotationId() != null;
                    NativeAnnotationHolder putNativeAnnotation = z ? this.nativeAnnotationCache.putNativeAnnotation(nativeAnnotation, this.nativeAnnotationManager) : null;
                    NativePlatformAnnotation platformAnnotation = nativeAnnotation.getPlatformAnnotation();
                    // The cheapest reuse path: the native object's platform holder already points
                    // at the Java annotation created for it earlier.
                    if (platformAnnotation instanceof PlatformAnnotationHolder) {
                        annotation = ((PlatformAnnotationHolder) platformAnnotation).getAnnotation();
                    }
                    // Fallback for a page marked invalid. The previous cached list is searched for
                    // an annotation whose native object has the same identifier, so callers keep
                    // the same Java instances across a rebuild.
                    if (annotation == null && annotationsFromAnnotationCache != null) {
                        Iterator<Annotation> it = annotationsFromAnnotationCache.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Annotation next = it.next();
                                NativeAnnotation nativeAnnotation2 = next.getInternal().getNativeAnnotation();
                                if (nativeAnnotation2 != null && nativeAnnotation2.getIdentifier() == nativeAnnotation.getIdentifier()) {
                                    annotation = next;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Only when no existing object was found is a new one built. That can still
                    // yield null, for example when the native properties are empty or for a
                    // redaction without the license, and such entries are left out of the page.
                    if (annotation == null) {
                        annotation = createAnnotationForNativeAnnotation(nativeAnnotation, false);
                    }
                    if (annotation != null) {
                        // Attached case: bind to the document with the holder, then write pending
                        // Java-side state to the native object before reading native state back
                        // into the Java object.
                        if (z) {
                            annotation.getInternal().onAttachToDocument(this.internalPdfDocument, putNativeAnnotation, false);
                            annotation.getInternal().synchronizeToNativeObjectIfAttached();
                            annotation.getInternal().synchronizeFromNativeObjectIfAttached();
                        } else {
                            // Unattached entries get no holder. Their properties are just copied
                            // from native into a fresh map, so the Java object is refreshed
                            // without being bound to this document.
                            AnnotationPropertyMap annotationPropertyMap = new AnnotationPropertyMap();
                            annotationPropertyMap.synchronizeFromNative(this.nativeAnnotationManager, nativeAnnotation);
                            annotation.getInternal().setProperties(annotationPropertyMap);
                        }
                        arrayList.add(annotation);
                    }
                }
                PdfLog.d("PSPDFKit.Annotations", "Caching annotations for page " + i, new Object[0]);
                // The rebuilt list replaces the cached one and the page leaves the invalid set.
                // This happens under the same lock as the checks above, so concurrent readers see
                // either the old or the new list.
                this.annotationCache.put(i, arrayList);
                this.invalidCachePages.remove(Integer.valueOf(i));
                // A copy is returned so callers can't mutate the cache, which
                // `addAnnotationToPage` and `removeNativeAnnotationsFromCache` change in place.
                return new ArrayList(arrayList);
            }
            return new ArrayList(annotationsFromAnnotationCache);
        }
    }

    @Nullable
    public List<Annotation> getAnnotationsFromAnnotationCache(@IntRange(from = 0) int i) {
        synchronized (this) {
            List<Annotation> list = this.annotationCache.get(i);
            if (list != null) {
                PdfLog.d("PSPDFKit.Annotations", "Retrieved cached annotations for page " + i, new Object[0]);
                return list;
            }
            return null;
        }
    }

    @Override
    @NonNull
    public List<Annotation> getAllAnnotationsOfType(@NonNull EnumSet<AnnotationType> enumSet) {
        // Delegates to the async variant over every page and casts the value it yields to a list.
        return (List) getAllAnnotationsOfTypeAsync(enumSet).r().c();
    }

    @Override
    @NonNull
    public List<Annotation> getAllAnnotationsOfType(@NonNull EnumSet<AnnotationType> enumSet, int i, int i2) {
        // Same as the all-pages overload, but over the range given by `i` and `i2`, which the
        // async method reads as a start page and a count.
        return (List) getAllAnnotationsOfTypeAsync(enumSet, i, i2).r().c();
    }

    @Override
    @NonNull
    public Observable getAllAnnotationsOfTypeAsync(@NonNull EnumSet<AnnotationType> enumSet) {
        // Passes the page count as the second argument, which covers every page from 0 because
        // that argument is a count.
        return getAllAnnotationsOfTypeAsync(enumSet, 0, this.internalPdfDocument.getPageCount());
    }

    @Override
    @NonNull
    public Observable getAllAnnotationsOfTypeAsync(@NonNull EnumSet<AnnotationType> enumSet, int i, int i2) {
        // A null type set throws `IllegalArgumentException` here instead of failing later inside
        // the stream.
        if (enumSet != null) {
            // `Observable.range` takes a start and a count, not an end. For example, `i` = 2 and
            // `i2` = 3 emit pages 2, 3 and 4.
            Observable range = Observable.range(i, i2);
            ProviderFunction providerFunction = new ProviderFunction(this, 1);
            // Checks the prefetch of 2 handed to `ObservableConcatMap` below, which throws for
            // non-positive values.
            io.reactivex.rxjava3.internal.functions.ObjectHelper.verifyPositive(2, "bufferSize");
            Observable pageAnnotations;
            // Inlined concatMap: a scalar source is mapped directly, anything else goes through ObservableConcatMap.
            if (range instanceof io.reactivex.rxjava3.operators.ScalarSupplier) {
                Object value = ((io.reactivex.rxjava3.operators.ScalarSupplier) range).get();
                pageAnnotations = value == null ? io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty.INSTANCE : new n_2(value, providerFunction, 1);
            } else {
                // Concat mapping subscribes to one page's inner source at a time, so results keep
                // page order. `ErrorMode.IMMEDIATE` ends the stream on the first inner error
                // without waiting for queued pages.
                pageAnnotations = new ObservableConcatMap(range, providerFunction, 2, io.reactivex.rxjava3.internal.util.ErrorMode.IMMEDIATE);
            }
            return pageAnnotations.c(new androidx.core.view.inputmethod.a_2(enumSet, 0)).o(io.reactivex.rxjava3.schedulers.Schedulers.c);
        }
        throw new IllegalArgumentException("Desired types must be passed into this method!");
    }

    @Override
    @NonNull
    public Maybe getAnnotationAsync(@IntRange(from = 0) int i, int i2) {
        return new io.reactivex.rxjava3.internal.operators.maybe.q_2(new androidx.work.impl.utils.b_2(i, i2, 1, this)).h(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @Nullable
    public Annotation getAnnotation(@IntRange(from = 0) int i, @NonNull String str) {
        // A null uuid is rejected before any page is loaded.
        Preconditions.requireArgumentNotNull(str, "uuid");
        synchronized (this) {
            for (Annotation annotation : getAnnotations(i)) {
                // The uuid argument is the receiver of `equals`, so annotations whose internal
                // uuid is null simply don't match.
                if (str.equals(annotation.getInternal().getUuid())) {
                    return annotation;
                }
            }
            return null;
        }
    }

    @Override
    @NonNull
    public Maybe getAnnotationAsync(@IntRange(from = 0) int i, @NonNull String str) {
        return new io.reactivex.rxjava3.internal.operators.maybe.q_2(new DocumentCallable(this, i, str, 0)).h(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @NonNull
    public Observable getAnnotationsAsync(@IntRange(from = 0) int i) {
        // The lambda defers the page load, including its range check, to
        // `invokeGetAnnotationsOfPage`.
        return Observable.e(() -> invokeGetAnnotationsOfPage(i)).o(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @NonNull
    public List<Annotation> getAnnotations(@NonNull Collection<Integer> collection) {
        synchronized (this) {
            // Empty input returns `Collections.emptyList()`, which is immutable, unlike the
            // `ArrayList` returned otherwise.
            if (collection.isEmpty()) {
                return Collections.emptyList();
            }
            ArrayList arrayList = new ArrayList(collection.size());
            // Duplicates in the input collapse here, so each object number contributes at most one
            // annotation.
            HashSet hashSet = new HashSet(collection.size());
            hashSet.addAll(collection);
            HashSet hashSet2 = new HashSet();
            // Every visited page is loaded into the cache as a side effect, even pages whose
            // annotations end up unmatched.
            for (int i = 0; i < this.internalPdfDocument.getPageCount(); i++) {
                List<Annotation> annotations = getAnnotations(i);
                if (!annotations.isEmpty()) {
                    // Matches found on this page are collected apart from the pending set and
                    // removed after the loop, because removing from the pending set while
                    // iterating over it would throw.
                    hashSet2.clear();
                    Iterator it = hashSet.iterator();
                    while (it.hasNext()) {
                        Integer num = (Integer) it.next();
                        Iterator<Annotation> it2 = annotations.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Annotation next = it2.next();
                                // Within a page, results follow the set's iteration order, not the
                                // input order. For example, input {5, 9}, with 9 on page 0 and 5
                                // on page 1, gives [annotation 9, annotation 5] and stops after
                                // page 1.
                                if (next.getObjectNumber() == num.intValue()) {
                                    arrayList.add(next);
                                    hashSet2.add(num);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // Matched numbers leave the pending set so later pages aren't searched for
                    // them again.
                    hashSet.removeAll(hashSet2);
                    if (hashSet.isEmpty()) {
                        break;
                    }
                }
            }
            return arrayList;
        }
    }

    @Override
    @NonNull
    public Observable getAnnotationsAsync(@NonNull Collection<Integer> collection) {
        // Null is rejected eagerly here, whereas the synchronous overload would only fail when it
        // first uses the collection.
        Preconditions.requireArgumentNotNull(collection, "objectNumbers");
        return Observable.e(new androidx.media3.datasource.c_2(this, collection, 9)).o(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public int getZIndex(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        // A page index of `Integer.MIN_VALUE` is treated as "no page" alongside the attached
        // check, both here and in the move and reply methods.
        if (!annotation.isAttached() || annotation.getPageIndex() == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Annotation needs to be attached in order for its z-index to be retrieved.");
        }
        return getAnnotations(annotation.getPageIndex()).indexOf(annotation);
    }

    @Override
    @NonNull
    public Single getZIndexAsync(@NonNull Annotation annotation) {
        return Single.h(new AnnotationCallable(this, annotation, 2)).p(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void markAnnotationsAsSavedToDisk() {
        synchronized (this) {
            this.annotationsModified = false;
            for (int i = 0; i < this.annotationCache.size(); i++) {
                Iterator<Annotation> it = this.annotationCache.valueAt(i).iterator();
                while (it.hasNext()) {
                    it.next().getInternal().clearModified();
                }
            }
        }
    }

    @Override
    public boolean hasUnsavedChanges() {
        // True when the provider flag is set or any cached annotation reports itself modified.
        // Pages never loaded are not consulted.
        synchronized (this) {
            if (this.annotationsModified) {
                return true;
            }
            for (int i = 0; i < this.annotationCache.size(); i++) {
                Iterator<Annotation> it = this.annotationCache.valueAt(i).iterator();
                while (it.hasNext()) {
                    if (it.next().isModified()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void attachBinaryInstantJsonAttachment(@NonNull Annotation annotation, @NonNull DataProvider dataProvider, @Nullable String str) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        Preconditions.requireArgumentNotNull(dataProvider, "dataProvider");
        NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
        if (nativeAnnotation != null) {
            // This call is outside the provider lock.
            NativeResult attachBinaryInstantJson = NativeAnnotationManager.attachBinaryInstantJson(nativeAnnotation, new DataProviderShim(dataProvider), str);
            if (!attachBinaryInstantJson.getHasError()) {
                // Only for "image/jpeg", compared case-insensitively, is the annotation's resource
                // rebuilt from what the native resource manager now finds. Other values leave the
                // resource as it was.
                if ("image/jpeg".equalsIgnoreCase(str)) {
                    // Cleared first, so that when no resource is found the annotation ends up with
                    // none rather than keeping its previous bitmap.
                    annotation.getInternal().setAnnotationResource(null);
                    String findResource = this.internalPdfDocument.getNativeResourceManager().findResource(nativeAnnotation);
                    if (findResource != null) {
                        annotation.getInternal().setAnnotationResource(new AnnotationBitmapResource(annotation, findResource));
                        return;
                    }
                    return;
                }
                return;
            }
            // A native error becomes a plain `RuntimeException` carrying the native error string.
            throw new RuntimeException(attachBinaryInstantJson.getErrorString());
        }
        throw new IllegalStateException("The annotation needs to be attached to the document to fetch the attached binary instant JSON.");
    }

    @Override
    @NonNull
    public Single getReviewHistoryAsync(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return Single.h(new AnnotationCallable(this, annotation, 0)).p(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @Nullable
    public AnnotationReviewSummary getReviewSummary(@NonNull Annotation annotation, @Nullable String str) {
        ensureAnnotationRepliesLicense();
        Preconditions.requireArgumentNotNull(annotation, "annotation", "Annotation for which we're fetching the annotation review summary cannot be null.");
        synchronized (this) {
            NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
            if (nativeAnnotation == null) {
                return null;
            }
            // The native summary is converted to the public type. A null native result is handled
            // however `NativeConverters` treats it.
            return NativeConverters.nativeAnnotationReviewSummaryToAnnotationReviewSummary(this.nativeAnnotationManager.getReviewSummary(nativeAnnotation, str));
        }
    }

    @Override
    @NonNull
    public Maybe getReviewSummaryAsync(@NonNull Annotation annotation, @Nullable String str) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return new io.reactivex.rxjava3.internal.operators.maybe.q_2(new androidx.work.impl.a_2(2, this, annotation, str)).h(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void appendAnnotationState(@NonNull Annotation annotation, @NonNull AnnotationStateChange annotationStateChange) {
        ensureAnnotationRepliesLicense();
        Preconditions.requireArgumentNotNull(annotation, "annotation", "Annotation for which we're appending the state cannot be null.");
        synchronized (this) {
            NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
            if (nativeAnnotation != null) {
                this.nativeAnnotationManager.appendAnnotationState(nativeAnnotation, NativeConverters.annotationStateChangeToNativeAnnotationStateChange(annotationStateChange));
            }
        }
    }

    @NonNull
    private synchronized List<Annotation> removeNativeAnnotationsFromCache(@NonNull List<NativeAnnotation> list) {
        ArrayList arrayList2 = new ArrayList(list.size());
        Integer num = null;
        for (NativeAnnotation nativeAnnotation : list) {
            // The page index is taken from the first removed annotation that has one.
            if (num == null) {
                // Entries before the first one with a page index are skipped entirely. Every later
                // entry is looked up in that one page's list. For example, [A with no page, B on
                // page 2, C] skips A and searches page 2 for B and C.
                num = nativeAnnotation.getAbsolutePageIndex();
                if (num == null) {
                    continue;
                }
            }
            List<Annotation> list2 = this.annotationCache.get(num.intValue());
            PdfLog.d("PSPDFKit.Annotations", "Grooming cache for page %d.", num);
            // A page that was never loaded has nothing to groom. The removal still stands
            // natively, but no Java object is returned for it.
            if (list2 == null) {
                PdfLog.w("PSPDFKit.Annotations", "Can't remove annotations from cache: removed annotation is not cached yet.");
            } else {
                Annotation annotation = null;
                // The same two-step lookup as `getAnnotations`: the platform holder first, then
                // the native identifier among the cached entries.
                if (nativeAnnotation.getPlatformAnnotation() instanceof PlatformAnnotationHolder) {
                    annotation = ((PlatformAnnotationHolder) nativeAnnotation.getPlatformAnnotation()).getAnnotation();
                }
                if (annotation == null) {
                    long identifier = nativeAnnotation.getIdentifier();
                    Iterator<Annotation> it = list2.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Annotation next = it.next();
                            NativeAnnotation nativeAnnotation2 = next.getInternal().getNativeAnnotation();
                            if (nativeAnnotation2 != null && nativeAnnotation2.getIdentifier() == identifier) {
                                annotation = next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (annotation != null) {
                    arrayList2.add(annotation);
                    PdfLog.d("PSPDFKit.Annotations", "Removed annotation %s with objNum %d.", annotation.getType(), Integer.valueOf(annotation.getObjectNumber()));
                    list2.remove(annotation);
                    // The list was changed in place. `put` stores the same list object back under
                    // the page.
                    this.annotationCache.put(num.intValue(), list2);
                    // Set because the removed annotation is no longer in the cache to report its
                    // own modified state.
                    this.annotationsModified = true;
                }
            }
        }
        return arrayList2;
    }

    @Override
    public boolean onBeforeSynchronizeToNativeObject(@NonNull Annotation annotation) {
        return false;
    }

    public AnnotationProviderImpl(@NonNull InternalPdfDocument internalPdfDocument) {
        // Starts with an empty cache and invalid-page set, and a native manager created by the
        // document.
        this(internalPdfDocument, new SparseArrayCompat(), new HashSet(), internalPdfDocument.createNativeAnnotationManager());
    }

    /**
     * Lets the caller supply the cache map, invalid-page set and native manager. These are kept by
     * reference, so changes the caller makes to them later are seen here.
     */
    public AnnotationProviderImpl(@NonNull InternalPdfDocument internalPdfDocument, @NonNull SparseArrayCompat<List<Annotation>> sparseArrayCompat, @NonNull Set<Integer> set, @NonNull NativeAnnotationManager nativeAnnotationManager) {
        this.internalPdfDocument = internalPdfDocument;
        this.nativeAnnotationManager = nativeAnnotationManager;
        this.annotationCache = sparseArrayCompat;
        this.invalidCachePages = set;
        this.appearanceStreamProvider = new AppearanceStreamProvider(internalPdfDocument);
        this.nativeAnnotationCache = Modules.getNativeAnnotationCache();
    }

    @Override
    public void removeAnnotationFromPage(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        ensureLicenseCanEditAnnotation(annotation);
        // The document comparison uses `equals` on the annotation's internal document reference.
        if (!this.internalPdfDocument.equals(annotation.getInternal().getInternalDocument())) {
            return;
        }
        NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
        if (nativeAnnotation == null) {
            return;
        }
        // The native call runs outside the provider lock. Only the cache grooming that follows
        // takes it.
        NativeAnnotationListResult removeAnnotation = this.nativeAnnotationManager.removeAnnotation(nativeAnnotation);
        if (!removeAnnotation.hasError()) {
            List<Annotation> removeNativeAnnotationsFromCache = removeNativeAnnotationsFromCache(removeAnnotation.value());
            // The scale selector is updated only for the annotation passed in, not for every other
            // annotation in the removed list.
            removeAnnotationUpdateScaleSelector(annotation);
            for (Annotation annotation2 : removeNativeAnnotationsFromCache) {
                // Each annotation is detached before listeners hear about the removal, so
                // listeners see it as no longer attached.
                annotation2.getInternal().onDetachedFromDocument();
                notifyAnnotationRemoved(annotation2);
            }
            return;
        }
        NativeDjinniError error = removeAnnotation.error();
        // The failure message carries the native error code and message, and the cache is left
        // untouched.
        throw new PSPDFKitException(String.format("Could not remove annotation %s: %d %s", annotation, Long.valueOf(error.getCode()), error.getMessage()));
    }

    @Override
    @NonNull
    public List<AnnotationStateChange> getReviewHistory(@NonNull Annotation annotation) {
        ensureAnnotationRepliesLicense();
        Preconditions.requireArgumentNotNull(annotation, "annotation", "Annotation for which we're fetching the annotation review history cannot be null.");
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
            if (nativeAnnotation != null) {
                for (NativeAnnotationStateChange nativeAnnotationStateChange : this.nativeAnnotationManager.getReviewHistory(nativeAnnotation)) {
                    arrayList.add(NativeConverters.nativeAnnotationStateChangeToAnnotationStateChange(nativeAnnotationStateChange));
                }
            }
        }
        return arrayList;
    }

    // Rethrows any throwable without wrapping it, even checked ones.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable th) throws T {
        throw (T) th;
    }

    private void ensureLicenseCanEditAnnotation(@NonNull final Annotation annotation) {
        // The license decision is made per annotation. The exception names the annotation's
        // runtime class.
        if (!Modules.getFeatures().canEditAnnotationWithLicense(annotation)) {
            throw new InvalidPSPDFKitLicenseException("Your license does not allow editing this annotation: " + annotation.getClass().getSimpleName());
        }
    }

    /**
     * Seeds the global selected measurement configuration from the first measurement annotation
     * added while none is selected. Its scale and precision are used with a null first argument.
     * An existing selection is kept, and an annotation without measurement info changes nothing.
     */
    private void addAnnotationUpdateScaleSelector(@NonNull Annotation annotation) {
        if (annotation.isMeasurement()) {
            if (TheSelectedMeasurementValueConfiguration.INSTANCE.getSelected() == null) {
                MeasurementInfo measurementInfo = annotation.getMeasurementInfo();
                if (measurementInfo == null) {
                    return;
                }
                TheSelectedMeasurementValueConfiguration.INSTANCE.setSelected(new MeasurementValueConfiguration(null, measurementInfo.scale, measurementInfo.precision));
            }
        }
    }

    private void removeAnnotationUpdateScaleSelector(@NonNull Annotation annotation) {
        // Clears the global selection only when a measurement annotation is removed and the
        // document has no measurement value configurations at all. Other measurement annotations
        // still on pages are not counted.
        if (annotation.isMeasurement() && TheSelectedMeasurementValueConfiguration.INSTANCE.getSelected() != null && this.internalPdfDocument.getMeasurementValueConfigurations().isEmpty()) {
            TheSelectedMeasurementValueConfiguration.INSTANCE.setSelected(null);
        }
    }

    @Override
    @Nullable
    public RectF setProperties(@NonNull NativeAnnotation nativeAnnotation, @NonNull byte[] bArr, @NonNull byte[] bArr2) {
        synchronized (this) {
            NativeUpdatePropertiesResult updateProperties = this.nativeAnnotationManager.updateProperties(nativeAnnotation, bArr, bArr2);
            if (updateProperties.getHasError()) {
                PdfLog.d("PSPDFKit.Annotations", "Can't update annotation properties %s: %s", nativeAnnotation, updateProperties.getErrorString());
            }
            // With automatic sync on, every single property update also triggers a full backend
            // sync while the provider lock is held.
            if (this.synchronizeToBackendAutomatically) {
                this.nativeAnnotationManager.synchronizeToBackend();
            }
            return updateProperties.getUpdatedBoundingBox();
        }
    }

    @Override
    @NonNull
    public Single getAnnotationRepliesAsync(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return Single.h(new AnnotationCallable(this, annotation, 3)).p(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void moveAnnotation(@NonNull Annotation annotation, int i) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        ensureLicenseCanEditAnnotation(annotation);
        if (annotation.isAttached() && annotation.getPageIndex() != Integer.MIN_VALUE) {
            moveAnnotation(annotation.getPageIndex(), getZIndex(annotation), i);
            return;
        }
        throw new IllegalArgumentException("Annotation needs to be attached in order for its z-index to be changed.");
    }

    @Override
    public void moveAnnotation(@NonNull Annotation annotation, @NonNull AnnotationZIndexMove annotationZIndexMove) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        Preconditions.requireArgumentNotNull(annotationZIndexMove, "zIndexMove");
        ensureLicenseCanEditAnnotation(annotation);
        if (annotation.isAttached() && annotation.getPageIndex() != Integer.MIN_VALUE) {
            List<Annotation> annotations = getAnnotations(annotation.getPageIndex());
            int indexOf = annotations.indexOf(annotation);
            switch (annotationZIndexMove) {
                case MOVE_FORWARD:
                    indexOf = Math.min(indexOf + 1, annotations.size() - 1);
                    break;
                case MOVE_TO_FRONT:
                    // `MOVE_TO_FRONT` is the last index, because later list positions are drawn in
                    // front.
                    indexOf = annotations.size() - 1;
                    break;
                case MOVE_TO_BACK:
                    indexOf = 0;
                    break;
                case MOVE_BACKWARD:
                    indexOf = Math.max(0, indexOf - 1);
                    break;
                default:
                    break;
            }
            // Goes through the annotation overload, which recomputes the current z-index rather
            // than reusing `indexOf` from above.
            moveAnnotation(annotation, indexOf);
            return;
        }
        throw new IllegalArgumentException("Annotation needs to be attached in order for its z-index to be changed.");
    }

    @Override
    public void moveAnnotation(int i, int i2, int i3) {
        // This uses the broader editing-or-signatures license check, not the per-annotation check
        // used by the annotation overloads.
        ensureAnnotationEditingOrElectronicSignaturesLicense();
        List<Annotation> annotations = getAnnotations(i);
        if (i2 >= 0 && i2 <= annotations.size() - 1) {
            if (i3 >= 0 && i3 <= annotations.size() - 1) {
                // A second copy taken before reordering serves as the "before" snapshot handed to
                // listeners.
                List<Annotation> annotations2 = getAnnotations(i);
                synchronized (this) {
                    // The reorder happens natively, then the cached list is emptied and the page
                    // reloaded. After clearing, the rebuild can reuse Java objects only through
                    // their platform holders, since the identifier fallback scans this now-empty
                    // list.
                    getNativeAnnotationManager().reorderAnnotation(i, i2, i3);
                    List<Annotation> list = this.annotationCache.get(i);
                    if (list != null) {
                        list.clear();
                    }
                    HashSet hashSet = new HashSet(1);
                    hashSet.add(Integer.valueOf(i));
                    // Marks the page invalid and reloads it, so the cache takes the native
                    // z-order.
                    refreshCachedAnnotationsForPages(hashSet);
                    this.annotationsModified = true;
                    // Listeners receive the page and the before and after lists. They are called
                    // while the provider lock is still held.
                    notifyAnnotationZOrderChanged(i, annotations2, getAnnotations(i));
                }
                return;
            }
            throw new IllegalStateException(CommonUtils.concatIntStringInt("Targeted z-index for moving annotation is illegal - either it's lower than 0 or greater than the last possible index: ", i2, " on page number ", i));
        }
        throw new IllegalStateException(CommonUtils.concatIntStringInt("There is no annotation with the specified z-index of: ", i2, " on page number ", i));
    }

    @Override
    @NonNull
    public Completable moveAnnotationAsync(int i, final int i2, final int i3) {
        // The action wraps the page-level move. Any throwable is rethrown unchecked, so it reaches
        // the subscriber as an error.
        io.reactivex.rxjava3.functions.Action action = () -> {
            try {
                invokeMoveAnnotationOnPage(i, i2, i3);
            } catch (Throwable th) {
                // `sneakyThrow` throws internally. Writing `throw` before the call only tells the
                // compiler this path ends.
                throw sneakyThrow(th);
            }
        };
        return new g_2(action, 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    private void invokeMoveAnnotationOnPage(int i, int i2, int i3) throws Throwable {
        moveAnnotation(i, i2, i3);
    }

    @Override
    public boolean hasBinaryInstantJsonAttachment(@NonNull Annotation annotation) {
        // A null annotation is rejected, while a detached annotation just yields false.
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
        if (nativeAnnotation == null) {
            return false;
        }
        // Pending Java-side changes are written to the native object first, so the native check
        // sees the current state.
        annotation.getInternal().synchronizeToNativeObjectIfAttached();
        return NativeAnnotationManager.hasBinaryInstantJsonAttachment(nativeAnnotation);
    }

    @Override
    @NonNull
    public Completable appendAnnotationStateAsync(@NonNull Annotation annotation, @NonNull AnnotationStateChange annotationStateChange) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        Preconditions.requireArgumentNotNull(annotationStateChange, "annotationStateChange");
        return new g_2(new ProviderAction(1, this, annotation, annotationStateChange), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @NonNull
    public Completable removeAnnotationFromPageAsync(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return new g_2(new AnnotationTaskAction(this, annotation, 0), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @NonNull
    public List<WidgetAnnotation> getWidgetAnnotations(@NonNull FormField formField) {
        Preconditions.requireArgumentNotNull(formField, "formField");
        ArrayList arrayList;
        synchronized (this) {
            // The form field's native widget pager is flattened into a list under the provider
            // lock.
            List<NativeAnnotation> nativeAnnotationPagerToNativeAnnotationList = NativeConverters.nativeAnnotationPagerToNativeAnnotationList(formField.getInternal().getNativeFormField().getWidgetAnnotations());
            arrayList = new ArrayList(nativeAnnotationPagerToNativeAnnotationList.size());
            for (NativeAnnotation nativeAnnotation : nativeAnnotationPagerToNativeAnnotationList) {
                if (nativeAnnotation.getAnnotationType() == NativeAnnotationType.WIDGET) {
                    // A holder is registered for every widget before the Java object is found,
                    // unlike `getAnnotations`, which registers only when an annotation id is
                    // present.
                    NativeAnnotationHolder putNativeAnnotation = this.nativeAnnotationCache.putNativeAnnotation(nativeAnnotation, this.nativeAnnotationManager);
                    Annotation annotation = null;
                    NativePlatformAnnotation platformAnnotation = nativeAnnotation.getPlatformAnnotation();
                    if (platformAnnotation instanceof PlatformAnnotationHolder) {
                        annotation = ((PlatformAnnotationHolder) platformAnnotation).getAnnotation(WidgetAnnotation.class);
                    }
                    if (annotation == null) {
                        // A newly created object may be null, in which case the widget is left
                        // out. The cast on the next line relies on the native `WIDGET` type
                        // producing a `WidgetAnnotation`.
                        annotation = createAnnotationForNativeAnnotation(nativeAnnotation, false);
                    }
                    WidgetAnnotation widgetAnnotation = (WidgetAnnotation) annotation;
                    if (widgetAnnotation != null) {
                        // The same bind, push, then pull sequence as for attached annotations in
                        // `getAnnotations`.
                        widgetAnnotation.getInternal().onAttachToDocument(this.internalPdfDocument, putNativeAnnotation, false);
                        widgetAnnotation.getInternal().synchronizeToNativeObjectIfAttached();
                        widgetAnnotation.getInternal().synchronizeFromNativeObjectIfAttached();
                        arrayList.add(widgetAnnotation);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    @NonNull
    public Annotation createAnnotationFromInstantJson(@NonNull String str) {
        ensureAnnotationEditingOrElectronicSignaturesLicense();
        Preconditions.requireArgumentNotNull(str, "annotationJson");
        Annotation annotation;
        synchronized (this) {
            NativeAnnotation nativeAnnotation = this.nativeAnnotationManager.createAnnotationFromInstantJson(str);
            if (nativeAnnotation == null) {
                throw new IllegalStateException("Annotation is not valid JSON.");
            }
            Integer pageIndex = nativeAnnotation.getPageIndex();
            Long annotationId = nativeAnnotation.getAnnotationId();
            if (annotationId == null || pageIndex == null) {
                throw new IllegalStateException("Annotation is not valid JSON.");
            }
            // A refresh is needed because the page may already be cached, and only a rebuild picks
            // up the newly created native annotation.
            refreshCachedAnnotationsForPages(Collections.singleton(pageIndex));
            // The long annotation id is narrowed with `intValue` and compared with object numbers.
            annotation = getAnnotation(pageIndex.intValue(), annotationId.intValue());
            if (annotation == null) {
                throw new IllegalStateException("Annotation is not valid JSON.");
            }
            this.annotationsModified = true;
        }
        // Listeners are notified after the lock is released, unlike z-order changes.
        notifyAnnotationCreated(annotation);
        return annotation;
    }

    @Override
    @NonNull
    public Single createAnnotationFromInstantJsonAsync(@NonNull String str) {
        Preconditions.requireArgumentNotNull(str, "annotationJson");
        return Single.d(new ProviderSupplier(this, str, 7)).p(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void addAnnotationToPage(@NonNull Annotation annotation) {
        // With no preferred object number and no z-index, the annotation is appended to the end of
        // the page list.
        addAnnotationToPage(annotation, InternalAnnotationProvider.NO_PREFERRED_OBJECT_NUMBER, InternalAnnotationProvider.NO_Z_INDEX_DEFINED);
    }

    @Override
    @NonNull
    public Completable addAnnotationToPageAsync(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return new g_2(new AnnotationTaskAction(this, annotation, 1), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void addAnnotationToPage(@NonNull Annotation annotation, int i) {
        // The index is used both as the native z-index and as the insertion position in the cached
        // list.
        addAnnotationToPage(annotation, InternalAnnotationProvider.NO_PREFERRED_OBJECT_NUMBER, Integer.valueOf(i));
    }

    @Override
    @NonNull
    public Completable moveAnnotationAsync(@NonNull Annotation annotation, int i) {
        return new g_2(new ShowOnPreDrawRunnable(this, annotation, i, 0), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    @NonNull
    public Completable moveAnnotationAsync(@NonNull Annotation annotation, @NonNull AnnotationZIndexMove annotationZIndexMove) {
        return new g_2(new ProviderAction(2, this, annotation, annotationZIndexMove), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public String fetchBinaryInstantJsonAttachment(@NonNull Annotation annotation, @NonNull OutputStream outputStream) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        Preconditions.requireArgumentNotNull(outputStream, "outputStream");
        NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
        if (nativeAnnotation != null) {
            NativeAttachmentResult writeBinaryInstantJsonAttachment = NativeAnnotationManager.writeBinaryInstantJsonAttachment(nativeAnnotation, new OutputStreamDataSink(outputStream));
            if (!writeBinaryInstantJsonAttachment.getHasError()) {
                return writeBinaryInstantJsonAttachment.getMimeType();
            }
            throw new IllegalStateException(writeBinaryInstantJsonAttachment.getErrorString());
        }
        throw new IllegalStateException("The annotation needs to be attached to the document to fetch the attached binary instant JSON.");
    }

    @Override
    public void finalize() throws Throwable {
        this.nativeAnnotationCache.clear();
        super.finalize();
    }

    @Override
    @NonNull
    public Completable addAnnotationToPageAsync(@NonNull Annotation annotation, int i) {
        return new g_2(new ShowOnPreDrawRunnable(this, annotation, i, 1), 3).j(this.internalPdfDocument.getMetadataScheduler(5));
    }

    /**
     * Each static `call*` helper forwards to the matching private `invoke*` method and rethrows
     * any throwable unchecked through `sneakyThrow`. That lets them run where checked exceptions
     * can't be declared.
     */
    public static List callFlattenedAnnotationReplies(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            return annotationProvider.invokeFlattenedAnnotationReplies(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callMoveAnnotation(AnnotationProviderImpl annotationProvider, Annotation annotation, int i) {
        try {
            annotationProvider.invokeMoveAnnotation(annotation, i);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Annotation callGetAnnotationByNumber(AnnotationProviderImpl annotationProvider, int i, int i2) {
        try {
            return annotationProvider.invokeGetAnnotationByNumber(i, i2);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static AnnotationReviewSummary callGetReviewSummary(AnnotationProviderImpl annotationProvider, Annotation annotation, String str) {
        try {
            return annotationProvider.invokeGetReviewSummary(annotation, str);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callAddAnnotationToPage(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            annotationProvider.invokeAddAnnotationToPage(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Annotation callGetAnnotationByUuid(AnnotationProviderImpl annotationProvider, int i, String str) {
        try {
            return annotationProvider.invokeGetAnnotationByUuid(i, str);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Produces the per-page source for one page index, for a caller that supplies `Integer` page
     * numbers.
     */
    public static ObservableSource callGetAllAnnotationsOfTypeAsync(AnnotationProviderImpl annotationProvider, Integer num) {
        try {
            return annotationProvider.invokeGetAllAnnotationsOfTypeAsync(num);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callAppendAnnotationState(AnnotationProviderImpl annotationProvider, Annotation annotation, AnnotationStateChange annotationStateChange) {
        try {
            annotationProvider.invokeAppendAnnotationState(annotation, annotationStateChange);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callAddAnnotationToPageAt(AnnotationProviderImpl annotationProvider, Annotation annotation, int i) {
        try {
            annotationProvider.invokeAddAnnotationToPageAt(annotation, i);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static SingleSource callCreateAnnotationFromInstantJsonAsync(AnnotationProviderImpl annotationProvider, String str) {
        try {
            return annotationProvider.invokeCreateAnnotationFromInstantJsonAsync(str);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List callGetAnnotationsAsync(AnnotationProviderImpl annotationProvider, Collection collection) {
        try {
            return annotationProvider.invokeGetAnnotationsAsync(collection);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Static type-membership check with the same unchecked rethrow as the other helpers.
     */
    public static boolean callIsAnnotationOfType(EnumSet enumSet, Annotation annotation) {
        try {
            return isAnnotationOfType(enumSet, annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callRemoveAnnotationFromPage(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            annotationProvider.invokeRemoveAnnotationFromPage(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List callGetAnnotationReplies(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            return annotationProvider.invokeGetAnnotationReplies(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Static reply check over a parent uuid, with the same unchecked rethrow.
     */
    public static boolean callIsReplyTo(String str, Annotation annotation) {
        try {
            return isReplyTo(str, annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static List callGetReviewHistory(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            return annotationProvider.invokeGetReviewHistory(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void callMoveAnnotationByMove(AnnotationProviderImpl annotationProvider, Annotation annotation, AnnotationZIndexMove annotationZIndexMove) {
        try {
            annotationProvider.invokeMoveAnnotationByMove(annotation, annotationZIndexMove);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static Integer callGetZIndex(AnnotationProviderImpl annotationProvider, Annotation annotation) {
        try {
            return annotationProvider.invokeGetZIndex(annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private void invokeAddAnnotationToPage(Annotation annotation) throws Throwable {
        addAnnotationToPage(annotation);
    }

    private void invokeAddAnnotationToPageAt(Annotation annotation, int i) throws Throwable {
        addAnnotationToPage(annotation, i);
    }

    private void invokeAppendAnnotationState(Annotation annotation, AnnotationStateChange annotationStateChange) throws Throwable {
        appendAnnotationState(annotation, annotationStateChange);
    }

    /**
     * The annotation is created when this method runs, not when the returned `Single` is
     * subscribed, since `Single.just` only wraps an existing value.
     */
    private SingleSource invokeCreateAnnotationFromInstantJsonAsync(String str) throws Throwable {
        return Single.just(createAnnotationFromInstantJson(str));
    }

    /**
     * Builds the page's annotation source through `getAnnotationsAsync`, so each page is loaded
     * when that source runs.
     */
    private ObservableSource invokeGetAllAnnotationsOfTypeAsync(Integer num) throws Throwable {
        return getAnnotationsAsync(num.intValue()).d(new ListFunction(4));
    }

    private static boolean isAnnotationOfType(EnumSet enumSet, Annotation annotation) throws Throwable {
        // True when the set contains the annotation's public type.
        return enumSet.contains(annotation.getType());
    }

    private Annotation invokeGetAnnotationByUuid(int i, String str) throws Exception {
        return getAnnotation(i, str);
    }

    private Annotation invokeGetAnnotationByNumber(int i, int i2) throws Exception {
        return getAnnotation(i, i2);
    }

    private static boolean isReplyTo(String str, Annotation annotation) throws Throwable {
        // True only when the annotation's in-reply-to uuid is non-null and equals `str`. A null
        // `str` never matches, because `equals(null)` is false.
        String inReplyToUuid = annotation.getInternal().getInReplyToUuid();
        return inReplyToUuid != null && inReplyToUuid.equals(str);
    }

    private List invokeGetAnnotationReplies(Annotation annotation) throws Exception {
        return getAnnotationReplies(annotation);
    }

    /**
     * The page range check and any cache rebuild happen here when the deferred source runs.
     */
    private List invokeGetAnnotationsOfPage(int i) throws Exception {
        return getAnnotations(i);
    }

    /**
     * Runs the collection lookup, which may load many pages, on whatever thread invokes it.
     */
    private List invokeGetAnnotationsAsync(Collection collection) throws Exception {
        return getAnnotations(collection);
    }

    private List invokeFlattenedAnnotationReplies(Annotation annotation) throws Exception {
        return getFlattenedAnnotationReplies(annotation);
    }

    private List invokeGetReviewHistory(Annotation annotation) throws Exception {
        return getReviewHistory(annotation);
    }

    private AnnotationReviewSummary invokeGetReviewSummary(Annotation annotation, String str) throws Exception {
        return getReviewSummary(annotation, str);
    }

    private Integer invokeGetZIndex(Annotation annotation) throws Exception {
        return Integer.valueOf(getZIndex(annotation));
    }

    private void invokeMoveAnnotation(Annotation annotation, int i) throws Throwable {
        moveAnnotation(annotation, i);
    }

    private void invokeMoveAnnotationByMove(Annotation annotation, AnnotationZIndexMove annotationZIndexMove) throws Throwable {
        moveAnnotation(annotation, annotationZIndexMove);
    }

    private void invokeRemoveAnnotationFromPage(Annotation annotation) throws Throwable {
        removeAnnotationFromPage(annotation);
    }

    @Override
    public void notifyAnnotationZOrderChanged(int i, @NonNull List<Annotation> list, @NonNull List<Annotation> list2) {
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.annotationProviderListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationZOrderChanged(i, list, list2);
        }
    }

    @Override
    public void notifyAnnotationUpdated(@NonNull Annotation annotation) {
        // The annotation's own notification runs before the provider listeners are told.
        annotation.getInternal().notifyAnnotationUpdated();
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.annotationProviderListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationUpdated(annotation);
        }
    }

    @Override
    @NonNull
    public List<Annotation> getFlattenedAnnotationReplies(@NonNull Annotation annotation) {
        return getFlattenedAnnotationReplies(annotation, false);
    }

    @Override
    @NonNull
    public Single getFlattenedAnnotationRepliesAsync(@NonNull Annotation annotation) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        return Single.h(new AnnotationCallable(this, annotation, 1)).p(this.internalPdfDocument.getMetadataScheduler(5));
    }

    @Override
    public void addAnnotationToPage(@NonNull Annotation annotation, @Nullable Integer num, @Nullable Integer num2) {
        Preconditions.requireArgumentNotNull(annotation, "annotation");
        ensureLicenseCanEditAnnotation(annotation);
        // The annotation checks that it can attach to this document before any cache work starts.
        annotation.getInternal().ensureAnnotationCanBeAttachedToDocument(this.internalPdfDocument);
        synchronized (this) {
            // The page is loaded before the attached check, so an out-of-range page index throws
            // IllegalArgumentException first. The returned copy is extended below and stored back
            // as the page's cached list, under the same lock.
            List<Annotation> annotations = getAnnotations(annotation.getPageIndex());
            if (annotation.getInternal().getNativeAnnotation() == null) {
                NativeAnnotation nativeAnnotation = null;
                // A detached annotation created with holding enabled keeps its native object
                // parked in the manager under this key. It is taken back and the hold released, so
                // the same native object is attached instead of a new one.
                Integer detachedAnnotationLookupKey = annotation.getInternal().getDetachedAnnotationLookupKey();
                if (detachedAnnotationLookupKey != null) {
                    // Locks on the native manager so the get and drop happen as one step, matching
                    // the lock used around `holdAnnotation` at creation.
                    synchronized (this.nativeAnnotationManager) {
                        nativeAnnotation = this.nativeAnnotationManager.getHeldAnnotation(detachedAnnotationLookupKey.intValue());
                        this.nativeAnnotationManager.dropAnnotation(detachedAnnotationLookupKey.intValue());
                    }
                    // Clears both the key and the manager reference, so the annotation no longer
                    // points at a released hold.
                    annotation.getInternal().setDetachedAnnotationLookupKey(null, null);
                }
                // With no held native object, a new one of the mapped native type is created on
                // the annotation's page.
                if (nativeAnnotation == null) {
                    nativeAnnotation = this.nativeAnnotationManager.createAnnotation(annotation.getPageIndex(), NativeConverters.annotationTypeToNativeAnnotationType(annotation.getType()), num);
                }
                // Hook that does nothing in this class. It runs before the native object is
                // attached, so an override can prepare that object first.
                beforeAttachingNativeAnnotation(annotation, nativeAnnotation, this.internalPdfDocument);
                // Attaches the native object unless it is already attached, using the preferred
                // object number and z-index.
                this.nativeAnnotationManager.attachToDocumentIfNotAttached(nativeAnnotation, num, num2);
                NativeAnnotationHolder putNativeAnnotation = this.nativeAnnotationCache.putNativeAnnotation(nativeAnnotation, this.nativeAnnotationManager);
                annotation.getInternal().onAttachToDocument(this.internalPdfDocument, putNativeAnnotation, true);
                // Links the native object back to this Java object, so later cache rebuilds find
                // it through the platform holder.
                PlatformAnnotationHolder.setPlatformAnnotation(annotation, nativeAnnotation);
                // Java-side state is written to native first, then native state is read back, so
                // the Java object reflects what the native side now holds.
                annotation.getInternal().synchronizeToNativeObjectIfAttached(false);
                annotation.getInternal().synchronizeFromNativeObjectIfAttached();
                if (num2 != null) {
                    // The index must be within 0..size of the page list, as `List.add(int, E)`
                    // requires. For example, on a page with 3 annotations, 3 appends at the end.
                    annotations.add(num2.intValue(), annotation);
                } else {
                    annotations.add(annotation);
                }
                addAnnotationUpdateScaleSelector(annotation);
                // The extended copy from above becomes the page's cached list.
                this.annotationCache.put(annotation.getPageIndex(), annotations);
                this.annotationsModified = true;
                PdfLog.d("PSPDFKit.Annotations", "Attached annotation %s with objNum %d to page %d.", annotation.getType(), Integer.valueOf(annotation.getObjectNumber()), Integer.valueOf(annotation.getPageIndex()));
            } else {
                // An annotation that already has a native object is rejected, and the page load
                // above has still taken place.
                throw new IllegalStateException("This annotation can't be added, since it is already attached to a document.");
            }
        }
        // Listeners are notified outside the lock, after the cache is updated.
        notifyAnnotationCreated(annotation);
    }

    @Override
    public void beforeAttachingNativeAnnotation(@NonNull Annotation annotation, @NonNull NativeAnnotation nativeAnnotation, @NonNull InternalPdfDocument internalPdfDocument) {
    }

    @Override
    @Nullable
    public Annotation createAnnotationForNativeAnnotation(@Nullable NativeAnnotation nativeAnnotation, boolean z) {
        Annotation linkAnnotation = null;
        if (nativeAnnotation == null) {
            return null;
        }
        byte[] properties = this.nativeAnnotationManager.getProperties(nativeAnnotation);
        if (properties != null && properties.length != 0) {
            AnnotationPropertyMap annotationPropertyMap = new AnnotationPropertyMap();
            // The property map is filled by its own native read, separate from the byte array used
            // only for the emptiness check above.
            annotationPropertyMap.synchronizeFromNative(this.nativeAnnotationManager, nativeAnnotation);
            // `z3` marks a native object with an annotation id as attached. Its negation `z4` is
            // passed to every constructor.
            boolean z3 = nativeAnnotation.getAnnotationId() != null;
            boolean z4 = !z3;
            AnnotationType nativeAnnotationTypeToAnnotationType = NativeConverters.nativeAnnotationTypeToAnnotationType(nativeAnnotation.getAnnotationType());
            switch (nativeAnnotationTypeToAnnotationType) {
                case LINK:
                    linkAnnotation = new LinkAnnotation(annotationPropertyMap, z4);
                    break;
                case WIDGET:
                    // Widget and stamp objects receive the image resource found by the native
                    // resource manager. File, sound, rich-media and screen objects receive the
                    // generic resource lookup instead.
                    linkAnnotation = new WidgetAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findImageResource(nativeAnnotation));
                    break;
                case NOTE:
                    linkAnnotation = new NoteAnnotation(annotationPropertyMap, z4);
                    break;
                case SQUIGGLY:
                    linkAnnotation = new SquigglyAnnotation(annotationPropertyMap, z4);
                    break;
                case UNDERLINE:
                    linkAnnotation = new UnderlineAnnotation(annotationPropertyMap, z4);
                    break;
                case HIGHLIGHT:
                    linkAnnotation = new HighlightAnnotation(annotationPropertyMap, z4);
                    break;
                case STRIKEOUT:
                    linkAnnotation = new StrikeOutAnnotation(annotationPropertyMap, z4);
                    break;
                case FREETEXT:
                    linkAnnotation = new FreeTextAnnotation(annotationPropertyMap, z4);
                    break;
                case INK:
                    linkAnnotation = new InkAnnotation(annotationPropertyMap, z4);
                    break;
                case STAMP:
                    linkAnnotation = new StampAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findImageResource(nativeAnnotation));
                    break;
                case FILE:
                    linkAnnotation = new FileAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findResource(nativeAnnotation));
                    break;
                case SOUND:
                    linkAnnotation = new SoundAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findResource(nativeAnnotation));
                    break;
                case LINE:
                    linkAnnotation = new LineAnnotation(annotationPropertyMap, z4);
                    break;
                case POLYGON:
                    linkAnnotation = new PolygonAnnotation(annotationPropertyMap, z4);
                    break;
                case POLYLINE:
                    linkAnnotation = new PolylineAnnotation(annotationPropertyMap, z4);
                    break;
                case SQUARE:
                    linkAnnotation = new SquareAnnotation(annotationPropertyMap, z4);
                    break;
                case CIRCLE:
                    linkAnnotation = new CircleAnnotation(annotationPropertyMap, z4);
                    break;
                case RICHMEDIA:
                    linkAnnotation = new RichMediaAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findResource(nativeAnnotation));
                    break;
                case SCREEN:
                    linkAnnotation = new ScreenAnnotation(annotationPropertyMap, z4, getNativeResourceManager().findResource(nativeAnnotation));
                    break;
                case REDACT:
                    // Without the redaction license no annotation object is created.
                    if (Modules.getFeatures().hasLicenseFeature(NativeLicenseFeatures.REDACTION)) {
                        linkAnnotation = new RedactionAnnotation(annotationPropertyMap, z4);
                    }
                    break;
                default:
                    // Any type without its own class falls back to `UnknownAnnotation`, which
                    // keeps the native type.
                    linkAnnotation = new UnknownAnnotation(nativeAnnotation.getAnnotationType(), annotationPropertyMap, z4);
                    break;
            }
            if (linkAnnotation != null) {
                // Attached: register a holder, bind to the document and pull native state. No push
                // happens here, unlike in `getAnnotations`.
                if (z3) {
                    NativeAnnotationHolder putNativeAnnotation = this.nativeAnnotationCache.putNativeAnnotation(nativeAnnotation, this.nativeAnnotationManager);
                    linkAnnotation.getInternal().onAttachToDocument(this.internalPdfDocument, putNativeAnnotation, true);
                    linkAnnotation.getInternal().synchronizeFromNativeObjectIfAttached();
                } else if (z) {
                    int holdAnnotation;
                    synchronized (this.nativeAnnotationManager) {
                        holdAnnotation = this.nativeAnnotationManager.holdAnnotation(nativeAnnotation);
                    }
                    linkAnnotation.getInternal().setDetachedAnnotationLookupKey(Integer.valueOf(holdAnnotation), this.nativeAnnotationManager);
                }
                // Every created object is linked to its native object, whether attached, held or
                // neither.
                PlatformAnnotationHolder.setPlatformAnnotation(linkAnnotation, nativeAnnotation);
            }
        }
        return linkAnnotation;
    }

    @Override
    @NonNull
    public AppearanceStreamProvider getAppearanceStreamProvider() {
        return this.appearanceStreamProvider;
    }

    @Override
    public void addAppearanceStreamGenerator(@NonNull AppearanceStreamGenerator appearanceStreamGenerator) {
        // Delegates with false as the flag.
        addAppearanceStreamGenerator(appearanceStreamGenerator, false);
    }

    @Override
    public void addAppearanceStreamGenerator(@NonNull AppearanceStreamGenerator appearanceStreamGenerator, boolean z) {
        Preconditions.requireArgumentNotNull(appearanceStreamGenerator, "appearanceStreamGenerator");
        // A null generator is rejected before reaching the provider.
        this.appearanceStreamProvider.addAppearanceStreamGenerator(appearanceStreamGenerator, z);
    }

    @Override
    public void removeAppearanceStreamGenerator(@NonNull AppearanceStreamGenerator appearanceStreamGenerator) {
        Preconditions.requireArgumentNotNull(appearanceStreamGenerator, "appearanceStreamGenerator");
        this.appearanceStreamProvider.removeAppearanceStreamGenerator(appearanceStreamGenerator);
    }

    @Override
    @NonNull
    public NativeAnnotationManager getNativeAnnotationManager() {
        return this.nativeAnnotationManager;
    }

    @Override
    @NonNull
    public NativeResourceManager getNativeResourceManager() {
        // Looked up on the document at each call, not cached here.
        return this.internalPdfDocument.getNativeResourceManager();
    }

    @Override
    public void syncDirtyChangesToCore() {
        synchronized (this) {
            for (int i = 0; i < this.annotationCache.size(); i++) {
                ensureAnnotationsSyncedToCore(this.annotationCache.valueAt(i));
            }
            this.nativeAnnotationManager.synchronizeToBackend();
        }
    }

    @Override
    public void syncDirtyChangesToCore(int i) {
        synchronized (this) {
            ensureAnnotationsSyncedToCore(this.annotationCache.get(i));
            this.nativeAnnotationManager.synchronizeToBackend();
        }
    }

    @Override
    public boolean needsSyncingToCore() {
        synchronized (this) {
            for (int i = 0; i < this.annotationCache.size(); i++) {
                Iterator<Annotation> it = this.annotationCache.valueAt(i).iterator();
                while (it.hasNext()) {
                    if (it.next().getInternal().needsSyncingWithCore()) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    private void ensureAnnotationsSyncedToCore(List<Annotation> list) {
        // A null list, from an uncached page, is a no-op.
        if (list == null) {
            return;
        }
        for (Annotation annotation : list) {
            if (annotation.getInternal().needsSyncingWithCore()) {
                annotation.getInternal().synchronizeToNativeObjectIfAttached();
            }
        }
    }

    @Override
    public void notifyAnnotationCreated(@NonNull final Annotation annotation) {
        // The annotation's own notification runs first, then each provider listener on the
        // caller's thread.
        annotation.getInternal().notifyAnnotationCreated();
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.annotationProviderListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationCreated(annotation);
        }
    }

    @Override
    public void notifyAnnotationRemoved(@NonNull final Annotation annotation) {
        // This is called after `onDetachedFromDocument`, so both the annotation and the listeners
        // see it as detached.
        annotation.getInternal().notifyAnnotationRemoved();
        Iterator<AnnotationProvider.OnAnnotationUpdatedListener> it = this.annotationProviderListeners.iterator();
        while (it.hasNext()) {
            it.next().onAnnotationRemoved(annotation);
        }
    }

    @Override
    public void invalidateCache() {
        synchronized (this) {
            int size = this.annotationCache.size();
            for (int i = 0; i < size; i++) {
                this.invalidCachePages.add(Integer.valueOf(this.annotationCache.keyAt(i)));
            }
        }
    }

    @Override
    @NonNull
    public List<Annotation> refreshCachedAnnotationsForPages(@NonNull Set<Integer> set) {
        ArrayList arrayList;
        synchronized (this) {
            arrayList = new ArrayList();
            for (Integer num : set) {
                if (num != null) {
                    this.invalidCachePages.add(num);
                    arrayList.addAll(getAnnotations(num.intValue()));
                }
            }
        }
        return arrayList;
    }

    private void ensureAnnotationRepliesLicense() {
        if (!Modules.getFeatures().hasLicenseFeature(NativeLicenseFeatures.ANNOTATION_REPLIES)) {
            // The message speaks of creating replies, but this check guards reading reply data as
            // well.
            throw new InvalidPSPDFKitLicenseException("Your current license doesn't allow creating annotation replies.");
        }
    }

    private void ensureAnnotationEditingOrElectronicSignaturesLicense() {
        // The one editing check used by the page-level move and JSON creation.
        if (!Modules.getFeatures().canEditAnnotationsOrSignaturesWithLicense()) {
            throw new InvalidPSPDFKitLicenseException("Your license does not allow annotation editing.");
        }
    }

    @Override
    @NonNull
    public List<Annotation> getFlattenedAnnotationReplies(@NonNull Annotation annotation, boolean z) {
        if (!z) {
            ensureAnnotationRepliesLicense();
        }
        Preconditions.requireArgumentNotNull(annotation, "annotation", "Annotation for which we're retrieving replies cannot be null.");
        int pageIndex = annotation.getPageIndex();
        int objectNumber = annotation.getObjectNumber();
        NativeAnnotation nativeAnnotation = annotation.getInternal().getNativeAnnotation();
        if (annotation.isAttached() && pageIndex != Integer.MIN_VALUE && objectNumber != Integer.MIN_VALUE && nativeAnnotation != null) {
            synchronized (this) {
                // The page's current cache is loaded so native replies can be mapped to existing
                // Java objects.
                List<Annotation> annotations = getAnnotations(pageIndex);
                List flattenedAnnotationReplies = z ? this.nativeAnnotationManager.getAnnotationsForDeletion(nativeAnnotation, NativeReplyType.TEXT_AND_STATE) : this.nativeAnnotationManager.getFlattenedAnnotationReplies(nativeAnnotation, NativeReplyType.TEXT_AND_STATE);
                ArrayList arrayList = new ArrayList(flattenedAnnotationReplies.size());
                Iterator it = flattenedAnnotationReplies.iterator();
                while (it.hasNext()) {
                    Long annotationId = ((NativeAnnotation) it.next()).getAnnotationId();
                    if (annotationId == null) {
                        // A native reply without an annotation id can't be matched to an object
                        // number, so it is logged and skipped.
                        PdfLog.w("PSPDFKit.Annotations", "Fetched native reply without valid annotation ID. Skipping.", new Object[0]);
                    } else {
                        Iterator<Annotation> it2 = annotations.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Annotation next = it2.next();
                                // The long id is compared with the int object number after
                                // widening. Replies not found on this page are dropped, and the
                                // result follows native order.
                                if (annotationId.longValue() == next.getObjectNumber()) {
                                    arrayList.add(next);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                return arrayList;
            }
        }
        throw new IllegalArgumentException("Retrieval of replies for detached annotations is not supported.");
    }

    @Override
    @NonNull
    public List<Annotation> getAnnotationReplies(@NonNull Annotation annotation) {
        ensureAnnotationRepliesLicense();
        Preconditions.requireArgumentNotNull(annotation, "annotation", "Annotation for which we're retrieving replies cannot be null.");
        int pageIndex = annotation.getPageIndex();
        // The uuid is read before the attached check, so a detached annotation still reaches the
        // `IllegalArgumentException` below.
        final String uuid = annotation.getInternal().getUuid();
        if (annotation.isAttached() && pageIndex != Integer.MIN_VALUE) {
            synchronized (this) {
                return (List) Observable.f(getAnnotations(pageIndex)).c(new ReplyPredicate(uuid, 0)).r().c();
            }
        }
        throw new IllegalArgumentException("Retrieval of replies for detached annotations is not supported.");
    }

    /**
     * Not synchronized. The flag is read under the provider lock in `setProperties`.
     */
    public void setSynchronizeToBackendAutomatically(boolean z) {
        this.synchronizeToBackendAutomatically = z;
    }
}
