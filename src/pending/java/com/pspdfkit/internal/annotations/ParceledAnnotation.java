/*
 * Carries a reference to an annotation across a Parcel as its page index, object number and UUID,
 * and resolves that reference back to an Annotation against a document.
 */
package com.pspdfkit.internal.annotations;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;
import com.pspdfkit.internal.model.InternalPdfDocument;
import com.pspdfkit.internal.utilities.Preconditions;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.internal.operators.maybe.f_2;

import java.util.Objects;

public class ParceledAnnotation implements Parcelable {

  public static final Parcelable.Creator<ParceledAnnotation> CREATOR = new Parcelable.Creator<ParceledAnnotation>() {
    @Override
    public ParceledAnnotation createFromParcel(Parcel in) {
      return new ParceledAnnotation(in);
    }

    @Override
    public ParceledAnnotation[] newArray(int size) {
      return new ParceledAnnotation[size];
    }
  };

  /**
   * These three values are the only state written to the Parcel, and getAnnotation and holds rely
   * on them once the live reference is gone.
   */
  private final int pageNum;
  private final int objectNum;
  @NonNull private final String uuid;

  /**
   * Set only by the annotation constructor and by a successful lookup in getAnnotation. After
   * unparceling it starts as null.
   */
  @Nullable private Annotation annotation;

  public ParceledAnnotation(@NonNull Annotation annotation) {
    Preconditions.requireArgumentNotNull(annotation, "annotation");

    this.annotation = annotation;

    pageNum = annotation.getPageIndex();
    uuid = annotation.getInternal().getUuid();
    objectNum = annotation.getObjectNumber();
  }

  /**
   * Returns the annotation from the parceled annotation object.
   *
   * @param document the document of the annotation.
   */
  @NonNull
  public Maybe<Annotation> getAnnotation(@NonNull InternalPdfDocument document) {
    // The cached instance is reused only when it belongs to the same document object; any other
    // document, or a null cache, triggers a fresh lookup.
    if (annotation != null && annotation.getInternal().getInternalDocument() == document) {
      return Maybe.just(annotation);
    } else {
      // Both lookups are keyed by the stored page index: the first matches by UUID and the second
      // by object number.
      final Maybe<Annotation> annotationById = document.getAnnotationProvider().getAnnotationAsync(pageNum, uuid);
      final Maybe<Annotation> annotationByObjectNumber = document.getAnnotationProvider().getAnnotationAsync(pageNum, objectNum);
      Objects.requireNonNull(annotationByObjectNumber, "other is null");
      // Combines the lookup by UUID with the lookup by object number.
      final Maybe<Annotation> source = new f_2(annotationById, annotationByObjectNumber, 1);

      // The lambda stores any annotation it receives in the field, so a later call with the same
      // document returns it through Maybe.just without a lookup.
      return source.c(alreadyFoundAnnotation -> {
        annotation = alreadyFoundAnnotation;
      });
    }
  }

  /**
   * Matches the same instance, or any annotation on the same page with an equal UUID. The object
   * number plays no part in this test.
   */
  public boolean holds(@NonNull Annotation annotation) {
    return annotation == this.annotation ||
        (annotation.getPageIndex() == pageNum && annotation.getInternal().getUuid().equals(uuid));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(@NonNull Parcel dest, int flags) {
    // The write order (page, object number, UUID) must match the read order in the Parcel
    // constructor.
    dest.writeInt(pageNum);
    dest.writeInt(objectNum);
    dest.writeString(uuid);
  }

  /**
   * Restores the three identifiers only. The annotation field stays null, so the first
   * getAnnotation call always queries the provider.
   */
  public ParceledAnnotation(@NonNull Parcel in) {
    pageNum = in.readInt();
    objectNum = in.readInt();
    //noinspection ConstantConditions
    uuid = in.readString();
  }
}
