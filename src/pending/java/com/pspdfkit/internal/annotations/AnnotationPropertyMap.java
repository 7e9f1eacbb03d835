package com.pspdfkit.internal.annotations;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.pspdfkit.datastructures.ImmutableDate;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.exceptions.PSPDFKitException;
import com.pspdfkit.internal.Modules;
import com.pspdfkit.internal.fbs.AnnotationProperties;
import com.pspdfkit.internal.jni.NativeAnnotation;
import com.pspdfkit.internal.jni.NativeAnnotationManager;
import com.pspdfkit.internal.utilities.OrderedSet;
import com.pspdfkit.internal.vendor.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Set;

/** Trivial {@link java.util.Map}-like object with type safe getters. */
public final class AnnotationPropertyMap implements Cloneable {
  /** Initial size of the dirtyFields list. */
  private static final int DIRTY_FIELDS_INITIAL_SIZE = 50;

  private static boolean logPropertyNames = false;

  @NonNull private final SparseArrayCompat<Object> propertiesMap;

  @NonNull private final OrderedSet<Integer> dirtyFields;

  /**
   * We use this bool together with {@link #dirtyFields} to track if object was modified or not.
   * it's possible to not set any new values but still consider the object modified so we need to
   * keep this bool around
   */
  private boolean isModified;

  private boolean isSyncingFromNative;

  @Nullable private OnPropertyChangeListener propertyChangeListener;

  /**
   * A simple interface for consumers to define on how to get notified about changes in the
   * {@link AnnotationPropertyMap}.
   */
  public interface OnPropertyChangeListener {
    /**
     * Will be called whenever the value of a property changes.
     *
     * @param key The id of the property that triggered the notification.
     * @param oldValue The previous value of the property.
     * @param newValue The new value of the property.
     */
    void onPropertyChanged(int key, @Nullable Object oldValue, @Nullable Object newValue);
  }

  public AnnotationPropertyMap() {
    propertiesMap = new SparseArrayCompat<>();
    dirtyFields = new OrderedSet<>(DIRTY_FIELDS_INITIAL_SIZE);
    isModified = false;
  }

  /**
   * Constructs a new property map that will notify the given listener whenever any of the
   * properties change. CAUTION: make sure to synchronize on the map before using any of the methods
   * that access members directly.
   *
   * @param propertyChangeListener The listener that will be notified about property changes.
   */
  public AnnotationPropertyMap(@NonNull OnPropertyChangeListener propertyChangeListener) {
    this();
    this.propertyChangeListener = propertyChangeListener;
  }

  // Clone constructor.
  public AnnotationPropertyMap(@NonNull AnnotationPropertyMap toClone) {
    // we don't want to copy the initial arrays because we don't want to set anything as modified
    // if it wasn't changed yet
    this.propertiesMap = toClone.propertiesMap.clone();
    // The listener is not copied, so the clone reports no changes until
    // setOnPropertyChangeListener is called.
    this.dirtyFields = new OrderedSet<>(DIRTY_FIELDS_INITIAL_SIZE);
    this.isModified = false;
  }

  private void compareMapsForPropertyChanges(
      @NonNull AnnotationPropertyMap oldAnnotationProperties,
      @NonNull AnnotationPropertyMap newAnnotationProperties) {
    // Check changed properties and trigger the appropriate callbacks.
    if (propertyChangeListener != null && !isSyncingFromNative) {
      // Only keys in the new map are visited, so keys that exist only in the old map are not
      // reported. Values are compared by reference, so an equal but distinct object still triggers
      // a callback.
      int newPropertiesSize = newAnnotationProperties.propertiesMap.size();
      for (int i = 0; i < newPropertiesSize; i++) {
        int currentKey = newAnnotationProperties.propertiesMap.keyAt(i);
        Object oldValue = oldAnnotationProperties.propertiesMap.get(currentKey);
        Object newValue = newAnnotationProperties.propertiesMap.get(currentKey);
        if (oldValue != newValue) {
          propertyChangeListener.onPropertyChanged(currentKey, oldValue, newValue);
        }
      }
    }
  }

