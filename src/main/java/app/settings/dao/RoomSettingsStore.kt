/*
 * Stores reader display settings per product in two Room tables, both reached through the same
 * BorrowBoxDatabase. The format picks the table: ePub uses roomDaoHolderSeven with the full set of
 * fields, and every other format uses roomDaoHolderSix with only the id, the brightness values and
 * the column count. A row saved under one format is found only when the same format is passed to
 * findSettings.
 */
package app.settings.dao

import app.data.MultiDatabaseManager
import app.settings.model.PDFSettingsEntity
import app.settings.model.ReaderSettingsEntity
import app.settings.model.ReaderSettingsModel
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase

class RoomSettingsStore(private val database: MultiDatabaseManager): SettingsStore{
    override suspend fun saveSettings(settings: ReaderSettingsModel, format: ProductShort_OLD.Format) {
        // ePub writes a ReaderSettingsEntity carrying all fourteen model fields, and the early
        // return keeps it out of the other table.
        if (format == ProductShort_OLD.Format.ePub) {
            pdfSettingsDao().upsertAll(
                settings.let {
                    ReaderSettingsEntity(
                        it.productId,
                        it.systemBrightness,
                        it.brightness,
                        it.fontSize,
                        it.fontOverride,
                        it.fontFamily,
                        it.appearance,
                        it.scrollMode,
                        it.textAlign,
                        it.colCount,
                        it.pageMargins,
                        it.wordSpacing,
                        it.letterSpacing,
                        it.lineHeight
                    )
                }
            )
            return
        }
        // Other formats keep four fields, so font, layout and spacing values in the model are
        // dropped here.
        readerSettingsDao().upsertAll(settings.let {
            PDFSettingsEntity(
                it.productId,
                it.systemBrightness,
                it.brightness,
                it.colCount,
            )
        })
    }

    /**
     * Deletes the product's rows from both tables whatever its format and writes nothing new.
     */
    override suspend fun replaceSettings(productId: String) {
        pdfSettingsDao().deleteProduct(listOf(productId))
        readerSettingsDao().deleteProduct(listOf(productId))
    }

    override suspend fun findSettings(
        productId: String,
        format: ProductShort_OLD.Format
    ): ReaderSettingsModel? {
        if(format == ProductShort_OLD.Format.ePub) {
            val downloadProduct = pdfSettingsDao().product(productId)
            return  downloadProduct?.let {
                ReaderSettingsModel(
                    it.productId,
                    it.systemBrightness,
                    it.brightness,
                    it.fontSize,
                    it.fontOverride,
                    it.fontFamily,
                    it.appearance,
                    it.scrollMode,
                    it.textAlign,
                    it.colCount,
                    it.pageMargins,
                    it.wordSpacing,
                    it.letterSpacing,
                    it.lineHeight
                )
            }
        }
        // Reached only for formats other than ePub, because the ePub branch always returns.
        val downloadProduct = readerSettingsDao().getDownloadProduct(productId)
        return  downloadProduct?.let {
            // Fields missing from this row are filled with fixed values: zeros, false, empty
            // strings and 15736 as the last argument.
            ReaderSettingsModel(
                it.productId,
                it.systemBrightness,
                it.brightness, 0f, false, "", "", "",
                it.colCount, 0f, 0f, 0f, 0f, 15736
            )
        }
    }

    suspend fun readerSettingsDao(): PDFSettingsDao {
        // Both accessors ask for the database with a null argument and cast it, so any other
        // database type throws ClassCastException.
        return (database.getDatabase(null) as BorrowBoxDatabase).roomDaoHolderSix()
    }

    suspend fun pdfSettingsDao(): ReaderSettingsDao {
        return (database.getDatabase(null) as BorrowBoxDatabase).roomDaoHolderSeven()
    }
}
