/*
 * Builds a PrintMedia for a loaned product from content information. From a sorted two-level
 * matrix it picks the first distribution processing, that entry's first processor and the
 * processor's version array. These are combined with the file, size, title, availability and
 * translation fields of the content information. The path prefix is then set to the first base
 * download directory. Empty maps or lists, null entries, or a non-String[] version value make it
 * throw rather than return.
 */
package app.task3;

import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD;
import com.calvano.digital.library.mobile.android.the_kraken.data.Downloadable;
import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;
import com.calvano.digital.library.mobile.android.the_kraken.data.ReadableType;
import com.calvano.digital.library.mobile.android.util.retrofitcommunication.retrofitdata.PrintMediaContentInformation;

import java.io.File;
import java.util.Objects;
import java.util.SortedMap;

public abstract class PrintMediaFactory {
    public static PrintMedia createPrintMedia(String loanId, String productId, ProductShort_OLD.SelleVex selleVex, String author, ReadableType newType, PrintMediaContentInformation printMediaContentInformation) {
        // Take the first distribution processing and its first processor from the matrix.
        SortedMap matrix = printMediaContentInformation.getDistributionProcessingMatrix();
        // Ordering follows the map's comparator. For example, with matrix {"a": {"p1": v1, "p2":
        // v2}, "b": {...}} this gives "a", then "p1" and versions v1. An empty matrix makes
        // firstKey throw NoSuchElementException.
        String distributionProcessing = (String) matrix.firstKey();
        Object processors = matrix.get(distributionProcessing);
        // Throws NullPointerException when the chosen key maps to null.
        Objects.requireNonNull(processors);
        String processor = (String) ((SortedMap) processors).firstKey();
        // Reads the same inner map again to fetch the versions of the chosen processor.
        Object processorMap = matrix.get(distributionProcessing);
        Objects.requireNonNull(processorMap);
        Object versions = ((SortedMap) processorMap).get(processor);
        Objects.requireNonNull(versions);
        // The cast throws ClassCastException unless the versions value is a String array.
        Downloadable.DistributionProcessing processing = new Downloadable.DistributionProcessing(distributionProcessing, processor, (String[]) versions);
        PrintMedia printMedia = new PrintMedia(loanId, printMediaContentInformation.getFileId(), productId,
                printMediaContentInformation.getPrimaryContent(), printMediaContentInformation.getFilesize(),
                processing.getDistributionProcessing(),
                processing.getProcessor(),
                processing.getProcessorVersions(),
                selleVex, printMediaContentInformation.getMeta().getTitle(), author, newType, null,
                printMediaContentInformation.getAvailable(), printMediaContentInformation.getSupportedTranslations());
        // first throws NoSuchElementException when the PrintMedia has no base directories.
        String path = kotlin.collections.CollectionsKt.first(printMedia.getDownloadableBaseDirs()).getPath();
        printMedia.setFilePathPrefix(path);
        return printMedia;
    }

}
