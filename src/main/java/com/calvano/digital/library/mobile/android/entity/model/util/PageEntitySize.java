/*
 * Caches the page size of each page class. The first request for a class builds one throwaway
 * instance to read its size, and later calls are served from the static map.
 */
package com.calvano.digital.library.mobile.android.entity.model.util;

import com.calvano.digital.library.mobile.android.entity.model.cache.ProductPage;

import java.util.HashMap;
import java.util.Map;

public class PageEntitySize {
    private static final Map<Class<? extends ProductPage>, Integer> PAGE_SIZES = new HashMap<Class<? extends ProductPage>, Integer>();

    public static Integer get(Class<? extends ProductPage> clazz){
        if (!PAGE_SIZES.containsKey(clazz))   {
            try {
                // Needs an accessible no-argument constructor; instantiation or access failures
                // become IllegalArgumentException, and nothing is cached for that class.
                PAGE_SIZES.put(clazz, clazz.newInstance().getPageSize());
            } catch (InstantiationException e) {
                throw new IllegalArgumentException("Not a page entity class: " + clazz.getSimpleName() + " " + e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("Not a page entity class: " + clazz.getSimpleName() + " " + e.getLocalizedMessage());
            }
        }
        return PAGE_SIZES.get(clazz);
    }
}
