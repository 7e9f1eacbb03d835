package app.geofence

import android.content.Context
import com.calvano.digital.library.mobile.android.entity.model.Availability
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The title shown for the product in download notifications: the product's title, or its id when
 * it has none.
 */
suspend fun loadProductDetails(old: ProductShort_OLD, context: Context): String = withContext(Dispatchers.Default) {
    old.title ?: old.id
}

/* The first commit's lookups, kept unbuilt: they name an entry point, operations, format constants
   (EBook) and result types (ReadyAction, CatalogSection, ProductDataSource) that exist nowhere.
/**
 * The lookup depends on the loan format. Formats not listed fall back to the same lookup as Book.
 */
suspend fun loadProductDetails(old: ProductShort_OLD, context: Context): ReadyAction = withContext(Dispatchers.Default) {
    val entryPoint = dagger.hilt.android.EntryPointAccessors.fromApplication(context, b0.ProductDetailsEntryPoint::class.java)
    val operations = (entryPoint as app.context.AppComponent).getProductOperations()

    val id = old.id
    val type = old.selleVex

    val details = when (type) {
        ProductShort_OLD.SelleVex.Audiobook -> operations.lastOrderedAudioBookTitle(id)
        ProductShort_OLD.SelleVex.EBook -> operations.lastOrderedEBook(id)
        ProductShort_OLD.SelleVex.Book -> operations.mediaResourcesForEBook(id)
        ProductShort_OLD.SelleVex.Magazine -> operations.latestAvailableIssue(id)
        ProductShort_OLD.SelleVex.MagazineIssue -> operations.lastIssueLoan(id)
        else -> operations.mediaResourcesForEBook(id)
    }

    ReadyAction(context, old, details)
}

suspend fun loadProductStatus(old: ProductShort_OLD, context: Context): CatalogSection = withContext(Dispatchers.Default) {
    val entryPoint = dagger.hilt.android.EntryPointAccessors.fromApplication(context, b0.ProductDetailsEntryPoint::class.java)
    val dataSource = (entryPoint as app.context.AppComponent).getPreferences()
    val productRepository = dataSource as com.calvano.digital.library.mobile.android.data.datasource.contract.ProductDataSource

    val resolvedProduct = productRepository.findById(old.id)
    // A product missing from the repository becomes "UNKNOWN", so its loan state is read by
    // old.id.
    val productType = resolvedProduct?.productType?.toString() ?: "UNKNOWN"
    val harmonizedParentId = resolvedProduct?.harmonizedParentId

    // Issues are checked against their parent product, whose id follows the '#'
    val isLoanedResult = if (productType == "MagazineIssueEntity" && !harmonizedParentId.isNullOrEmpty()) {
        // The parent id must contain '#', or indexing [1] throws. Only the second segment is kept:
        // "a#b#c" gives "b".
        val parentProductId = harmonizedParentId.split("#")[1]
        productRepository.isLoaned(parentProductId)
    } else {
        productRepository.isLoaned(old.id)
    }

    // A null result from isLoaned is treated as not loaned.
    val loaned = isLoanedResult ?: false

    val businessLogic = entryPoint.getBusinessLogic()
    val canLoanAudiobooks = businessLogic.allowLoanAudiobooks()
    val canLoanEBooks = businessLogic.allowLoanEBooks()
    val canLoanMagazines = businessLogic.allowLoanMagazines()

    // Order matters. A disabled format reports UNLOANABLE even when already loaned, and LOANED
    // wins over availability. Formats in the else branch skip the permission check.
    val loanableStatus = when (old.selleVex) {
        ProductShort_OLD.SelleVex.Audiobook -> {
            when {
                !canLoanAudiobooks -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AVAILABLE -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        ProductShort_OLD.SelleVex.EBook -> {
            when {
                !canLoanEBooks -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AVAILABLE -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        ProductShort_OLD.SelleVex.Book -> {
            when {
                !canLoanMagazines -> "UNLOANABLE"
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AVAILABLE -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
        else -> {
            when {
                loaned -> "LOANED"
                old.availability.availabilityType == Availability.AvailabilityType.AVAILABLE -> "LOANABLE"
                else -> "UNLOANABLE"
            }
        }
    }

    CatalogSection(old, loaned, loanableStatus)
}
*/