  private String propertiesToString() {
    final int size = propertiesMap.size();
    if (logPropertyNames && size > 0) {
      // 28 characters per entry is only a capacity estimate for the builder. Output length is not
      // limited by it.
      final StringBuilder sb = new StringBuilder(size * 28);
      sb.append('{');
      for (int i = 0; i < size; i++) {
        if (i > 0) {
          sb.append(", ");
        }
        int key = propertiesMap.keyAt(i);
        sb.append(AnnotationPropertyConstants.friendlyName(key));
        sb.append('=');
        sb.append(propertiesMap.valueAt(i));
      }
      return sb.append('}').toString();
    } else {
      // Without name logging, the raw keys are printed as SparseArrayCompat formats them.
      return propertiesMap.toString();
    }
  }

  /**
   * Puts the provided value into the map given the specified key. If the value is {@code null}, the
   * key will be removed from the map (i.e. the change will be recorded as removing the key).
   */
  private synchronized void putValueOrRemoveIfNull(int key, @Nullable Object value) {
    // If there is no current value and the new value is null, nothing changes: the key is not
    // marked dirty and the listener is not called.
    Object currentValue = propertiesMap.get(key);
    if (currentValue != null || value != null) {
      if (value == null) {
        propertiesMap.remove(key);
      } else {
        propertiesMap.put(key, value);
      }

      // Any store marks the key dirty, even if the new value equals the old one. The listener is
      // skipped only when both are the same reference.
      if (!isSyncingFromNative) {
        dirtyFields.add(key);
        isModified = true;
        if (propertyChangeListener != null && currentValue != value) {
          propertyChangeListener.onPropertyChanged(key, currentValue, value);
        }
      }
    }
  }

  /**
   * Resets the modification status, making this property map no longer dirty. You should not
   * normally call this as this is handled by the Annotation Manager. However, it can still be used
   * to reset the dirty state. CAUTION: make sure you synchronize on the map before calling this!
   */
  public synchronized void clearModified() {
    dirtyFields.clear();
    isModified = false;
  }

  /** Determines if a non-null value is stored for the given key. */
  public synchronized boolean containsKey(int key) {
    // SparseArrayCompat.get returns null for absent keys, and puts never store null, so absence
    // and null mean the same here.
    return propertiesMap.get(key) != null;
  }

  @Override
  public boolean equals(Object obj) {
    return equals(obj, null);
  }

  /**
   * Gets the value with the given key from the map. The value will be cast to the given class type.
   *
   * @return The value of the key or {@code null} if the key is not present in the map.
   */
  @Nullable
  public synchronized <T> T get(int key, @NonNull Class<T> clazz) {
    Object value = propertiesMap.get(key);
    if (value == null) {
      return null;
    }

    // A stored value of a different type throws instead of returning null. Callers must know the
    // type each key holds.
    if (!clazz.isInstance(value)) {
      throw new IllegalArgumentException(
          "Property with key " + key + " is not a " + clazz.getName());
    }
    return clazz.cast(value);
  }

  /**
   * Gets the boolean value with the given key from the map.
   *
   * @return The value of the key or {@code null} if the key is not present in the map.
   */
  @Nullable
  public Boolean getBoolean(int key) {
    return get(key, Boolean.class);
  }

  /**
   * Gets the date value with the given key from the map.
   *
   * @return The value of the key or {@code null} if the key is not present in the map.
   */
  @Nullable
  public Date getDate(int key) {
    return get(key, Date.class);
  }

  @Nullable
  public Float getFloat(int key) {
    return get(key, Float.class);
  }

  @Nullable
  public Integer getInteger(int key) {
    return get(key, Integer.class);
  }

  @Nullable
  public String getString(int key) {
    return get(key, String.class);
  }

