package com.pspdfkit.internal.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;

import com.pspdfkit.exceptions.InvalidThemeException;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simple utility methods and holders of classes without proper more logical location.
 */
public class Utilities {

    private static final String LOG_TAG = "PSPDFKit.Internal.Utilities";

    /**
     * Immutable key/value pair used to build maps through unmodifiableMap; either field may be
     * null.
     */
    public static class MapEntry<K, V> {
        public final K key;
        public final V value;

        public MapEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Despite the name, this only creates the pair and touches no map.
         */
        public static <K, V> MapEntry<K, V> put(K key, V value) {
            return new MapEntry<>(key, value);
        }
    }

    /**
     * Extension of the {@link java.util.Comparator} interface which compares with int number as key.
     */
    public interface KeyComparator<T> {
        /**
         * Compares given item with the key.
         *
         * @param item Item from the list.
         * @param key  Requested int search key.
         * @return Zero if the argument is same as lookup key, or great than zero if the item is
         * greater than the lookup key.
         */
        int compare(@NonNull T item, int key);
    }

    /**
     * Searches the specified indexable list for the specified object using the binary search
     * algorithm. The elements of the sorted list must be ordered by the same way like they are
     * compared by comparator.
     *
     * @param indexedSortedList A list which must implement {@link List#get(int)} method and there
     *                          must already be defined {@link List#size()} function.
     * @param key               The int value to be searched for.
     * @param comparator        Comparator which can compare item value by integer number.
     * @param <T>               Type of items in list;
     * @return Index of the search key, if it is contained in the list;
     * otherwise, <code>(-(<i>insertion point</i>) - 1)</code>.  The
     * <i>insertion point</i> is defined as the point at which the
     * key would be inserted into the list: the index of the first
     * element greater than the key, or <tt>indexed_array.size()</tt> if all
     * elements in the list are less than the specified key.  Note
     * that this guarantees that the return value will be &gt;= 0 if
     * and only if the key is found.
     */
    public static <T> int binarySearchForKey(@NonNull List<T> indexedSortedList, int key, KeyComparator<T> comparator) {
        // An empty list has insertion point 0, encoded as -(0) - 1 = -1, the same form as any
        // other miss.
        if (indexedSortedList.isEmpty()) {
            return -1;
        }

        int count = indexedSortedList.size();
        // Binary search only helps when get(int) is constant time. Other lists are scanned once
        // through an iterator, which keeps that case linear rather than n log n.
        if (indexedSortedList instanceof RandomAccess) {
            int low = 0;
            int high = count - 1;
            int mid = count;
            int compareResult = 1;

            while (low <= high) {
                // The unsigned shift keeps the midpoint correct even if low + high overflows int.
                mid = (low + high) >>> 1;
                compareResult = comparator.compare(indexedSortedList.get(mid), key);

                if (compareResult < 0) {
                    low = mid + 1;
                } else if (compareResult == 0) {
                    return mid;
                } else {
                    high = mid - 1;
                }
            }

            // After a miss, mid is the last index probed. If that item was below the key, the
            // insertion point is mid + 1, otherwise mid; both are encoded as -(point) - 1.
            // Example: items keyed 10, 20, 30 with key 25 end with mid 2 and a positive compare,
            // giving -3, insertion point 2.
            return -mid - (compareResult <= 0 ? 2 : 1);
        } else {
            ListIterator<T> it = indexedSortedList.listIterator();
            while (it.hasNext()) {
                // The scan stops at the first item greater than the key, so the list must be
                // sorted ascending by this comparator for misses to be right.
                int compareResult = comparator.compare(it.next(), key);
                if (compareResult == 0) {
                    // previousIndex() after next() is the index of the item just compared.
                    return it.previousIndex();
                } else if (compareResult > 0) {
                    return -it.previousIndex() - 1;
                }
            }
            // Every item was below the key, so the insertion point is the list size.
            return -count - 1;
        }
    }

