/*
 * Writes one entity into one of nine tables, the table being fixed per adapter instance by
 * queryType: createQuery gives the INSERT statement and bind copies the entity's fields into its
 * numbered parameters in column order. Room's insertion adapter compiles the query and then calls
 * bind once per entity, so each branch of bind must cover exactly the placeholders of the matching
 * query. Nullable fields become SQL NULL, booleans become 1 or 0, enums become their names, and
 * list or structured fields become JSON text through helpers reached via the converter object,
 * whose runtime type depends on the kind.
 */
package app.cache;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvano.digital.library.mobile.android.new_package_structure.magazine.subscription.model.SubscriptionEntryEntity;
import com.calvano.digital.library.mobile.android.the_kraken.download.DownloadStatus;
/* the download library's own table, see the note at the default binding
import com.tonyodev.fetch2.database.DownloadInfo;
*/

import app.banner3.BannerItemEntity;
import app.banner3.BannerStyle;
import morefrom.MoreFromProductPageEntity;
import app.asset.TrackAssetEntity;
import app.asset.PrintAssetEntity;
import app.db.RoomDownloadStore;
import app.db.TrackAssetDao;
import app.request.ReaderCounterEntity;
import app.settings.model.PDFSettingsEntity;
import app.settings.model.ReaderSettingsEntity;
import app.store.DatabaseRepository;
import reader.counter.ReaderCounterDaoImpl;

import java.util.List;

// **** Class extending EntityInsertionAdapter<T> ****
// Can handle multiple entity types; queryType selects the entity and its DAO.

public final class MultiEntityInsertAdapter extends EntityInsertionAdapter<Object> {

  /**
   * Chooses both the statement and the binding branch; 0 to 7 are the entity tables below, and any
   * other value selects the `requests` statement and the default branch of bind.
   */
  public final int queryType;

  /**
   * Cast to a different type per kind: BannerDaoImpl for 0, DatabaseRepository for 1,
   * TrackAssetDao for 2, RoomDownloadStore for 3 and ReaderCounterDaoImpl for 5; kinds 4, 6 and 7
   * never read it. A converter of the wrong type fails with ClassCastException when bind runs.
   */
  public final Object converter;

  public MultiEntityInsertAdapter(
      Object converter,
      final RoomDatabase database,
      int queryType
  ) {
    super(database);
    this.queryType = queryType;
    this.converter = converter;
  }

