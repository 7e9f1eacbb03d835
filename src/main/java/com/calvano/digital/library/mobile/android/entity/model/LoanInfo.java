package com.calvano.digital.library.mobile.android.entity.model;

import com.google.common.base.MoreObjects;

import androidx.annotation.NonNull;

import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.Instant;
import org.joda.time.Period;
import org.joda.time.PeriodType;


/** Models loan information. Combine loan availability information and start/end dates. */
public class LoanInfo extends PolyEntity<String> implements Serializable, Comparable<LoanInfo> {
  private static final long serialVersionUID = 5214631349415097142L;

  @DatabaseField(id = true)
  String id;

  @DatabaseField protected String productId;

  @DatabaseField protected Long startDate;

  @DatabaseField protected Long endDate;

  @DatabaseField protected LoanStatus loanStatus;

  @DatabaseField(canBeNull = false)
  protected ProductShort_OLD.SelleVex selleVex;

  @DatabaseField protected Integer renewalsLeft;

  @DatabaseField(foreign = true)
  public LoanHistoryPart foreignLoanHistoryPart;

  public String unavailabilityType;

  public Long nextAvailableDate;

  @DatabaseField private String rootProductId;
  @DatabaseField private boolean productExpired;

  public enum LoanStatus {
    @Deprecated
    AVAILABLE_FOR_LOAN,
    @Deprecated
    UNAVAILABLE_FOR_LOAN,
    LOANED,
    RESERVED,
    HISTORY,
    @Deprecated
    EBOOK_HISTORY
  }

  public LoanInfo() {
    super();
    id = "not set";
  }

  /**
   * @param productId derived from the product in the loan
   * @param startDate epoch unix timestamp for the start date of the loan
   * @param endDate epoch unix timestamp for the end date of the loan
   * @param loanStatus status of the loan
   */
  public LoanInfo(
      String id,
      String productId,
      Long startDate,
      Long endDate,
      LoanStatus loanStatus,
      Integer renewalsLeft,
      boolean productExpired,
      String rootProductId) {
    this.id = id;
    this.productId = productId;
    this.startDate = startDate;
    this.endDate = endDate;
    this.loanStatus = loanStatus;
    this.renewalsLeft = renewalsLeft;
    this.productExpired = productExpired;
    this.rootProductId = rootProductId;
  }

  public Instant getEnd() {
    return new Instant(endDate * 1000);
  }

  public Instant getStart() {
    return new Instant(startDate * 1000);
  }

  public int getExpiresInDaysFromNow() {
    return getExpiresInDays(new DateTime(getEnd().getZone()), false);
  }

  public int getExpiresInDaysFromNow(boolean allowExpiredDaysToBeNegative) {
    return getExpiresInDays(new DateTime(getEnd().getZone()), allowExpiredDaysToBeNegative);
  }

  /**
   * Get the number of days until a loan expires
   *
   * @param refDate reference date to calculate from
   * @param allowExpiredDaysToBeNegative if enabled, return a negative number when the loan expired
   *     and refDate is AFTER the end of the loan. If disabled, return -1 if it has expired.
   * @return days until the loan expires
   */
  private int getExpiresInDays(DateTime refDate, boolean allowExpiredDaysToBeNegative) {
    if (getEnd() == null) return Integer.MIN_VALUE;
    // If refDate is AFTER the end of the loan (loan expired!), then
    // Joda returns a negative days period, so we return -1 when
    // not allowing expired days to be negative.
    if (refDate.isAfter(getEnd()) && !allowExpiredDaysToBeNegative) {
      return -1;
    } else {
      Period period = new Period(refDate, getEnd(), PeriodType.dayTime());
      return period.getDays();
    }
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public int compareTo(LoanInfo other) {
    if (getStart().isAfter(other.getStart())) return 1;
    else if (getStart().isBefore(other.getStart())) return -1;
    else return other.getProductId().compareTo(getProductId());
  }

  @Override
  @NonNull
  public String toString() {
    final MoreObjects.ToStringHelper moreFromViewModel = MoreObjects.toStringHelper(this);
    moreFromViewModel.add("id", id);
    moreFromViewModel.add("productId", productId);
    moreFromViewModel.add("start", startDate);
    moreFromViewModel.add("end", endDate);
    moreFromViewModel.add("renewalsLeft", renewalsLeft);
    moreFromViewModel.add("rootProductId", rootProductId);
    return moreFromViewModel.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    LoanInfo other = (LoanInfo) obj;
    if (!getId().equals(other.getId())) {
      return false;
    }
    return true;
  }

  public ProductShort_OLD.SelleVex getSelleVex() {
    return selleVex;
  }

  public String getRootProductId() {
    return rootProductId;
  }

  public String getProductId() {
    return productId;
  }

  public LoanStatus getLoanStatus() {
    return loanStatus;
  }

  public Long getEndDateRawUnix() {
    return Objects.requireNonNull(endDate);
  }

  public void setLoanStatus(LoanStatus loanStatus) {
    this.loanStatus = loanStatus;
  }

  public Integer getRenewalsLeft() {
    return productExpired ? Integer.valueOf(0) : renewalsLeft;
  }
}
