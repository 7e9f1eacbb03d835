/*
 * Describes one page of product ids related to a parent product or performer, keyed by a
 * seven-part compound id. Both get overloads build that key with seed 0, page 0 and limit 100.
 * They hand it to EntityAccess.loadEntity, with the callbacks wrapped in an ActionRunnable, and
 * init then stores the key on the loaded entity. The hits and type fields are filled by Gson from
 * their JSON names.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import android.content.Context;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.google.gson.annotations.SerializedName;

import app.product.ProductShortProvider;

import app.access.ActionRunnable;
import app.access.EntityAccess;
import app.access.PolyEntityCallback;
import app.access.ResultCallback;

import app.analytics.NetworkStatus;

import app.log.AppLog;

import java.io.Serializable;
import java.util.List;

/** Models a page of products related to a product or a performer. */
public class MoreFromPage extends PolyEntity<CompoundId<MoreFromPage.ID>> implements Serializable {

  @SerializedName("hits")
  public List<String> productIds;

  @SerializedName("type")
  public Type type;

  /**
   * Not read from JSON; it stays null until init sets it, so getId returns null before then.
   */
  private CompoundId<ID> id;

  public enum Type {
    AUTHOR,
    GENRE,
    SERIES,
    ISSUES,
    PERFORMER,
    NARRATOR,
    NONE_AVAILABLE
  }

  /**
   * Names the key parts; their order matches the argument order of createId.
   */
  public static enum ID {
    CONNECTIVITY,
    PARENT_TYPE,
    PARENT_ID,
    CHILDREN_PRODUCT_TYPE,
    SEED,
    PAGE,
    LIMIT
  }

  public enum ParentType {
    PRODUCT,
    PERFORMER
  }

  @Override
  public CompoundId<ID> getId() {
    return id;
  }

  public static CompoundId<ID> createId(
      NetworkStatus connectivity,
      ParentType parentType,
      Comparable parentId,
      ProductShort_OLD.SelleVex productType,
      int seed,
      int page,
      int limit) {
    return new CompoundId<>(connectivity, parentType, parentId, productType, seed, page, limit);
  }

  public static void get(
      NetworkStatus connectivity,
      Performer performer,
      ProductShort_OLD.SelleVex productType,
      PolyEntityCallback callback,
      ResultCallback resultCallback,
      Context context) {
    // The performer's Integer id becomes the parent id, and the request is always for page 0 with
    // limit 100.
    CompoundId<MoreFromPage.ID> id =
        createId(connectivity, ParentType.PERFORMER, performer.getId(), productType, 0, 0, 100);

    AppLog.logVerbose("Trying to load MoreFromPage with id " + id);
    // get from the entity access
    EntityAccess entityAccess = EntityAccess.getInstance();
    entityAccess.loadEntity(
        MoreFromPage.class,
        id,
        new ActionRunnable(entityAccess, callback, resultCallback),
        resultCallback,
        context);
  }

  /**
   * What other products is a product linked to?
   *
   * @param connectivity network status
   * @param productShortProvider provides the parent product
   * @param productType loan format of the related products
   * @param callback call back (invoked on success)
   * @param resultCallback result callback
   */
  public static void get(
      NetworkStatus connectivity,
      ProductShortProvider productShortProvider,
      ProductShort_OLD.SelleVex productType,
      PolyEntityCallback callback,
      ResultCallback resultCallback,
      Context context) {
    // Same request shape as the performer overload, but keyed on the provided product's id with a
    // PRODUCT parent type; getProductShort must return a non-null product here.
    CompoundId<MoreFromPage.ID> id =
        createId(
            connectivity,
            ParentType.PRODUCT,
            productShortProvider.getProductShort().getId(),
            productType,
            0,
            0,
            100);

    AppLog.logVerbose("Trying to load MoreFromPage with id " + id);
    // get from the entity access
    EntityAccess entityAccess = EntityAccess.getInstance();
    entityAccess.loadEntity(
        MoreFromPage.class,
        id,
        new ActionRunnable(entityAccess, callback, resultCallback),
        resultCallback,
        context);
  }

  @Override
  public MoreFromPage init(CompoundId<MoreFromPage.ID> moreFromPageId) {
    this.id = moreFromPageId;
    // Only performer parents get a type set here; for product parents the type taken from the JSON
    // payload is kept.
    if (id.field(ID.PARENT_TYPE) == ParentType.PERFORMER) {
      this.type = Type.PERFORMER;
    }
    return this;
  }
}
