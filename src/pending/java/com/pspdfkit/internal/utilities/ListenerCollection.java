package com.pspdfkit.internal.utilities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Special type of collection that only allows unique listeners and ensure thread safety for their mutation.
 *
 * @param <T> Type of the listeners stored in this collection.
 */
public class ListenerCollection<T> implements Iterable<T> {

    @NonNull private final CopyOnWriteArrayList<T> collection = new CopyOnWriteArrayList<>();
    @Nullable private final OnCollectionChangedListener<T> listener;

    /** Use this listener to get notified when the listener collection has been changed. */
    public interface OnCollectionChangedListener<T> {
        void onCollectionChanged(@NonNull ListenerCollection<T> collection);
    }

    public ListenerCollection() {
        this(null);
    }

    public ListenerCollection(@Nullable OnCollectionChangedListener<T> onCollectionChangedListener) {
        listener = onCollectionChangedListener;
    }

    @NonNull
    public List<T> get() {
        // Returns the backing list itself, not a copy. Changes made through it skip the uniqueness
        // check and the change notification.
        return collection;
    }

    /** Adds a listener at the end of the collection. */
    public void add(@NonNull T listener) {
        Preconditions.requireArgumentNotNull(listener, "listener");
        synchronized (collection) {
            // addIfAbsent keeps entries unique. The change listener fires only when the list
            // actually grew, so adding an existing listener again does nothing.
            if (collection.addIfAbsent(listener)) {
                notifyCollectionChanged();
            }
        }
    }

    /** Adds all provided listeners at the end of the collection. */
    public void addAll(@NonNull Iterable<? extends T> listeners) {
        // The lock is held across the whole loop so no other mutation interleaves with the batch.
        // add takes the same monitor again, which is allowed because it is re-entrant.
        synchronized (collection) {
            for (T listener : listeners) {
                add(listener);
            }
        }
    }

    /** Adds a listener to the beginning of the collection. */
    public void addFirst(@NonNull T listener) {
        Preconditions.requireArgumentNotNull(listener, "listener");
        synchronized (collection) {
            if (!collection.contains(listener)) {
                collection.add(0, listener);
                notifyCollectionChanged();
            }
        }
    }

    public void clear() {
        synchronized (collection) {
            // Clearing an already empty collection fires no change event.
            if (!collection.isEmpty()) {
                collection.clear();
                notifyCollectionChanged();
            }
        }
    }

    public boolean isEmpty() {
        return collection.isEmpty();
    }

    @Override
    @NonNull
    public Iterator<T> iterator() {
        synchronized (collection) {
            // The iterator is a snapshot of the copy-on-write array. Listeners added or removed
            // during iteration are not seen, and iteration never throws
            // ConcurrentModificationException.
            return collection.iterator();
        }
    }

    /** Removes a given listener. */
    public void remove(@NonNull T listener) {
        Preconditions.requireArgumentNotNull(listener, "listener");
        synchronized (collection) {
            if (collection.remove(listener)) {
                notifyCollectionChanged();
            }
        }
    }

    /** Informs a collection changed listener about change, if set as not null. */
    private void notifyCollectionChanged() {
        // This runs on the mutating thread while that thread still holds the collection lock.
        if (listener != null) {
            listener.onCollectionChanged(this);
        }
    }
}
