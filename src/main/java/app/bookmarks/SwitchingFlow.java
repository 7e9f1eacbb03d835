/*
 * Implements a Flow whose collect behaviour is chosen by kind. Kinds 0 and 1 collect the wrapped
 * upstream flow through a NavCollector built around transform, which is a PdfNavSource for kind 0
 * and a ReaderViewModel for kind 1. Any other kind treats flow as an array of flows and combines
 * its first three with a four-argument function.
 */
package app.bookmarks;

import app.reader.viewmodel.ReaderViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

public final class SwitchingFlow implements Flow {
    // Selects which of the collect behaviours below this instance uses
    public final int kind;
    public final Object flow;
    /**
     * Its runtime type must match kind: a PdfNavSource, a ReaderViewModel, or a Function4,
     * otherwise the cast in collect throws ClassCastException.
     */
    public final Object transform;

    public SwitchingFlow(Object flow, Object transform, int kind) {
        this.kind = kind;
        this.flow = flow;
        this.transform = transform;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object unit = Unit.INSTANCE;
        int kind = this.kind;
        Object transform = this.transform;
        Object flow = this.flow;
        switch (kind) {
            case 0: {
                Object result = ((Flow) flow).collect(new NavCollector(collector, (PdfNavSource) transform, 0), continuation);
                // Follows the suspend convention: the suspension marker is passed up unchanged,
                // and normal completion is reported as Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            case 1: {
                Object result = ((Flow) flow).collect(new NavCollector(collector, (ReaderViewModel) transform, 1), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
            default: {
                // The array needs at least three elements; only indexes 0 to 2 are combined and
                // any extra flows are ignored.
                Flow[] flows = (Flow[]) flow;
                Object result = FlowKt.combine(flows[0], flows[1], flows[2], (Function4) transform).collect(collector, continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
            }
        }
    }
}