  @Override
  public int hashCode() {
    int hash = 0;
    for (int i = 0; i < propertiesMap.size(); i++) {
      // Keys are iterated in ascending order, so equal maps hash the same. Example: a single entry
      // of key 3 with Boolean.TRUE (hash 1231) gives 37*0+3 = 3, then 37*3+1231 = 1342.
      hash = 37 * hash + propertiesMap.keyAt(i);
      hash = 37 * hash + (propertiesMap.valueAt(i) == null ? 0 : propertiesMap.valueAt(i).hashCode());
    }
    return hash;
  }

  /**
   * Returns {@code true} if this {@link AnnotationPropertyMap} contains any properties that should
   * be saved into native. CAUTION: make sure you synchronize on the map before calling this method.
   */
  public synchronized boolean isDirty() {
    return !dirtyFields.isEmpty();
  }

  /** Puts an integer value for the given key. */
  public void put(int key, @Nullable Integer value) {
    putValueOrRemoveIfNull(key, value);
  }

  /**
   * If the provided key is contained in {@link AnnotationPropertyMap}, it is removed from the map.
   * CAUTION: make sure you synchronize on the map before calling any methods that modify the map!
   */
  public synchronized void removeKey(int key) {
    // Unlike put with null, this neither marks the key dirty nor notifies the listener. It also
    // drops any pending dirty mark for the key.
    propertiesMap.remove(key);
    dirtyFields.remove(Integer.valueOf(key));
  }

  /**
   * Set the properties of this copy only. No changes will be recorded in the property map (i.e. it
   * will not be flagged as dirty afterwards). CAUTION: make sure you synchronize on the map before
   * using this method!
   */
  public synchronized void setProperties(@NonNull AnnotationPropertyMap propertyMap) {
    // Comparison runs before clearing so the listener sees the old values. Existing dirty marks
    // and isModified are left as they are.
    compareMapsForPropertyChanges(this, propertyMap);

    propertiesMap.clear();
    int size = propertyMap.propertiesMap.size();
    for (int i = 0; i < size; i++) {
      int key = propertyMap.propertiesMap.keyAt(i);
      propertiesMap.put(key, propertyMap.propertiesMap.get(key));
    }
  }

  /**
   * Sets the properties of this map while simultaneously recording all changes so that they get
   * synced back into Native state later. All property values in this map and the {@link
   * #dirtyFields} array will be set to the ones from {@param propertyMap}.
   *
   * <p>CAUTION: make sure you synchronize on the map before using this method!
   */
  public synchronized void setPropertiesDirty(@NonNull AnnotationPropertyMap propertyMap) {
    compareMapsForPropertyChanges(this, propertyMap);

    // Keys the copied map lacks are marked dirty too, so their removal reaches native.
    for (int i = 0; i < propertiesMap.size(); i++) {
      if (propertyMap.propertiesMap.get(propertiesMap.keyAt(i)) == null) {
        dirtyFields.add(propertiesMap.keyAt(i));
        isModified = true;
      }
    }
    propertiesMap.clear();
    int size = propertyMap.propertiesMap.size();
    for (int i = 0; i < size; i++) {
      int key = propertyMap.propertiesMap.keyAt(i);
      propertiesMap.put(key, propertyMap.propertiesMap.get(key));
      // isModified is set only inside the loops, so copying an empty map onto an empty map leaves
      // it unchanged.
      dirtyFields.add(key);
      isModified = true;
    }
  }

  /**
   * Marks a key for the next native sync without changing its value or notifying the listener.
   */
  public synchronized void setPropertyDirty(int key) {
    dirtyFields.add(key);
    isModified = true;
  }

