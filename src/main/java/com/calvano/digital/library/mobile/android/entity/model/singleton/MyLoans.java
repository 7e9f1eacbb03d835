/*
 * Cached singleton holding loan credits per SelleVex and two lists, active loans and reserves,
 * checked against the TEN_MINUTES interval. init normalises a loaded instance: it restamps the
 * caching time, replaces null credits and lists with empty ones, drops a null credits key, marks
 * each loan LOANED and each reserve RESERVED, then sorts both lists. injectActiveLoansAndReserves
 * rebuilds both lists from one mixed list by status, while cloneWithoutLoansAndReserves copies
 * only credits and timestamps. Getters return the internal collections directly, so callers share
 * them.
 */
package com.calvano.digital.library.mobile.android.entity.model.singleton;

import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo.LoanStatus;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD.SelleVex;
import com.calvano.digital.library.mobile.android.entity.model.cache.SingletonEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.ExpiryInterval_OLD;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Ordering;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyLoans extends SingletonEntity {

    /**
     * The tag is SingletonEntity's simple name, not MyLoans', so log lines from this class carry
     * that name.
     */
    static final String TAG = SingletonEntity.class.getSimpleName();
    
    protected Map<SelleVex, Integer> credits;
    
    protected List<LoanInfo> loans;
    protected List<LoanInfo> reserves;
    
    /**
     * Only the credits map is stored; productInfos is not read and loans and reserves stay null,
     * so init must run before the list getters or getProductIds are called.
     */
    @Deprecated
    public MyLoans(Map<SelleVex, Integer> loanCredits, List<LoanInfo> productInfos) {
        this.credits = loanCredits;
    }

    /**
     * Keeps the loans whose product id is in shortProducts with the given SelleVex, drops any id
     * missing from the table, and returns them in a new list in active-loan order.
     */
    private List<LoanInfo> getSortedActiveLoans(
            List<LoanInfo> loans, final SelleVex type, final Hashtable<String, ProductShort_OLD> shortProducts) {
        Predicate<LoanInfo> loansWithGivenSelleVexPredicate = new Predicate<LoanInfo>() {

            public boolean apply(LoanInfo li) {
                String productId = li.getProductId();
                return shortProducts.containsKey(productId)
                        && shortProducts.get(li.getProductId()).getSelleVex() == type;
            }
            
        };
        ArrayList<LoanInfo> loansWithType = Lists.newArrayList(
                Iterables.filter(loans, loansWithGivenSelleVexPredicate));
        this.sortActiveLoans(loansWithType);
        return loansWithType;
    }


    /**
     * Sorts in place by end date ascending; ties fall back to product id in descending order, e.g.
     * two loans ending the same day with ids A and B come out B first, then A.
     */
    private void sortActiveLoans(List<LoanInfo> sublist) {
        Collections.sort(sublist, new Ordering<LoanInfo>() {
            public int compare(LoanInfo loanInfo1, LoanInfo loanInfo2) {
                int dateComparison = loanInfo1.getEnd().compareTo(loanInfo2.getEnd());
                if (0 == dateComparison) {
                    return loanInfo2.getProductId().compareTo(loanInfo1.getProductId());
                } else {
                    return dateComparison;
                }
            }
        });
    }
    
    /**
     * Sorts by end date only; Collections.sort is stable, so loans with equal end dates keep the
     * order they arrived in.
     */
    public static void sortHistory(List<LoanInfo> loans) {
        Collections.sort(loans, new Ordering<LoanInfo>() {

            public int compare(LoanInfo loanInfo1, LoanInfo loanInfo2) {
                return loanInfo1.getEnd().compareTo(loanInfo2.getEnd());
            }

        });
    }

    
    /**
     * Both lists must be non-null here; init and injectActiveLoansAndReserves create them before
     * calling this.
     */
    private void sortLists() {
        sortActiveLoans(this.loans);
        sortReserves(this.reserves);
    }

    /**
     * Orders reserves by start date ascending, earliest start first.
     */
    private void sortReserves(List<LoanInfo> subList) {
        Collections.sort(this.reserves, new Ordering<LoanInfo>() {
            public int compare(LoanInfo loanInfo1, LoanInfo loanInfo2) {
                return loanInfo1.getStart().compareTo(loanInfo2.getStart());
            }
        });
    }

    /**
     * The copy shares the same credits map and keeps both timestamps, but its loans and reserves
     * are null until injectActiveLoansAndReserves or init fills them.
     */
    public MyLoans cloneWithoutLoansAndReserves() {
        return new MyLoans(this.credits, this.cachingTimestamp, this.accessTimestamp);
    }
    
    @Override
    public ExpiryInterval_OLD entityExpiryInterval() {
        return ExpiryInterval_OLD.TEN_MINUTES;
    }

    /**
     * Returns absent when there is no entry for the type; a key mapped to a null value would make
     * Optional.of throw.
     */
    public Optional<Integer> getCredits(SelleVex selleVex) {
        if (credits.containsKey(selleVex)) {
            return Optional.of(credits.get(selleVex));
        } else {
            return Optional.absent();
        }
        
    }

    public Map<SelleVex, Integer> getCredits() {
        return credits;
    }

    public List<LoanInfo> getLoans() {
        return loans;
    }
    
    /**
     * Builds a new linked list with loans first and then reserves, each in its sorted order;
     * changing it leaves the stored lists untouched.
     */
    public List<LoanInfo> getLoansAndReserves() {
        List<LoanInfo> loansAndReserves = new LinkedList<LoanInfo>();
        loansAndReserves.addAll(getLoans());
        loansAndReserves.addAll(getReserves());
        return loansAndReserves;
    }

    public List<LoanInfo> getReserves() {
        return reserves;
    }

    /**
     * Gathers product ids from loans, then reserves, into an immutable set, so an id that appears
     * in both lists, or twice in one, is listed once.
     */
    public Set<String> getProductIds() {
        return FluentIterable
                .from(loans)
                .append(reserves)
                .transform(new Function<LoanInfo, String>() {
                    public String apply(LoanInfo loanInfo) {
                        return loanInfo.getProductId();
                    }


                })
                .toSet();
    }

    public void init() {
        this.cachingTimestamp = System.currentTimeMillis();

        // A missing credits map is reported and replaced with an empty one, so later lookups in
        // getCredits do not fail.
        if (null == credits) {
            AppLog.reportMessageWithTag(TAG, "Credits should NOT be null.");
            credits = new HashMap<SelleVex, Integer>(); 
        }
        
        // A null key is logged as an unsupported loan format and removed, so lookups by SelleVex
        // see only real types.
        if (credits.containsKey(null)) {
            AppLog.reportWarningWithTag(TAG, "Unsupported loan format found");
            credits.remove(null);
        }
        
        if (null == loans) {
            loans = new LinkedList<LoanInfo>();
        }
        // Status is set from the list each entry came from, which lets
        // injectActiveLoansAndReserves later split a mixed list back by status.
        for (LoanInfo li: loans)
            li.setLoanStatus(LoanStatus.LOANED);
        
        if (null == reserves) {
            reserves = new LinkedList<LoanInfo>();
        }
        for (LoanInfo li: reserves)
            li.setLoanStatus(LoanStatus.RESERVED);
        
        // Sorting last leaves both lists ordered before any getter reads them.
        sortLists();
    }

    /**
     * Both lists are replaced with new ones filled by status; entries with any other status are
     * dropped, and a null status throws at the switch. Credits and timestamps are left as they
     * are.
     */
    public void injectActiveLoansAndReserves(List<LoanInfo> loansAndReserves) {
       this.loans = new LinkedList<LoanInfo>();
       this.reserves = new LinkedList<LoanInfo>();
       for (LoanInfo li: loansAndReserves)
           switch(li.getLoanStatus()) {
               case LOANED:
                   loans.add(li);
                   break;
               case RESERVED:
                   reserves.add(li);
                   break;
           };

       sortLists();
    }
    
    /**
     * Called only by cloneWithoutLoansAndReserves, so the copy keeps the source's timestamps
     * rather than the construction-time defaults.
     */
    private MyLoans(Map<SelleVex, Integer> credits,
                    long cachingTimestamp, long accessTimestamp) {
        this.credits = credits;
        this.cachingTimestamp = cachingTimestamp;
        this.accessTimestamp = accessTimestamp;
    }

}
