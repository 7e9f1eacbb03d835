package com.pspdfkit.internal.annotations;

import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.annotations.WidgetAnnotation;
import com.pspdfkit.document.providers.DataProvider;
import com.pspdfkit.forms.FormField;
import com.pspdfkit.internal.jni.NativeAnnotation;
import com.pspdfkit.internal.jni.NativeAnnotationManager;
import com.pspdfkit.internal.jni.NativeResourceManager;
import com.pspdfkit.internal.model.InternalPdfDocument;

import io.reactivex.rxjava3.core.Maybe;

import java.io.OutputStream;
import java.util.List;
import java.util.Set;

/**
 * Internal annotation provider methods.
 *
 * <p>This class is for internal use only and is not meant to be used by clients.</p>
 */
public interface InternalAnnotationProvider extends AnnotationProvider {
  /**
   * Value used when no preferred object number is given.
   */
  Integer NO_PREFERRED_OBJECT_NUMBER = null;

  /**
   * Value used when no z-index is defined.
   */
  Integer NO_Z_INDEX_DEFINED = null;

  /**
   * Returns the appearance stream provider of this annotation provider.
   *
   * @return the appearance stream provider.
   */
  @NonNull
  AppearanceStreamProvider getAppearanceStreamProvider();

  /**
   * Synchronizes all dirty changes to the native core.
   */
  void syncDirtyChangesToCore();

  /**
   * @return true whenever there are changes that need to be synchronized to native core.
   */
  boolean needsSyncingToCore();

  /**
   * Called before an annotation is synchronized to its native object.
   *
   * @return true when annotation should still be synchronized, false otherwise.
   */
  boolean onBeforeSynchronizeToNativeObject(@NonNull Annotation annotation);

  /**
   * Synchronizes the dirty changes of the given page to the native core.
   */
  void syncDirtyChangesToCore(int pageIndex);

  /**
   * Invalidates the document's annotations/widgets cache.
   */
  void invalidateCache();

  /**
   * Refreshes the cached annotations for the specific pages.
   */
  @NonNull
  List<Annotation> refreshCachedAnnotationsForPages(@NonNull Set<Integer> pages);

  /**
   * Marks the annotations as saved to disk.
   */
  void markAnnotationsAsSavedToDisk();

  /**
   * Called after an annotation is modified.
   */
  void notifyAnnotationUpdated(@NonNull Annotation annotation);

  /**
   * Called after an annotation is created.
   */
  void notifyAnnotationCreated(@NonNull Annotation annotation);

  /**
   * Called after an annotation is removed.
   */
  void notifyAnnotationRemoved(@NonNull Annotation annotation);

  /**
   * Called when the z-order is changed for a certain page.
   *
   * @param pageIndex   page index where z-order happen.
   * @param oldZOrder   old z-order.
   * @param newZOrder   new z-order.
   */
  void notifyAnnotationZOrderChanged(int pageIndex, @NonNull List<Annotation> oldZOrder, @NonNull List<Annotation> newZOrder);

  /**
   * Adds an annotation to the page annotations.
   *
   * @param annotation the annotation to add.
   */
  void addAnnotationToPage(@NonNull Annotation annotation, @Nullable Integer pageIndex, @Nullable Integer index);

  /**
   * Looks up an annotation on the given page by its UUID. The result may be null.
   */
  @Nullable
  Annotation getAnnotation(@IntRange(from = 0) int pageIndex, @NonNull String uuid);

  /**
   * Async form of the UUID lookup. A Maybe cannot emit null, so when nothing matches it completes
   * empty instead of emitting a value.
   */
  @NonNull
  Maybe<Annotation> getAnnotationAsync(@IntRange(from = 0) int pageIndex, @NonNull String uuid);

  /**
   * Creates an {@link Annotation} object for the internal {@link NativeAnnotation} that is passed in.
   *
   * @param nativeAnnotation    object.
   * @param forceAttachAndSync  whether the created annotation should be attached and synchronized.
   *
   * @return Annotation object.
   */
  @Nullable
  Annotation createAnnotationForNativeAnnotation(@Nullable NativeAnnotation nativeAnnotation, boolean forceAttachAndSync);

  /**
   * Returns all the {@link WidgetAnnotation}s associated with the specified {@link FormField}.
   *
   * @param formField specified form field to search its widget annotations.
   * @return a list of widget annotations associated with formField.
   */
  @NonNull
  List<WidgetAnnotation> getWidgetAnnotations(@NonNull FormField formField);

  /**
   * Gives access to the native annotation manager behind this provider. It never returns null.
   */
  @NonNull
  NativeAnnotationManager getNativeAnnotationManager();

  /**
   * Gives access to the native resource manager used alongside the annotation manager. It never
   * returns null.
   */
  @NonNull
  NativeResourceManager getNativeResourceManager();

  /**
   * Applies both serialized property buffers to the given native annotation. Both arrays are
   * required, and the returned rectangle may be null.
   */
  @Nullable
  RectF setProperties(@NonNull NativeAnnotation nativeAnnotation, @NonNull byte[] properties, @NonNull byte[] instantJsonProperties);

  /**
   * Attaches binary data read from the data provider to the annotation. The description is
   * optional and may be null.
   */
  void attachBinaryInstantJsonAttachment(@NonNull Annotation annotation, @NonNull DataProvider dataProvider,
      @Nullable String description);

  /**
   * Reports whether the annotation carries a binary attachment. Check this before fetching the
   * attachment.
   */
  boolean hasBinaryInstantJsonAttachment(@NonNull Annotation annotation);

  /**
   * Writes the annotation's binary attachment into the given stream. The returned string may be
   * null.
   */
  @Nullable
  String fetchBinaryInstantJsonAttachment(@NonNull Annotation annotation, @NonNull OutputStream output);

  /**
   * Hook that runs before the native annotation is attached to the annotation within the given
   * document.
   */
  void beforeAttachingNativeAnnotation(
      @NonNull Annotation annotation, @NonNull NativeAnnotation nativeAnnotation,
      @NonNull InternalPdfDocument internalPdfDocument);

  /**
   * Returns a list of all flattened replies of the annotation.
   *
   * @param annotation annotation to query flattened replies for
   * @param includeSelf determines whether {@code annotation} is also included in the resulting list
   * @return the list of annotation replies
   */
  @NonNull
  List<Annotation> getFlattenedAnnotationReplies(@NonNull Annotation annotation, boolean includeSelf);
}