  @Override
  public String createQuery() {
    // Every entity table uses INSERT OR REPLACE, so a row whose key conflicts with an existing one
    // replaces it instead of making the insert fail.
    switch (queryType) {
      case 0:
        // Eleven columns, matched one to one by the eleven placeholders and by bind positions 1 to
        // 11.
        return "INSERT OR REPLACE INTO `BannerItemEntity` "
            + "(`browseItemId`,"
            + "`order`,"
            + "`scopeId`,"
            + "`type`,"
            + "`style`,"
            + "`color`,"
            + "`imageUrl`,"
            + "`tagline`,"
            + "`targetBrowseItemId`,"
            + "`products`,`formats`"
            + ") VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      case 1:
        return "INSERT OR REPLACE INTO `MoreFromProductPageEntity` (`productId`,`selleVex`,`type`,`name`,`productIDs`,`totalHits`,`id`,`creationTimestamp`) VALUES (?,?,?,?,?,?,?,?)";
      case 2:
        // Twenty-one columns; the bind branch for kind 2 fills positions 1 to 21 in this exact
        // order, ending with the restrictions JSON.
        return "INSERT OR REPLACE INTO `TrackAssetEntity` (`loanId`,`fileId`,`productId`,`primaryContent`,`priority`,`downloadUrl`,`downloadStatus`,`fileSize`,`estimatedFileSize`,`expireDate`,`encryptionKey`,`encryptionIV`,`distributionProcessing`,`processor`,`processorVersions`,`trackNumber`,`duration`,`trackTitle`,`audioBookTitle`,`available`,`restrictions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      case 3:
        return "INSERT OR REPLACE INTO `PrintAssetEntity` (`loanId`,`fileId`,`productId`,`primaryContent`,`priority`,`downloadUrl`,`downloadStatus`,`fileSize`,`estimatedFileSize`,`expireDate`,`encryptionKey`,`encryptionIV`,`distributionProcessing`,`processor`,`processorVersions`,`title`,`author`,`assetFormat`,`totalPages`,`available`,`supportedTranslations`,`restrictions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      case 4:
        return "INSERT OR REPLACE INTO `SubscriptionEntryEntity` (`rootProductId`,`automaticallyBorrow`,`notifications`) VALUES (?,?,?)";
      case 5:
        return "INSERT OR REPLACE INTO `ReaderCounterEntity` (`productId`,`fingerprint`,`pages`,`countingResults`,`anchorResults`,`finished`) VALUES (?,?,?,?,?,?)";
      case 6:
        return "INSERT OR REPLACE INTO `PDFSettingsEntity` (`productId`,`systemBrightness`,`brightness`,`colCount`) VALUES (?,?,?,?)";
      case 7:
        return "INSERT OR REPLACE INTO `ReaderSettingsEntity` (`productId`,`systemBrightness`,`brightness`,`fontSize`,`fontOverride`,`fontFamily`,`appearance`,`scrollMode`,`textAlign`,`colCount`,`pageMargins`,`wordSpacing`,`letterSpacing`,`lineHeight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

      default: // DownloadInfo
        // OR ABORT here means a key conflict makes the statement fail instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `requests` (`_id`,`_namespace`,`_url`,`_file`,`_group`,`_priority`,`_headers`,`_written_bytes`,`_total_bytes`,`_status`,`_error`,`_network_type`,`_created`,`_tag`,`_enqueue_action`,`_identifier`,`_download_on_enqueue`,`_extras`,`_auto_retry_max_attempts`,`_auto_retry_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object value) {
    // Parameter indices are 1-based and must follow the column list of the matching createQuery
    // text; each branch first casts value to its entity, so a wrong type throws ClassCastException
    // before binding.
    switch (queryType) {
      case 0:
        BannerItemEntity item0 = (BannerItemEntity) value;
        stmt.bindString(1, item0.browseItemId);
        stmt.bindLong(2, item0.order);
        stmt.bindString(3, item0.scopeId);
        stmt.bindString(4, item0.type);
        // A null style is stored as NULL; otherwise each known constant is written as its name,
        // e.g. CAMPAIGN becomes the text CAMPAIGN in column 5.
        BannerStyle style0 = item0.style;
        if (style0 == null) {
          stmt.bindNull(5);
        } else {
          String tmp0;
          switch (style0) {
            case UNKNOWN:
              tmp0 = "UNKNOWN";
              break;
            case CAMPAIGN:
              tmp0 = "CAMPAIGN";
              break;
            default:
              // Reached only by a BannerStyle constant not listed above, so adding a constant to
              // the enum without a case here makes the insert throw.
              throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + style0);
          }
          stmt.bindString(5, tmp0);
        }
        if (item0.color == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, item0.color);
        }
        if (item0.imageUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, item0.imageUrl);
        }
        if (item0.tagline == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, item0.tagline);
        }
        if (item0.targetBrowseItemId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, item0.targetBrowseItemId);
        }
        // A null products list stays NULL in column 10; a non-null list goes through toJson, and a
        // null result from that call is also stored as NULL.
        String _tmp0 = null;
        List<String> tmp0 = item0.products;
        if (tmp0 != null) {
          _tmp0 = ((BannerDaoImpl) converter).converters.toJson(tmp0);
        }
        if (_tmp0 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp0);
        }
        // formats goes through toJson with no null branch, and the returned string is bound
        // directly into column 11.
        stmt.bindString(11, ((BannerDaoImpl) converter).converters.toJson(item0.formats));
        return;
      case 1:
        MoreFromProductPageEntity item1 = (MoreFromProductPageEntity) value;
        stmt.bindString(1, item1.productId);
        stmt.bindString(2, item1.selleVex);
        stmt.bindString(3, item1.type);
        stmt.bindString(4, item1.name);
        // productIDs is serialised through the DatabaseRepository's cache helper and bound without
        // a null check.
        stmt.bindString(5, ((DatabaseRepository) converter).cache.toJson(item1.productIDs));
        stmt.bindLong(6, item1.totalHits);
        stmt.bindLong(7, item1.id);
        // creationTimestamp is the only nullable column in this table; null becomes NULL and any
        // value is bound as a long.
        if (item1.creationTimestamp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, item1.creationTimestamp);
        }
        return;
      case 2:
        TrackAssetEntity item2 = (TrackAssetEntity) value;
        stmt.bindString(1, item2.loanId);
        stmt.bindString(2, item2.fileId);
        stmt.bindString(3, item2.productId);
        // Booleans are stored as integers: true binds 1 and false binds 0.
        stmt.bindLong(4, (item2.primaryContent) ? 1 : 0);
        stmt.bindLong(5, item2.priority);
        if (item2.downloadUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, item2.downloadUrl);
        }
        DownloadStatus status2 = item2.downloadStatus;
        String tmp2;
        // The status is written by name, e.g. DOWNLOADING becomes the text DOWNLOADING in column
        // 7; there is no null branch, so a null status makes this switch throw
        // NullPointerException, and a constant missing from the list reaches the
        // IllegalArgumentException.
        switch (status2) {
          case UNTOUCHED:
            tmp2 = "UNTOUCHED";
            break;
          case QUEUED:
            tmp2 = "QUEUED";
            break;
          case PREPARING:
            tmp2 = "PREPARING";
            break;
          case DOWNLOADING:
            tmp2 = "DOWNLOADING";
            break;
          case PAUSED:
            tmp2 = "PAUSED";
            break;
          case DOWNLOADED:
            tmp2 = "DOWNLOADED";
            break;
          case CANCELED:
            tmp2 = "CANCELED";
            break;
          case FAILED:
            tmp2 = "FAILED";
            break;
          case FINISHED:
            tmp2 = "FINISHED";
            break;
          default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + status2);
        }
        stmt.bindString(7, tmp2);
        stmt.bindLong(8, item2.fileSize);
        stmt.bindLong(9, item2.estimatedFileSize);
        stmt.bindLong(10, item2.expireDate);
        if (item2.encryptionKey == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, item2.encryptionKey);
        }
        if (item2.encryptionIV == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, item2.encryptionIV);
        }
        stmt.bindString(13, item2.distributionProcessing);
        stmt.bindString(14, item2.processor);
        stmt.bindString(15, item2.processorVersions);
        stmt.bindLong(16, item2.trackNumber);
        stmt.bindLong(17, item2.duration);
        stmt.bindString(18, item2.trackTitle);
        stmt.bindString(19, item2.audioBookTitle);
        stmt.bindLong(20, (item2.available) ? 1 : 0);
        // Restrictions are turned into JSON by the TrackAssetDao's restriction converter; a null
        // result is stored as NULL in column 21.
        String restrictionsJson0 = ((TrackAssetDao) converter).restrictionConverter.toRestrictionsJson(item2.restrictions);
        if (restrictionsJson0 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, restrictionsJson0);
        }

        return;
      case 3:
        PrintAssetEntity item3 = (PrintAssetEntity) value;
        stmt.bindString(1, item3.loanId);
        stmt.bindString(2, item3.fileId);
        stmt.bindString(3, item3.productId);
        stmt.bindLong(4, (item3.primaryContent) ? 1 : 0);
        stmt.bindLong(5, item3.priority);
        if (item3.downloadUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, item3.downloadUrl);
        }
        // Same name mapping and null behaviour as for track assets, written to column 7.
        DownloadStatus status3 = item3.downloadStatus;
        String tmp3;
        switch (status3) {
          case UNTOUCHED:
            tmp3 = "UNTOUCHED";
            break;
          case QUEUED:
            tmp3 = "QUEUED";
            break;
          case PREPARING:
            tmp3 = "PREPARING";
            break;
          case DOWNLOADING:
            tmp3 = "DOWNLOADING";
            break;
          case PAUSED:
            tmp3 = "PAUSED";
            break;
          case DOWNLOADED:
            tmp3 = "DOWNLOADED";
            break;
          case CANCELED:
            tmp3 = "CANCELED";
            break;
          case FAILED:
            tmp3 = "FAILED";
            break;
          case FINISHED:
            tmp3 = "FINISHED";
            break;
          default:
            throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + status3);
        }
        stmt.bindString(7, tmp3);
        stmt.bindLong(8, item3.fileSize);
        stmt.bindLong(9, item3.estimatedFileSize);
        stmt.bindLong(10, item3.expireDate);
        if (item3.encryptionKey == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, item3.encryptionKey);
        }
        if (item3.encryptionIV == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, item3.encryptionIV);
        }
        stmt.bindString(13, item3.distributionProcessing);
        stmt.bindString(14, item3.processor);
        stmt.bindString(15, item3.processorVersions);
        stmt.bindString(16, item3.title);
        stmt.bindString(17, item3.author);
        // The asset format is bound via the same fromReadableType call the delete adapter uses for
        // its key, so rows inserted here can be matched by that delete.
        stmt.bindString(18, ((RoomDownloadStore) converter).fromReadableType(item3.assetFormat));
        // totalPages may be null; null becomes NULL and a value is bound as a long.
        if (item3.totalPages == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, item3.totalPages);
        }
        stmt.bindLong(20, (item3.available) ? 1 : 0);
        stmt.bindString(21, item3.supportedTranslations);
        // Unlike kind 2, print-asset restrictions use the RoomDownloadStore's converter; a null
        // result becomes NULL in column 22.
        String restrictionsJson1 = ((RoomDownloadStore) converter).restrictionConverter.toRestrictionsJson(item3.restrictions);
        if (restrictionsJson1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, restrictionsJson1);
        }
        return;
      case 4:
        SubscriptionEntryEntity item4 = (SubscriptionEntryEntity) value;
        stmt.bindString(1, item4.getRootProductId());
        // Both flags come from getters and are stored as 1L or 0L.
        stmt.bindLong(2, (item4.getAutomaticallyBorrow()) ? 1L : 0L);
        stmt.bindLong(3, (item4.getNotifications()) ? 1L : 0L);
        return;
      case 5:
        ReaderCounterEntity item5 = (ReaderCounterEntity) value;
        stmt.bindString(1, item5.productId);
        stmt.bindLong(2, item5.fingerprint);
        stmt.bindLong(3, item5.pages);
        // Both result fields are serialised to JSON via the ReaderCounterDaoImpl's converters, and
        // the strings are bound without a null check.
        stmt.bindString(4, ((ReaderCounterDaoImpl) converter).converters.toJson(item5.countingResults));
        stmt.bindString(5, ((ReaderCounterDaoImpl) converter).converters.toJson(item5.anchorResults));
        stmt.bindLong(6, (item5.finished) ? 1L : 0L);
        return;
      case 6:
        PDFSettingsEntity item6 = (PDFSettingsEntity) value;
        stmt.bindString(1, item6.productId);
        stmt.bindLong(2, (item6.systemBrightness) ? 1 : 0);
        // brightness is stored as a floating-point value, while colCount is bound as text.
        stmt.bindDouble(3, item6.brightness);
        stmt.bindString(4, item6.colCount);
        return;

      case 7:
        ReaderSettingsEntity item7 = (ReaderSettingsEntity) value;
        // The fourteen bindings follow the column order of the ReaderSettingsEntity query: three
        // flags as 1 or 0, six doubles and five text values.
        stmt.bindString(1, item7.productId);
        stmt.bindLong(2, (item7.systemBrightness) ? 1 : 0);
        stmt.bindDouble(3, item7.brightness);
        stmt.bindDouble(4, item7.fontSize);
        stmt.bindLong(5, (item7.fontOverride) ? 1 : 0);
        stmt.bindString(6, item7.fontFamily);
        stmt.bindString(7, item7.appearance);
        stmt.bindLong(8, (item7.scrollMode) ? 1 : 0);
        stmt.bindString(9, item7.textAlign);
        stmt.bindString(10, item7.colCount);
        stmt.bindDouble(11, item7.pageMargins);
        stmt.bindDouble(12, item7.wordSpacing);
        stmt.bindDouble(13, item7.letterSpacing);
        stmt.bindDouble(14, item7.lineHeight);
        return;


      // For any queryType outside 0 to 7, createQuery still returns the `requests` statement but
      // this branch throws IllegalArgumentException naming the type, so no row is written.
      default: // DownloadInfo
        // (R8 merged the download library's own `requests` insert into this adapter; its DownloadInfo
        // is that library's internal type, so the binding stays here as text only. The app uses kinds 0 to 7.)
