/*
 * Comparator whose meaning, and the type it expects for target, depend on kind. Kind 0 sorts loan
 * tuples newest first by a date looked up in a MyLoansFragment's loan data. Kind 1 delegates to a
 * two-argument function, and any other kind compares the string forms of keys extracted by a
 * one-argument function. A target of the wrong type for the kind throws ClassCastException on the
 * first compare.
 */
package app.catalog.ui;

import kotlin.text.Regex;

import com.calvano.digital.library.mobile.android.catalog2.myloans.MyLoansFragment;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import app.loans3.MyLoansData;
import app.loans3.ProductLoanTuple;

import java.util.Comparator;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.joda.time.Instant;

public final class LoanComparator implements Comparator {
    public final int kind;
    public final Object target;

    public LoanComparator(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // Newest loan start (or latest issue release date) first
                ProductLoanTuple o2 = (ProductLoanTuple) second;
                // Second's date is the start of the first loan whose root product id equals
                // second's product id. With no such loan, it is the release date of the product in
                // allProducts whose id is second's latest available issue id, and otherwise it is
                // null.
                MyLoansFragment fragment = (MyLoansFragment) target;
                // Every compare rescans these lists linearly, once for each of the two elements.
                Iterator it = fragment.loansData.loans.iterator();
                Instant instant;
                Object next;
                do {
                    boolean hasNext = it.hasNext();
                    instant = null;
                    if (!hasNext) {
                        next = null;
                        break;
                    }
                    next = it.next();
                } while (!Intrinsics.areEqual(((ProductLoanTuple) next).product.getRootProductId(), o2.product.id));
                ProductLoanTuple productLoanTuple = (ProductLoanTuple) next;
                MyLoansData loansData = fragment.loansData;
                Instant start;
                if (productLoanTuple == null) {
                    Iterator it2 = loansData.allProducts.iterator();
                    Object next2;
                    do {
                        if (!it2.hasNext()) {
                            next2 = null;
                            break;
                        }
                        next2 = it2.next();
                    } while (!Intrinsics.areEqual(((ProductShort_OLD) next2).id,
                            o2.product.getLatestAvailableIssueProductId()));
                    ProductShort_OLD productShort_OLD = (ProductShort_OLD) next2;
                    if (productShort_OLD != null) {
                        Long releaseDate = productShort_OLD.getReleaseDate();
                        // getReleaseDate returns a boxed Long, so a null value reaches Joda's
                        // Object constructor, which reads null as the current instant.
                        start = new Instant(releaseDate);
                    } else {
                        start = null;
                    }
                } else {
                    // A matching loan without loanInfo gives a null date; it does not fall back to
                    // the release date.
                    LoanInfo loanInfo = productLoanTuple.loanInfo;
                    if (loanInfo != null) {
                        start = loanInfo.getStart();
                    } else {
                        start = null;
                    }
                }
                ProductLoanTuple o1 = (ProductLoanTuple) first;
                Iterator it3 = loansData.loans.iterator();
                Object next3;
                do {
                    if (!it3.hasNext()) {
                        next3 = null;
                        break;
                    }
                    next3 = it3.next();
                } while (!Intrinsics.areEqual(((ProductLoanTuple) next3).product.getRootProductId(), o1.product.id));
                ProductLoanTuple productLoanTuple2 = (ProductLoanTuple) next3;
                if (productLoanTuple2 == null) {
                    Iterator it4 = loansData.allProducts.iterator();
                    Object next4;
                    do {
                        if (!it4.hasNext()) {
                            next4 = null;
                            break;
                        }
                        next4 = it4.next();
                    } while (!Intrinsics.areEqual(((ProductShort_OLD) next4).id,
                            o1.product.getLatestAvailableIssueProductId()));
                    ProductShort_OLD productShort_OLD2 = (ProductShort_OLD) next4;
                    if (productShort_OLD2 != null) {
                        Long releaseDate2 = productShort_OLD2.getReleaseDate();
                        instant = new Instant(releaseDate2);
                    }
                } else {
                    LoanInfo loanInfo2 = productLoanTuple2.loanInfo;
                    if (loanInfo2 != null) {
                        instant = loanInfo2.getStart();
                    }
                }
                // The arguments are swapped to sort in descending order, and compareValues ranks
                // null below any date. For example, first at 200 and second at 100 epoch
                // milliseconds gives compareValues(100, 200) = -1, which puts first ahead. A dated
                // first against an undated second gives compareValues(null, date) = -1, so undated
                // tuples sort last.
                return ComparisonsKt.compareValues(start, instant);
            }
            case 1: {
                // target must be a Function2 whose result is a Number; that result's intValue is
                // returned as the comparison.
                Function2 function2 = (Function2) target;
                Regex textConstant = null;
                Intrinsics.checkNotNullParameter(function2, "$tmp0");
                return ((Number) function2.invoke(first, second)).intValue();
            }
            default: {
                Object t1 = first;
                Function1 function1 = (Function1) target;
                // A null element fails this check with NullPointerException.
                Intrinsics.checkNotNull(t1);
                String firstKey = function1.invoke(t1).toString();
                Object t2 = second;
                Intrinsics.checkNotNull(t2);
                // Keys compare as strings, not by their own order. For example, keys 9 and 10
                // become "9" and "10", and "10" sorts first because '1' precedes '9'.
                return ComparisonsKt.compareValues(firstKey, function1.invoke(t2).toString());
            }
        }
    }
}
