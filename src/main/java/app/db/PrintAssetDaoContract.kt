/*
 * Declares the suspending store operations for downloaded loan files: print media and audiobook
 * tracks, looked up by loan or product id. The media lookups take an optional SelleVex and return
 * PrintMedia values, not raw rows. The other reads return PrintAssetEntity rows or Track values.
 * Deletions come in three forms: all of a loan's print assets, all of its tracks, or chosen
 * tracks.
 */
package app.db

import app.asset.PrintAssetEntity
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType
import com.calvano.digital.library.mobile.android.the_kraken.data.Track
import kotlinx.coroutines.flow.Flow

/**
 * The stored download assets of the loans (print media files and audiobook tracks); PrintAssetDao
 * keeps them in the user's Room database.
 */
interface PrintAssetDaoContract {
    suspend fun getPrintAssetEntities(selleVex: ProductShort_OLD.SelleVex?): List<PrintMedia>

    suspend fun getAllPrintAssets(): List<PrintAssetEntity>

    suspend fun findMediaForLoan(decryptor: ProductShort_OLD.SelleVex?, loanId: String, readableType: ReadableType): PrintMedia?

    suspend fun findMediaForProduct(decryptor: ProductShort_OLD.SelleVex?, productId: String, readableType: ReadableType): PrintMedia?

    suspend fun getReflowIssue(productId: String): PrintAssetEntity?

    suspend fun insertPrintMedia(downloadable: Downloadable?, pdfTotalPages: Int?)

    suspend fun getPrintAssetsForLoan(loanId: String): List<PrintAssetEntity>

    /**
     * This call suspends, unlike DatabaseSupplier.getByLoanIdFlow, so even getting the Flow needs
     * a coroutine before any collection starts.
     */
    suspend fun getPrintAssetFlow(loanId: String): Flow<List<PrintAssetEntity>>

    suspend fun deletePrintAssetsForLoan(loanId: String)

    suspend fun deleteTracksForLoan(loanId: String)

    /**
     * fileIds limits the delete to those tracks of loanId, while deleteTracksForLoan removes all
     * of them.
     */
    suspend fun deleteTracksByIds(loanId: String, fileIds: List<String>)

    suspend fun insertTracks(tracks: List<Track>)

    suspend fun insertTrack(track: Track)

    suspend fun getTracksForProduct(productId: String): List<Track>

    suspend fun getTrackAssetsForProduct(productId: String): List<Track>

    suspend fun updateRestrictions(loanId: String, restrictions: List<com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.Restrictions>?)
}
