/*
 * Serializable entity base that adds no fields or methods of its own.
 */
package com.calvano.digital.library.mobile.android.entity.model.cache;

import java.io.Serializable;

@Cached
public abstract class SingletonEntity extends Entity implements Serializable {}
