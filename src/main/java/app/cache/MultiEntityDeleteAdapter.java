/*
 * Deletes one row from one of nine Room tables, the table being fixed per adapter by queryType:
 * createQuery gives the DELETE text for that table and bind fills its ? placeholders from the
 * passed entity's key fields. Room's deletion adapter compiles the query and calls bind for each
 * entity it is handed, so the query and the binding must agree on the number and order of
 * parameters. The converter object is read only for print assets, whose format is written the same
 * way the insert adapter writes it.
 */
package app.cache;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity;
import com.calvano.digital.library.mobile.android.new_package_structure.shared.util.room.BorrowBoxDatabase;

import app.banner3.BannerItemEntity;
import morefrom.MoreFromProductPageEntity;
import app.asset.TrackAssetEntity;
import app.asset.PrintAssetEntity;
import app.db.RoomDownloadStore;
import app.magazine.entity.MagazineIssuePageEntity;
import app.progress.ProgressEntity;
import app.request.ReaderCounterEntity;
import app.wishlist3.WishlistEntity;

public final class MultiEntityDeleteAdapter extends EntityDeletionOrUpdateAdapter<Object> {

  /**
   * Fixed at construction so the compiled query and every later bind use the same table; 0 to 7
   * pick the tables in createQuery, and any other value, negative ones included, falls to the
   * WishlistEntity branch, e.g. 8 or -1 both delete by wishlist productId.
   */
  public final int queryType;

  /**
   * Held as Object and cast per kind; only kind 3 reads it, as a RoomDownloadStore, so for the
   * other kinds its value is never touched.
   */
  public final Object converter;

  public MultiEntityDeleteAdapter(
      Object converter,
      final BorrowBoxDatabase database,
      int queryType
  ) {
    super(database);
    this.queryType = queryType;
    this.converter = converter;
  }

  @Override
  public String createQuery() {
    // Tables with one key column get a single placeholder, tables with a composite key get two,
    // and bind below supplies exactly that many values.
    switch (queryType) {
      case 0:
        return "DELETE FROM `BannerItemEntity` WHERE `browseItemId` = ? AND `order` = ?";
      case 1:
        return "DELETE FROM `MoreFromProductPageEntity` WHERE `productId` = ? AND `selleVex` = ?";
      case 2:
        return "DELETE FROM `TrackAssetEntity` WHERE `loanId` = ? AND `trackNumber` = ?";
      case 3:
        return "DELETE FROM `PrintAssetEntity` WHERE `loanId` = ? AND `assetFormat` = ?";
      case 4:
        return "DELETE FROM `MagazineIssuePageEntity` WHERE `issueId` = ?";
      case 5:
        return "DELETE FROM `SubscriptionEntryEntity` WHERE `rootProductId` = ?";
      case 6:
        return "DELETE FROM `ProgressEntity` WHERE `productId` = ?";
      case 7:
        return "DELETE FROM `ReaderCounterEntity` WHERE `productId` = ? AND `fingerprint` = ?";

      default: // WishlistEntity
        return "DELETE FROM `WishlistEntity` WHERE `productId` = ?";
    }
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object value) {
    // Each branch casts value to the entity of its kind, so passing another type throws
    // ClassCastException before anything is bound; indices are 1-based and follow the order of the
    // WHERE clause.
    switch (queryType) {
      case 0:
        BannerItemEntity item0 = (BannerItemEntity) value;
        stmt.bindString(1, item0.browseItemId);
        stmt.bindLong(2, item0.order);
        return;
      case 1:
        MoreFromProductPageEntity item1 = (MoreFromProductPageEntity) value;
        stmt.bindString(1, item1.productId);
        stmt.bindString(2, item1.selleVex);
        return;
      case 2:
        TrackAssetEntity item2 = (TrackAssetEntity) value;
        stmt.bindString(1, item2.loanId);
        stmt.bindLong(2, item2.trackNumber);
        return;
      case 3:
        PrintAssetEntity item3 = (PrintAssetEntity) value;
        stmt.bindString(1, item3.loanId);
        // The format is turned into text by the same fromReadableType call the insert adapter uses
        // for this column, so the bound value compares equal to what was stored.
        String tmp4 = ((RoomDownloadStore) converter).fromReadableType(item3.assetFormat);
        stmt.bindString(2, tmp4);
        return;
      case 4: // MagazineIssuePageEntity
        MagazineIssuePageEntity magazineIssuePageEntity = (MagazineIssuePageEntity) value;
        stmt.bindString(1, magazineIssuePageEntity.issueId);
        return;
      case 5: // SubscriptionEntryEntity
        SubscriptionEntryEntity subscriptionEntryEntity = (SubscriptionEntryEntity) value;
        stmt.bindString(1, subscriptionEntryEntity.getRootProductId());
        return;
      case 6:
        ProgressEntity progressEntity = (ProgressEntity) value;
        stmt.bindString(1, progressEntity.productId);
        return;
      case 7:
        ReaderCounterEntity item7 = (ReaderCounterEntity) value;
        stmt.bindString(1, item7.productId);
        stmt.bindLong(2, item7.fingerprint);
        return;

      // Also reached by every queryType outside 0 to 7, matching the default query above.
      default: // WishlistEntity
        WishlistEntity wishlistEntity = (WishlistEntity) value;
        stmt.bindString(1, wishlistEntity.productId);
        return;
    }
  }
}
