/*
 * Carries the document info groups as presenter state that can be saved as a Parcelable.
 * writeToParcel writes the list as a typed list, and the Parcel constructor, reached through
 * CREATOR, reads it back with DocumentInfoGroup.CREATOR.
 */
package com.pspdfkit.internal.documentinfo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.pspdfkit.internal.documentinfo.mvp.DocumentInfoContract;
import com.pspdfkit.internal.ui.documentinfo.DocumentInfoGroup;

import java.util.List;

public class DocumentInfoState implements DocumentInfoContract.State, Parcelable {
  /**
   * The list reference is stored as given and returned unchanged by getItems.
   */
  @NonNull private final List<DocumentInfoGroup> items;

  public DocumentInfoState(@NonNull List<DocumentInfoGroup> items) {
    this.items = items;
  }

  @Override
  @NonNull
  public List<DocumentInfoGroup> getItems() {
    return items;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This must stay symmetric with the Parcel constructor, where createTypedArrayList reads the
    // same typed list.
    dest.writeTypedList(items);
  }

  public DocumentInfoState(Parcel in) {
    this.items = in.createTypedArrayList(DocumentInfoGroup.CREATOR);
  }

  public static final Parcelable.Creator<DocumentInfoState> CREATOR = new Parcelable.Creator<DocumentInfoState>() {
    @Override
    public DocumentInfoState createFromParcel(Parcel source) {
      return new DocumentInfoState(source);
    }

    @Override
    public DocumentInfoState[] newArray(int size) {
      return new DocumentInfoState[size];
    }
  };
}
