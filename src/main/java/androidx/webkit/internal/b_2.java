/*
 * Static forwarders for JobInfo content triggers, ICU time zones, HTML parsing and java.util
 * comparator, queue and spliterator factories. Each method returns its platform result directly or
 * changes the builder it is given.
 */
package androidx.webkit.internal;

import android.app.job.JobInfo;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;


import java.util.Collection;
import java.util.Comparator;
import java.util.PriorityQueue;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Function;

public abstract class b_2 {

    public static void B(JobInfo.Builder builder, long delay) {

        // Cap in milliseconds on how long the job waits after the first content change it sees.
        builder.setTriggerContentMaxDelay(delay);

    }

    public static JobInfo.TriggerContentUri b(Uri uri, int flags) {

        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void r(JobInfo.Builder builder, long delay) {

        // Milliseconds that must pass with no further content change before the job runs.
        builder.setTriggerContentUpdateDelay(delay);

    }

    public static void s(JobInfo.Builder builder, JobInfo.TriggerContentUri triggerContentUri) {

        builder.addTriggerContentUri(triggerContentUri);
    }

    public static TimeZone e() {

        // Returns ICU's UTC zone, independent of the device's default zone.
        return TimeZone.getTimeZone("UTC");
    }

    public static void q() {

    }

    public static Spanned f(String html) {

        // Compact mode ends block elements with one newline rather than two.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    }

    public static Object i(Object value, Function function) {

        return function.apply(value);
    }

    public static Comparator k(Function keyExtractor, Comparator keyComparator) {

        // Orders elements by the extracted key, comparing keys with keyComparator rather than
        // their natural order.
        return Comparator.comparing(keyExtractor, keyComparator);
    }

    public static PriorityQueue o(Comparator comparator) {

        return new PriorityQueue(comparator);
    }

    public static Spliterator p(final Collection collection) {
        // The flags are reported as given, with SIZED and SUBSIZED added since the collection's
        // size is known.
        return Spliterators.spliterator(collection, 1296);
    }
}
