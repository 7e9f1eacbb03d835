/*
 * Fetches one slice of loan history for a product type from the remote API. The CompoundId
 * supplies the product type, offset and limit. Each returned loan is marked HISTORY, and the list
 * is wrapped in a LoanHistoryPart under the same id.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvano.digital.library.mobile.android.entity.model.LoanHistoryPart;
import com.calvano.digital.library.mobile.android.entity.model.LoanInfo;
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.entity.model.cache.PolyEntity;
import com.calvano.digital.library.mobile.android.entity.model.util.CompoundId;

import app.cache.store.PolyEntityLoader;
import app.log.AppLog;

import java.util.List;

public final class LoanHistoryLoader extends PolyEntityLoader {

    public final RemoteDataSource api;

    public LoanHistoryLoader(RemoteDataSource remoteAPI) {
        api = remoteAPI;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    @Nullable
    public PolyEntity collect(@NonNull Comparable id_) {
        CompoundId id = (CompoundId) id_;
        AppLog.logInfoWithTag("o", "Trying to fetch history");
        ProductShort_OLD.SelleVex selleVex = (ProductShort_OLD.SelleVex) id.field(LoanHistoryPart.ID.PRODUCT_TYPE);
        int offset = (Integer) id.field(LoanHistoryPart.ID.OFFSET);
        int limit = (Integer) id.field(LoanHistoryPart.ID.LIMIT);
        // The API takes a page number, which is computed as offset / limit with integer division.
        // Offset 40 with limit 20 requests page 2, and so does offset 45, because offsets are not
        // required to be multiples of the limit. A limit of 0 throws ArithmeticException.
        List<LoanInfo> historyLoans = api.executeCall(RemoteDataSource.getApi(api).getLoanHistory(selleVex.webserviceName, offset / limit, limit));
        // Marking each loan HISTORY separates these entries from the LOANED and RESERVED loans
        // held elsewhere in the cache.
        for (final LoanInfo li : historyLoans) {
            li.setLoanStatus(LoanInfo.LoanStatus.HISTORY);
        }
        return new LoanHistoryPart(id, historyLoans);
    }
}
