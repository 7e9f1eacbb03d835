/*
 * Wraps another flow so that collecting it collects the source through a MappingCollector built
 * from the downstream collector and an int chosen from the stored index. The call is passed
 * straight to the source with the caller's continuation, so the source's suspension and completion
 * become this flow's, and nothing is kept between collections.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlow implements Flow {

    /**
     * Picks the number handed to MappingCollector; it is fixed at construction, so every
     * collection of one instance uses the same value.
     */
    public final int index;
    public final Flow source;

    public IndexedFlow(Flow flow, int i) {
        index = i;
        source = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collect;
        // Each case from 0 to 6 passes its own index unchanged, so index 3 collects with new
        // MappingCollector(collector, 3); a fresh wrapper is made on every collect call.
        switch (index) {
            case 0:
                collect = source.collect(new MappingCollector(collector, 0), continuation);
                // COROUTINE_SUSPENDED means the source suspended; returning it unchanged lets the
                // caller's continuation be resumed later instead of the call being treated as
                // finished.
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 1:
                collect = source.collect(new MappingCollector(collector, 1), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 2:
                collect = source.collect(new MappingCollector(collector, 2), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 3:
                collect = source.collect(new MappingCollector(collector, 3), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 4:
                collect = source.collect(new MappingCollector(collector, 4), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 5:
                collect = source.collect(new MappingCollector(collector, 5), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            case 6:
                collect = source.collect(new MappingCollector(collector, 6), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
            default:
                // Any index outside 0 to 6, negatives included, passes 8; for example, both 7 and
                // -1 give MappingCollector(collector, 8).
                collect = source.collect(new MappingCollector(collector, 8), continuation);
                if (collect == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collect;
                }
                break;
        }
        // Reached only when the source finished without suspending; the source's own result is
        // dropped and Unit is returned.
        return Unit.INSTANCE;
    }
}
