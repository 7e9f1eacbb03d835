package com.calvano.digital.library.mobile.android.entity.model;

/** Models a type of Performer. */
public enum PerformerType {
  AUTHOR,
  NARRATOR
}
