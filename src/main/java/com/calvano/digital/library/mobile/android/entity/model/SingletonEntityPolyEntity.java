/*
 * Wraps a SingletonEntity as a database row whose key is the entity class's simple name and whose
 * body is the entity as Gson JSON. The entity's access and caching timestamps are copied onto the
 * row, so the row keeps the entity's cache age. getEntity parses the JSON back into an object of
 * the class asked for.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.field.DatabaseField;

/**
 * Stores a singleton entity as JSON, keyed by the entity's class name.
 *
 */
public class SingletonEntityPolyEntity
	extends PolyEntity<String> {

	static final           String TAG = SingletonEntityPolyEntity.class.getSimpleName();
	static final           Gson           gson;

	static {
		// This one shared instance does both toJson and fromJson, so the same modifier exclusion
		// applies on write and on read.
		gson = new GsonBuilder().excludeFieldsWithModifiers(16)
								   .create();
	}

	@DatabaseField(id=true, columnName="id")
	protected 	String singletonEntityName;

	@DatabaseField
	protected	String 	singletonEntityJSON;

	public SingletonEntityPolyEntity() {
	}

	public <S extends SingletonEntity>
	SingletonEntityPolyEntity( Class<S> cls, S singEntity){
		singletonEntityName = cls.getSimpleName();
		singletonEntityJSON = gson.toJson(singEntity);
		accessTimestamp = singEntity.getAccessTimestamp();
		cachingTimestamp = singEntity.getCachingTimestamp();
	}

	/**
	 * cls should be the class used at construction, because the JSON is parsed into whatever class
	 * is given.
	 */
	public <S extends SingletonEntity>
	S getEntity(Class<S> cls){
		return gson.fromJson(singletonEntityJSON, cls);
	}

	@Override
	public String getId() {
		return singletonEntityName;
	}
}
