/*
 * Caches one page of a user's loan history as an ORMLite row keyed by a compound of product type,
 * offset and limit. init flattens that compound key into the string id column, and getId rebuilds
 * it lazily from that string after a database load, so the two forms must round-trip through the
 * same separator. The loans arrive as an eager foreign collection. mutateSortLists copies them
 * into a sorted list, and getRelatedEntityIds reads product ids from that list, so on loaded rows
 * it must run after mutateSortLists.
 */
package com.calvano.digital.library.mobile.android.entity.model;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.singleton.MyLoans;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.google.android.gms.common.wrappers.CollectionUtils;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import access.LoanHistoryFuture;

import app.log.AppLog;

import app.cache.tasks.ProductCache;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LoanHistoryPart extends PolyEntity<CompoundId<LoanHistoryPart.ID>> implements Serializable {

  @ForeignCollectionField(eager = true)
  public Collection<LoanInfo> loanInfos;
  /**
   * Not a database column, so it is null after an ORM load until mutateSortLists fills it; the
   * list constructor instead points it at the very same list as loanInfos.
   */
  public List<LoanInfo> sortedLoanInfos;

  public LoanHistoryPart() {}

  public LoanHistoryPart(CompoundId<ID> loanHistoryPartId, List<LoanInfo> loanInfos) {
    super();
    this.loanHistoryPartId = loanHistoryPartId;
    this.loanInfos = loanInfos;
    this.sortedLoanInfos = loanInfos;
  }

  @DatabaseField(id = true)
  String id;

  private CompoundId<ID> loanHistoryPartId;

  @Override
  public CompoundId<ID> getId() {
    // The string column is the only persisted key, so the compound form is parsed from it on first
    // use; the second null check inside the lock keeps concurrent first callers from parsing it
    // twice.
    if (loanHistoryPartId == null) {
      synchronized (this) {
        if (loanHistoryPartId == null) {
          loanHistoryPartId = deserializeCompoundId(id);
        }
      }
    }
    return loanHistoryPartId;
  }

  @Override
  public PolyEntity init(CompoundId<ID> loanHistoryPartId) {
    super.init(loanHistoryPartId);
    this.loanHistoryPartId = loanHistoryPartId;
    ImmutableMap cacheLimits = ProductCache.cacheLimits;
    // Joins the key parts with a private-use character that deserializeCompoundId splits on;
    // Guava's Joiner throws on a null part.
    this.id = Joiner.on('\ueeee').join(Arrays.asList(loanHistoryPartId.FIELDS));
    return this;
  }

  public static CompoundId<ID> createId(ProductShort_OLD.SelleVex selleVex, int offset, int limit) {
    return new CompoundId<>(selleVex, offset, limit);
  }

  public static LoanHistoryFuture get(ProductShort_OLD.SelleVex selleVex, int offset, int limit) {
    CompoundId<LoanHistoryPart.ID> loanHistoryPartId = createId(selleVex, offset, limit);
    CollectionUtils.checkElementsNotNull(loanHistoryPartId);
    return new LoanHistoryFuture();
  }

  public CompoundId<ID> deserializeCompoundId(String serializedCompoundId) {
    ImmutableMap cacheLimits = ProductCache.cacheLimits;
    // Expects exactly three parts in the order product type name, offset, limit; fewer parts throw
    // NoSuchElementException, an unknown type name IllegalArgumentException and a non-numeric
    // count NumberFormatException.
    List<String> split = Splitter.on('\ueeee').splitToList(serializedCompoundId);
    AppLog.logDebug("Splitting CompoundId " + serializedCompoundId + " to " + split);
    Iterator<String> iterator = split.iterator();
    return createId(
        ProductShort_OLD.SelleVex.valueOf(iterator.next()),
        Integer.parseInt(iterator.next()),
        Integer.parseInt(iterator.next()));
  }

  @Override
  public ExpiryInterval_OLD entityExpiryInterval() {
    return ExpiryInterval_OLD.TEN_MINUTES;
  }

  @Override
  public <E extends PolyEntity<EID>, EID extends Comparable> List<EID> getRelatedEntityIds(
      Class<E> targetEntityClass) {
    if (ProductShort_OLD.class.equals(targetEntityClass)) {
      // noinspection unchecked
      return (List) Lists.transform(
          sortedLoanInfos,
          new Function<LoanInfo, String>() {
            @Override
            public String apply(LoanInfo loanInfo) {
              return loanInfo.getProductId();
            }
          });
    } else return super.getRelatedEntityIds(targetEntityClass);
  }

  public void mutateSortLists() {
    // Copies the loaded collection only on the first call; later calls re-sort the existing list
    // and do not pick up changes to loanInfos.
    if (sortedLoanInfos == null) sortedLoanInfos = Lists.newArrayList(loanInfos);
    AppLog.logDebug("Sorted lists, list size is " + sortedLoanInfos.size());
    MyLoans.sortHistory(sortedLoanInfos);
  }

  public enum ID {
    PRODUCT_TYPE,
    OFFSET,
    LIMIT
  }
}