  /**
   * Replaces the properties entirely with ones that are given by the native annotation object. NOTE
   * that this will change all properties without marking them as modified, as it's coming directly
   * from native. CAUTION: make sure you synchronize on the map before using this method!
   *
   * @param annotationManager The annotation manager to get the properties from.
   * @param annotation The annotation object the properties will be taken from.
   */
  public synchronized void synchronizeFromNative(
      @NonNull NativeAnnotationManager annotationManager, @NonNull NativeAnnotation annotation) {
    // While this flag is set, putValueOrRemoveIfNull stores values without marking them dirty or
    // notifying the listener. It must be set before writeTo runs.
    isSyncingFromNative = true;

    // Get and deserialize the properties from the native side.
    byte[] nativeProperties = annotationManager.getProperties(annotation);
    if (nativeProperties == null) {
      throw new PSPDFKitException(
          String.format(
              "Couldn't fetch properties for annotation %s: %s",
              annotation, annotation.getAnnotationId()));
    }
    AnnotationProperties props =
        AnnotationProperties.getRootAsAnnotationProperties(ByteBuffer.wrap(nativeProperties));

    // Reading from AnnotationProperties will set all properties to the values read.
    AnnotationFlatbufferReader.readFrom(props).writeTo(this);

    // Syncing is done, so later changes are recorded and reported again.
    isSyncingFromNative = false;
  }

  /**
   * Takes all changes that have been made to the {@link AnnotationPropertyMap} and writes them as a
   * batch to the native annotation object.
   *
   * <p>CAUTION: make sure you synchronize on the provider before calling this method, so that you
   * synchronize on annotationManager first and then on annotation (if you want to have other
   * synchronization stuff). CAUTION: make sure you synchronize on the map before calling this!
   *
   * @param provider The provider of the annotation's document
   * @param annotation The annotation object the properties will be synced to
   * @return {@code true} if new properties have been set on the native object, {@code false} if no
   *     changes have occurred and nothing was changed on the native side
   */
  public boolean synchronizeToNativeObject(
      @NonNull InternalAnnotationProvider provider, @NonNull NativeAnnotation annotation) {
    // Lock order is the provider first, then this map. Taking them the other way elsewhere can
    // deadlock.
    synchronized (provider) {
      synchronized (this) {
        if (!dirtyFields.isEmpty()) {
          // The license is checked only when there are pending changes. An unchanged map returns
          // false without checking.
          if (!Modules.getFeatures().canEditAnnotationsOrSignaturesWithLicense()) {
            throw new InvalidPSPDFKitLicenseException(
                "Your license does not allow annotation editing.");
          }

          //noinspection resource
          FlatBufferBuilder fbb = new FlatBufferBuilder();
          // Deleted and updated properties go into separate buffers. The provider receives the
          // updated bytes first and the deleted bytes second.
          fbb.finish(AnnotationFlatbufferWriter.readFrom(this).writeDeletedPropertiesTo(fbb));
          //noinspection resource
          FlatBufferBuilder fbb2 = new FlatBufferBuilder();
          fbb2.finish(AnnotationFlatbufferWriter.readFrom(this).writeUpdatedPropertiesTo(fbb2));

          // The bounding box and date are written straight into propertiesMap. This skips dirty
          // marking and listener callbacks, so the sync does not make the map dirty again.
          RectF newBoundingBox = provider.setProperties(annotation, fbb2.sizedByteArray(), fbb.sizedByteArray());
          if (newBoundingBox != null) {
            // Key 9 holds the bounding box.
            propertiesMap.put(9, newBoundingBox);
          }

          // Key 8 holds the last modification date.
          propertiesMap.put(8, new Date());
          // isModified is left set, so wasModified still reports true after a successful sync.
          dirtyFields.clear();

          return true;
        }
      }
      return false;
    }
  }

  @NonNull
  @Override
  public String toString() {
    return "AnnotationPropertyMap{" + propertiesToString() + "}";
  }

  /**
   * Determines if any new properties were added or updated so that this {@link
   * AnnotationPropertyMap} is now dirty (if it wasn't before). CAUTION: make sure you synchronize
   * on the map before calling this!
   */
  public synchronized boolean wasModified() {
    return isModified;
  }

