/*
 * Converts a stored ReaderCounterEntity into a ReaderCounterModel by rebuilding the web view's
 * counting and anchor results from their string lists. Page counts become a map from list position
 * to page number, and anchor strings become href and percentage pairs. An empty list yields null
 * for the matching result, and the remaining fields are copied across unchanged.
 */
package app.reader2;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2CountingWebView;
import kotlin.jvm.internal.Intrinsics;

import app.request.ReaderCounterEntity;
import app.request.ReaderCounterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public abstract class ResultMapperKt {
   @NotNull
   public static final ReaderCounterModel toReaderResult(@NotNull ReaderCounterEntity $this$toReaderResult) {
      Intrinsics.checkNotNullParameter($this$toReaderResult, "<this>");
      R2CountingWebView.AnchorResults anchorResult = null;
      R2CountingWebView.CountingResults counting;
      List data = $this$toReaderResult.countingResults;
      if (data.isEmpty()) {
         counting = null;
      } else {
         // Keyed by the stored fingerprint and marked finished with the stored page count, as if
         // counting had completed.
         counting = new R2CountingWebView.CountingResults($this$toReaderResult.fingerprint);
         counting.setFinished(true);
         counting.setPageCount($this$toReaderResult.pages);
         ArrayList destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(data, 10));
         Iterator iterator = data.iterator();

         // Each string is trimmed and parsed as an int, and its list position becomes the key: ["
         // 1", "3 "] gives {0=1, 1=3}. A non-numeric entry throws NumberFormatException out of the
         // mapper.
         for(int index = 0; iterator.hasNext(); ++index) {
            String it = (String)iterator.next();
            destination.add(new Pair(index, Integer.parseInt(StringsKt.trim((CharSequence) it).toString())));
         }

         HashMap mapTemp = new HashMap();
         MapsKt.toMap(destination, mapTemp);
         counting.setPagesByIndex(mapTemp);
      }

      List anchors = $this$toReaderResult.anchorResults;
      if (!anchors.isEmpty()) {
         anchorResult = new R2CountingWebView.AnchorResults();
         ArrayList threeChars = new ArrayList(CollectionsKt.collectionSizeOrDefault(anchors, 10));
         Iterator iterator = anchors.iterator();

         while(iterator.hasNext()) {
            threeChars.add(StringsKt.trim((CharSequence) (String)iterator.next()).toString());
         }

         // Capacity sized for the entry count, but never below 16.
         int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(threeChars, 10));
         LinkedHashMap hrefPercentMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);

         // each entry has the form "href++percentage"
         for(Object item : threeChars) {
            // Split on "++" with no limit: "ch1.xhtml++0.25" gives key "ch1.xhtml" and value 0.25.
            // An entry without "++" has no second part and throws. A repeated href overwrites the
            // earlier value but keeps its first position.
            List hrefPercentMapping = StringsKt.split((String)item, new String[]{"++"}, false, 0);
            hrefPercentMap.put(hrefPercentMapping.get(0), Double.parseDouble((String)hrefPercentMapping.get(1)));
         }

         // Pairs are appended in the order each href first appeared.
         for(Object element : hrefPercentMap.entrySet()) {
            Map.Entry entry = (Map.Entry)element;
            anchorResult.getHrefPercentages().add(new Pair(entry.getKey(), entry.getValue()));
         }
      }

      return new ReaderCounterModel($this$toReaderResult.productId, $this$toReaderResult.fingerprint, $this$toReaderResult.pages, counting, anchorResult, $this$toReaderResult.finished);
   }
}
