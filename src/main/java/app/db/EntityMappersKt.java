/*
 * Converts between the Room asset rows and the domain download objects: toPrintMedia and toTrack
 * build a PrintMedia or Track from a PrintAssetEntity or TrackAssetEntity, and toTrackEntity turns
 * a Track back into a row. Each read passes the identifying and format fields to the constructor,
 * then copies the download state (size, URL, status, priority, expiry, encryption key and IV,
 * restrictions) through setters. Array fields are kept in the row as one string, split on read and
 * joined on write with the same separator.
 */
package app.db;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.Track;

import app.asset.PrintAssetEntity;
import app.asset.TrackAssetEntity;

public abstract class EntityMappersKt {

    // Multi-valued columns are stored as "|"-separated strings.
    public static final PrintMedia toPrintMedia(PrintAssetEntity printAssetEntity, ProductShort_OLD.SelleVex selleVex) {
        PrintMedia printMedia = new PrintMedia(printAssetEntity.loanId,
                printAssetEntity.fileId,
                printAssetEntity.productId,
                printAssetEntity.primaryContent,
                printAssetEntity.estimatedFileSize,
                printAssetEntity.distributionProcessing,
                printAssetEntity.processor,
                kotlin.text.StringsKt.split(printAssetEntity.processorVersions, new String[]{"|"}, false, 0).toArray(new String[0]),
                selleVex,
                printAssetEntity.title,
                printAssetEntity.author,
                printAssetEntity.assetFormat,
                printAssetEntity.totalPages,
                printAssetEntity.available,
                kotlin.text.StringsKt.split(printAssetEntity.supportedTranslations, new String[]{"|"}, false, 0).toArray(new String[0]));
        // The download state is copied after construction so that the returned object carries the
        // values stored in the row.
        printMedia.setFileSize(printAssetEntity.fileSize);
        printMedia.setDownloadURL(printAssetEntity.downloadUrl);
        printMedia.setDownloadStatus(printAssetEntity.downloadStatus);
        printMedia.setPriority(printAssetEntity.priority);
        printMedia.setExpireDate(printAssetEntity.expireDate);
        printMedia.setEncryptionKey(printAssetEntity.encryptionKey);
        printMedia.setEncryptionIV(printAssetEntity.encryptionIV);
        printMedia.setRestrictions(printAssetEntity.restrictions);
        return printMedia;
    }

    public static final Track toTrack(TrackAssetEntity trackAssetEntity) {
        Track track = new Track(trackAssetEntity.loanId,
                trackAssetEntity.fileId,
                trackAssetEntity.productId,
                trackAssetEntity.primaryContent,
                trackAssetEntity.estimatedFileSize,
                trackAssetEntity.distributionProcessing,
                trackAssetEntity.processor,
                kotlin.text.StringsKt.split(trackAssetEntity.processorVersions, new String[]{"|"}, false, 0).toArray(new String[0]),
                trackAssetEntity.trackTitle,
                trackAssetEntity.trackNumber,
                trackAssetEntity.duration,
                trackAssetEntity.audioBookTitle,
                trackAssetEntity.available);
        track.setFileSize(trackAssetEntity.fileSize);
        track.setDownloadURL(trackAssetEntity.downloadUrl);
        track.setDownloadStatus(trackAssetEntity.downloadStatus);
        track.setPriority(trackAssetEntity.priority);
        track.setExpireDate(trackAssetEntity.expireDate);
        track.setEncryptionKey(trackAssetEntity.encryptionKey);
        track.setEncryptionIV(trackAssetEntity.encryptionIV);
        track.setRestrictions(trackAssetEntity.restrictions);
        return track;
    }

    public static final TrackAssetEntity toTrackEntity(Track track) {
        // Arguments are positional and follow TrackAssetEntity's constructor order, which differs
        // from Track's: priority, URL, status and size come before the estimated size. Swapping
        // two values of the same type would still compile but write them to the wrong columns.
        return new TrackAssetEntity(track.getLoanId(),
                track.getFileId(),
                track.getProductId(),
                track.getPrimaryContent(),
                track.getPriority(),
                track.getDownloadURL(),
                track.getDownloadStatus(),
                track.getFileSize(),
                track.getEstimatedFileSize(),
                track.getExpireDate(),
                track.getEncryptionKey(),
                track.getEncryptionIV(),
                track.getDistributionProcessing(),
                track.getProcessor(),
                String.join("|", track.getProcessorVersions()),
                track.getTrackNumber(),
                track.getDuration(),
                track.getTrackTitle(),
                track.getAudioBookTitle(),
                track.getAvailable(),
                track.getRestrictions());
    }
}