    /**
     * Throws an {@link IllegalArgumentException} if the given rotation is not one of 0, 90, 180 or 270.
     *
     * @param rotation The page rotation to check.
     */
    public static void checkPageRotationIsAllowed(int rotation) {
        // Only these four values pass; 360 and negatives such as -90 are rejected.
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException(String.format("Illegal page rotation: %d. Page rotation may be one the following: %d, %d, %d, %d",
                    rotation, 0, 90, 180, 270));
        }
    }

    /**
     * @return true if both objects are null or the objects are equal.
     */
    public static boolean equals(@Nullable Object o1, @Nullable Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Checks if the code is running on Robolectric.
     *
     * @return true if the device name is the one used by Robolectric.
     */
    public static boolean isRobolectric() {
        return Objects.equals(Build.DEVICE, "robolectric");
    }

    /**
     * Filled on the first isRunningTest() call and never reset; the method is synchronized so the
     * class lookup runs only once.
     */
    private static AtomicBoolean isRunningTest = null;

    /**
     * Checks if test code is currently running, by looking for the Espresso test classes.
     *
     * @return True if we are inside a test.
     */
    public static synchronized boolean isRunningTest() {
        if (isRunningTest == null) {
            boolean isGuaranteedJUnitTest = false;
            //noinspection ErrorNotRethrown
            try {
                // Only the presence of the Espresso class on the classpath is checked; test runs
                // without it report false.
                Class.forName("androidx.test.espresso.Espresso");
                isGuaranteedJUnitTest = true;
            } catch (ClassNotFoundException ignore) {
            }
            isRunningTest = new AtomicBoolean(isGuaranteedJUnitTest);
        }
        return isRunningTest.get();
    }

    /**
     * Compares two strings, treating null and empty strings as equal.
     *
     * @param string  Nullable String value.
     * @param string2 Nullable String value.
     * @return True if the strings are equal or if both of them are null or empty.
     */
    public static boolean stringsEquals(@Nullable String string, @Nullable String string2) {
        // Null and "" count as equal to each other; anything else uses case-sensitive equals.
        return (TextUtils.isEmpty(string) && TextUtils.isEmpty(string2)) || (string != null && string.equals(string2));
    }

    /**
     * Throws an {@link InvalidThemeException} if the given context does not use a valid theme.
     *
     * @param context The context to check.
     */
    @SuppressLint("PrivateResource")
    public static void checkForValidTheme(@NonNull Context context) {
        TypedArray themeAttributes = context.obtainStyledAttributes(R.styleable.AppCompatTheme);

        // A missing windowActionBar counts as true and a missing windowNoTitle as false, so a
        // theme must set both explicitly to pass.
        boolean windowActionBar = themeAttributes.getBoolean(R.styleable.AppCompatTheme_windowActionBar, true);
        boolean windowNoTitle = themeAttributes.getBoolean(R.styleable.AppCompatTheme_windowNoTitle, false);
        if (windowActionBar || !windowNoTitle) {
            throw new InvalidThemeException("The theme used by the provided context does not disable the decor window action bar. Please use a theme that sets 'windowActionBar' to false and 'windowNoTitle' to true (e.g. Theme.AppCompat.NoActionBar) or define those values in your custom theme and apply it to the context.");
        }

        // The three color attributes only need to be present; their values are not checked.
        if (!themeAttributes.hasValue(R.styleable.AppCompatTheme_colorPrimary) ||
                !themeAttributes.hasValue(R.styleable.AppCompatTheme_colorPrimaryDark) ||
                !themeAttributes.hasValue(R.styleable.AppCompatTheme_colorAccent)) {
            throw new InvalidThemeException("The theme used by the provided context does not specify values for theme color attributes. Please use a Theme.AppCompat.NoActionBar theme and define your colors for the colorPrimary, colorPrimaryDark, and colorAccent attributes.");
        }

        themeAttributes.recycle();
    }

    /**
     * Returns first item in the list or null if list doesn't have any items.
     *
     * @param list The list to get the first item from.
     * @return The first item in the list or null if the list is empty or null.
     */
    @Nullable
    public static <T> T firstOrNull(@Nullable List<T> list) {
        if (list == null) {
            return null;
        }

        if (list.size() < 1) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Returns item at position given by index in the list or null if list doesn't have that many items.
     *
     * @param list  The list to get the item from.
     * @param index The index to return item for.
     * @return The item at the index or null if the list is too short or null.
     */
    @Nullable
    public static <T> T itemOrNull(@Nullable List<T> list, @IntRange(from = 0) int index) {
        if (list == null) {
            return null;
        }

        // A negative index passes this check and reaches get(), which throws, so callers must keep
        // index at 0 or above.
        if (list.size() <= index) {
            return null;
        }
        return list.get(index);
    }

    /**
     * Returns empty immutable list for given list if the given list is null.
     *
     * @param list A list to return or convert to the empty immutable list.
     * @param <T>  A type of items in the list.
     * @return Immutable empty list or given list itself.
     */
    @NonNull
    public static <T> List<T> listOrEmpty(@Nullable List<T> list) {
        // The empty list rejects changes, so callers must not add to the result when the input was
        // null.
        return list != null ? list : Collections.<T>emptyList();
    }

    /**
     * Converts list into new {@link ArrayList} object if the given list is not already an {@link ArrayList}.
     *
     * @param list List to convert to array list.
     * @param <T>  Type of the items in the list.
     * @return The same instance if it is already an array list, otherwise a new array list, or null if list was null.
     */
    public static <T> ArrayList<T> listToArrayList(@Nullable List<T> list) {
        if (list == null) {
            return null;
        }

        // An ArrayList input is returned itself, not copied, so changes to the result also change
        // the caller's list.
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }

    /**
     * Converts map into new {@link HashMap} map object if the given map is not already instance of the given {@link HashMap}.
     *
     * @param map  Map to convert to hash map.
     * @param <K>  Type of the keys in the map.
     * @param <V>  Type of the values in the map.
     * @return If the map parameter passed to the function is hash map function returns the same instance of the reference.
     * Otherwise function converts passed map into new hash map instance.
     */
    @Nullable
    public static <K, V> HashMap<K, V> mapToHashMap(@Nullable Map<K, V> map) {
        if (map == null) {
            return null;
        }

        // A HashMap input, including a subclass such as LinkedHashMap, is returned itself, so the
        // result aliases the caller's map.
        return map instanceof HashMap ? (HashMap<K, V>) map : new HashMap<>(map);
    }

    /**
     * Converts set into new {@link HashSet} map object if the given set is not already instance of the given {@link HashSet}.
     *
     * @param set  Set to convert to hash set.
     * @param <T>  Type of the values in the set.
     * @return If the set parameter passed to the function is hash set function returns the same instance of the reference.
     * Otherwise function converts passed set into new hash set instance.
     */
    @Nullable
    public static <T> HashSet<T> setToHashSet(@Nullable Set<T> set) {
        if (set == null) {
            return null;
        }

        // A HashSet input, including a subclass such as LinkedHashSet, is returned itself, so the
        // result aliases the caller's set.
        return set instanceof HashSet ? (HashSet<T>) set : new HashSet<>(set);
    }

    /**
     * Converts single item into the list of single item.
     *
     * @param item The item to put in the list.
     * @param <T>  Type of the item.
     * @return List with single item.
     */
    @Nullable
    public static <T> ArrayList<T> toArrayList(@Nullable T item) {
        // A null item gives null rather than an empty list.
        if (item == null) {
            return null;
        }

        ArrayList<T> result = new ArrayList<>(1);
        result.add(item);
        return result;
    }

    /**
     * Removes the first element of the collection that satisfies the predicate.
     *
     * @param collection Collection from which we want to remove element satisfying the predicate.
     * @param predicate  Predicate to match the element.
     * @param <T>        Type of the element in a collection.
     * @return True if there is element which satisfied the criteria and was removed.
     */
    public static <T> boolean removeIf(@NonNull Collection<? extends T> collection, Predicate predicate) {
        // Only the first match is removed. The iterator must support remove(), otherwise
        // UnsupportedOperationException is thrown.
        final Iterator<? extends T> each = collection.iterator();
        while (each.hasNext()) {
            try {
                if (predicate.test(each.next())) {
                    each.remove();
                    return true;
                }
            } catch (Throwable e) {
                // Rethrows the predicate's failure unchecked, so this method needs no throws
                // clause.
                throw ExceptionHelper.wrapOrThrow(e);
            }
        }
        return false;
    }

    /**
     * Gets the last element of a set or given default value.
     *
     * @param set          The set to get last element from.
     * @param defaultValue The default value to get if the set is empty.
     * @return The last element of set or defaultValue if the set is empty.
     */
    @NonNull
    public static <T> T getLastElementOrDefault(@NonNull Set<T> set, @NonNull T defaultValue) {
        if (set.isEmpty()) {
            return defaultValue;
        } else {
            // Last means last in iteration order, which a HashSet leaves unspecified. Every
            // element is visited, so the cost grows with the set size.
            T result = null;
            for (T item : set) {
                result = item;
            }
            return result;
        }
    }

    /**
     * Creates a new array for a given float array by boxing them.
     *
     * @param array The float array to box.
     * @return The float array of Floats.
     */
    public static Float[] toBoxedArray(@Nullable float[] array) {
        if (array == null) {
            return null;
        }

        final Float[] result = new Float[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Unboxes Float array to a float array.
     *
     * @param array The Float array to unbox.
     * @return The unboxed float array.
     */
    public static float[] toPrimitiveArray(@Nullable Float[] array) {
        if (array == null) {
            return null;
        }

        final float[] result = new float[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element throws NullPointerException when unboxed.
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Creates a new array for a given long array by boxing them.
     *
     * @param array The long array to box.
     * @return The long array of Longs.
     */
    public static Long[] toBoxedArray(@Nullable long[] array) {
        if (array == null) {
            return null;
        }

        final Long[] result = new Long[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Unboxes Long array to a long array.
     *
     * @param array The Long array to unbox.
     * @return The unboxed long array.
     */
    public static long[] toPrimitiveArray(@Nullable Long[] array) {
        if (array == null) {
            return null;
        }

        final long[] result = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            // A null element throws NullPointerException when unboxed.
            result[i] = array[i];
        }
        return result;
    }

    /**
     * Unboxes Integer list to a primitive int array.
     * @param list The list to unbox.
     * @return The unboxed array.
     */
    public static int[] toPrimitiveArray(@Nullable List<Integer> list) {
        if (list == null) {
            return null;
        }

        final int[] result = new int[list.size()];
        int i = 0;
        // The int loop variable unboxes each element, so a null in the list throws
        // NullPointerException.
        for (final int item : list) {
            result[i] = item;
            i++;
        }
        return result;
    }

    /**
     * Boxes Integers array to an integer list.
     * @param array The array to box.
     * @return A list of given items.
     */
    public static List<Integer> toBoxedList(@Nullable int[] array) {
        if (array == null) {
            return null;
        }

        ArrayList<Integer> list = new ArrayList<>(array.length);
        for(int x: array) {
            list.add(x);
        }
        return list;
    }

    /**
     * Converts list of Long's to a list of Float's.
     *
     * @param list The list to convert.
     * @return The converted list or null if list was null.
     */
    public static List<Float> toFloatList(@Nullable List<Long> list) {
        if (list == null) {
            return null;
        }

        ArrayList<Float> result = new ArrayList<>(list.size());
        for (final Long item : list) {
            // A float keeps 24 bits of precision, so longs above 16777216 can round: 16777217
            // becomes 16777216.0. A null element throws.
            result.add(item.floatValue());
        }
        return result;
    }

    /**
     * Normalizes list of Longs by converting all items to relative values with the first item having value of zero.
     *
     * @param list The list to normalize.
     * @return The normalized list or null if list was null.
     */
    public static List<Long> normalize(@Nullable List<Long> list) {
        if (list == null) {
            return null;
        }

        ArrayList<Long> result = new ArrayList<>(list.size());
        // An empty input gives an empty list without reading a first item.
        if (list.size() > 0) {
            Long firstItem = list.get(0);
            for (int i = 0; i < list.size(); i++) {
                // Values are relative to the first item, not the smallest, so later entries can be
                // negative. Example: 100, 150, 90 becomes 0, 50, -10.
                result.add(list.get(i) - firstItem);
            }
        }
        return result;
    }

    /**
     * Convenience method for creating unmodifiable map from the given map entry objects.
     *
     * @param entries Entries to add.
     * @param <K>     Key type.
     * @param <V>     Value type.
     * @return Unmodifiable map with given elements.
     */
    @SafeVarargs
    @NonNull
    public static <K, V> Map<K, V> unmodifiableMap(MapEntry<K, V>... entries) {
        // With duplicate keys the later entry wins. The backing map is created here and never
        // handed out, so the result cannot change.
        Map<K, V> map = new HashMap<>(entries.length);
        for (MapEntry<K, V> entry : entries) {
            map.put(entry.key, entry.value);
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Convenience method for safely calling close() on Closeable implementation.
     */
    public static void safelyClose(@Nullable Closeable closeable) {
        // Any Throwable from close(), Errors included, is logged and swallowed; the caller never
        // learns whether closing succeeded.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
            PdfLog.i(LOG_TAG, "Awaiting for safe closing failed and the exception was ignored.");
        }
    }

    /**
     * Turns flag from enum set on if it is turned off and vice versa.
     *
     * @param flags       The set of the enum values representing values of flags.
     * @param enumFlag    The enum value which specifies flag to toggle in the enum set.
     * @param enabled When enabled is true the enumFlag flag in given set will be turned on, otherwise it will be turned off.
     */
    public static <T extends Enum<T>> void setFlag(@NonNull EnumSet<T> flags, @NonNull T enumFlag, boolean enabled) {
        // Setting a flag already present, or clearing one already absent, leaves the set
        // unchanged.
        if (enabled) {
            if (!flags.contains(enumFlag)) {
                flags.add(enumFlag);
            }
        } else {
            if (flags.contains(enumFlag)) {
                flags.remove(enumFlag);
            }
        }
    }

    /**
     * Returns a nullable copy of a nullable list.
     *
     * @param list The list to copy or null.
     * @return A copy of the list or null if the original list is null.
     */
    @Nullable
    public static <T> List<T> copyOrNull(@Nullable List<T> list) {
        // Shallow copy: the new list shares element references with the input.
        return (list == null) ? null : new ArrayList<>(list);
    }

}