/*
        DownloadInfo item8 = (DownloadInfo) value;
        stmt.bindLong(1, (long) item8.getId());
        if (item8.getNamespace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, item8.getNamespace());
        }
        if (item8.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, item8.getUrl());
        }
        String tmpFile = item8.getFile();
        if (tmpFile == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, tmpFile);
        }
        stmt.bindLong(5, (long) item8.getGroup());
        // Priority, status, error, network type and enqueue action are stored by their integer
        // getValue() codes, not by name.
        stmt.bindLong(6, (long) item8.getPriority().getValue());
        // The string from this call is bound without a null check, so it must never be null.
        String tmpHeader = com.google.firebase.heartbeatinfo.e_2.headersToJson(item8.getHeaders());
        stmt.bindString(7, tmpHeader);
        stmt.bindLong(8, item8.getDownloaded());
        stmt.bindLong(9, item8.getTotal());
        stmt.bindLong(10, (long) item8.getStatus().getValue());
        stmt.bindLong(11, (long) item8.getError().getValue());
        stmt.bindLong(12, (long) item8.getNetworkType().getValue());
        stmt.bindLong(13, item8.getCreated());
        if (item8.getTag() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, item8.getTag());
        }
        stmt.bindLong(15, (long) item8.getEnqueueAction().getValue());
        stmt.bindLong(16, item8.getIdentifier());
        stmt.bindLong(17, item8.getDownloadOnEnqueue() ? 1L : 0L);
        // The same rule applies here: this string must be non-null before it is bound.
        String tmpExtras = com.google.firebase.heartbeatinfo.e_2.extrasToJson(item8.getExtras());
        stmt.bindString(18, tmpExtras);
        stmt.bindLong(19, (long) item8.getAutoRetryMaxAttempts());
        stmt.bindLong(20, (long) item8.getAutoRetryAttempts());
        return;
*/
        throw new IllegalArgumentException("No insert binding of type " + queryType);
    }
  }
}
