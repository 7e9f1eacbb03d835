/*
 * Wraps a Performer as its own cache entity that reuses the performer's Integer id as its key and
 * takes its staleness from the wrapped performer's isOutdated.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;

import java.io.Serializable;

/**
 * Models more details of a {@link Performer}.
 *
 * <p>Essentially a lightweight wrapper around {@link Performer}
 */
public class PerformerDetail extends PolyEntity<Integer> implements Serializable {

  public final Performer performerWithDetails;

  public PerformerDetail(@NonNull Performer performerWithDetails) {
    this.performerWithDetails = performerWithDetails;
  }

  @Override
  public boolean isOutdated() {
    return performerWithDetails.isOutdated();
  }

  @Override
  public Integer getId() {
    return performerWithDetails.getId();
  }
}
