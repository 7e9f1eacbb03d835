/*
 * Maps an input object to one of its fields, with the extractor value choosing which one:
 * performerWithDetails, sortedLoanInfos, or a CompoundId's FIELDS joined into one string.
 */
package app.cache.tasks;

import com.google.common.base.Function;

import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.PerformerDetail;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;

/**
 * extractor picks which field apply reads. The input must be of the type that value expects, or
 * the cast throws.
 */
public final class FieldExtractor implements Function {
    public final int extractor;
    public final Object target;

    public FieldExtractor(Object target, int extractor) {
        this.extractor = extractor;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.extractor) {
            case 0:
                return ((PerformerDetail) obj).performerWithDetails;
            case 1:
                return ((LoanHistoryPart) obj).sortedLoanInfos;
            default:
                CompoundId compoundId = (CompoundId) obj;
                ImmutableMap limits = ProductCache.cacheLimits;
                return Joiner.on('\ueeee').join(Arrays.asList(compoundId.FIELDS));
        }
    }
}