  public boolean equals(Object obj, @Nullable Set<Integer> ignoreProperties) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AnnotationPropertyMap)) {
      return false;
    }
    AnnotationPropertyMap other = (AnnotationPropertyMap) obj;

    // Sizes must match even when properties are ignored, so an ignored key present on only one
    // side still makes the maps unequal.
    if (this.propertiesMap.size() != other.propertiesMap.size()) {
      return false;
    } else {
      for (int i = 0; i < this.propertiesMap.size(); i++) {
        int key = this.propertiesMap.keyAt(i);
        if (ignoreProperties != null && ignoreProperties.contains(key)) {
          continue;
        }
        // Keys come from this map only. If the other map lacks a key, its null fails the equals
        // call below.
        if (this.propertiesMap.get(key) != other.propertiesMap.get(key)) {
          if (this.propertiesMap.get(key) == null && other.propertiesMap.get(key) != null) {
            return false;
          } else if (!this.propertiesMap.get(key).equals(other.propertiesMap.get(key))) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * Gets the boolean value with the given key from the map.
   *
   * @return The value of the key or {@code defaultValue} if the key is not present in the map.
   */
  @NonNull
  public Boolean getBoolean(int key, boolean defaultValue) {
    return get(key, Boolean.class, defaultValue);
  }

  /**
   * Gets the date value with the given key from the map.
   *
   * @return The value of the key or {@code defaultValue} if the key is not present in the map.
   */
  @NonNull
  public Date getDate(int key, @NonNull Date defaultValue) {
    return get(key, Date.class, defaultValue);
  }

  @NonNull
  public Float getFloat(int key, float defaultValue) {
    return get(key, Float.class, defaultValue);
  }

  @NonNull
  public Integer getInteger(int key, int defaultValue) {
    return get(key, Integer.class, defaultValue);
  }

  @NonNull
  public String getString(int key, @NonNull String defaultValue) {
    return get(key, String.class, defaultValue);
  }

  /** Puts a string value for the given key. */
  public void put(int key, @Nullable String value) {
    putValueOrRemoveIfNull(key, value);
  }

  /** Puts a RectF value for the given key. */
  public void put(int key, @Nullable RectF value) {
    putValueOrRemoveIfNull(key, value);
  }

  /** Puts a Date value for the given key. */
  public void put(int key, @Nullable Date value) {
    // We use ImmutableDate to protect this one from getting changed without intent.
    putValueOrRemoveIfNull(key, value != null ? new ImmutableDate(value) : null);
  }

  /** Puts a Boolean value for the given key. */
  public void put(int key, @Nullable Boolean value) {
    putValueOrRemoveIfNull(key, value);
  }

  /** Puts a value for the given key. */
  public void put(int key, @Nullable Object value) {
    putValueOrRemoveIfNull(key, value);
  }

  /**
   * Gets the value with the given key from the map. The value will be cast to the given class type.
   *
   * @return The value of the key or {@code defaultValue} if the key is not present in the map.
   */
  @NonNull
  public synchronized <T> T get(int key, @NonNull Class<T> clazz, @NonNull T defaultValue) {
    Object value = propertiesMap.get(key);
    if (value == null) {
      return defaultValue;
    }

    if (!clazz.isInstance(value)) {
      throw new IllegalArgumentException(
          "Property with key " + key + " is not a " + clazz.getName());
    }
    return clazz.cast(value);
  }

  private AnnotationPropertyMap(
      @NonNull SparseArrayCompat<Object> propertiesMap,
      @NonNull OrderedSet<Integer> dirtyFields,
      boolean isModified) {
    // The given collections are adopted without copying, so the caller must not keep modifying
    // them.
    this.propertiesMap = propertiesMap;
    this.dirtyFields = dirtyFields;
    this.isModified = isModified;
  }

  @NonNull
  public OrderedSet<Integer> getDirtyFields() {
    // Returns the live set, so changes through it affect isDirty and the next native sync.
    return dirtyFields;
  }

  public void setOnPropertyChangeListener(@Nullable OnPropertyChangeListener listener) {
    this.propertyChangeListener = listener;
  }
}
