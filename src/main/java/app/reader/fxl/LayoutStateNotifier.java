/*
 * Counts nested update sessions on an R2FXLLayout. ZoomAnimator and FlingAnimator open and close
 * these sessions through scaleNotifier and panNotifier. begin and end change busyCount. The
 * AndNotify variants walk the layout's listener list only at the outermost edge: 0 to 1 on begin,
 * 1 to 0 on end. notifyListeners walks the list every time it is called. Every begin must be
 * matched by one end. If not, the count never returns to zero and the next outermost transition is
 * missed. Each listener entry must be an R2FXLPageFragment, because the walk casts it to that
 * type.
 */
package app.reader.fxl;

import app.pager.R2FXLPageFragment;
import app.pager.ReaderFragmentApi;
import com.calvano.digital.library.mobile.android.readium2.libs.navigator.fxl.R2FXLLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class LayoutStateNotifier {
    public int busyCount;
    public final R2FXLLayout layout;

    public LayoutStateNotifier(R2FXLLayout r2FXLLayout) {
        this.layout = r2FXLLayout;
    }

    public final void beginUpdate() {
        // The test uses the value from before the increment, so only the begin that moves the
        // count from 0 to 1 takes the branch.
        int count = this.busyCount;
        this.busyCount = count + 1;
        if (count == 0) {
            this.layout.getClass();
        }
    }

    public final void endUpdate() {
        // The decrement happens before the test, so the branch runs when the last open session
        // closes. An unmatched end leaves the count at -1, and the next begin lifts it back to 0
        // without taking its own branch.
        int count = this.busyCount - 1;
        this.busyCount = count;
        if (count == 0) {
            this.layout.getClass();
        }
    }

    public final void notifyListeners() {
        R2FXLLayout r2FXLLayout = this.layout;
        // A null list means there are no listeners. The size is read once before the loop, while
        // the list itself is read again through the field on each step.
        ArrayList listeners = r2FXLLayout.listeners;
        if (listeners != null) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ArrayList currentListeners = r2FXLLayout.listeners;
                Intrinsics.checkNotNull(currentListeners);
                ((R2FXLPageFragment) ((ReaderFragmentApi) currentListeners.get(i))).getClass();
            }
        }
    }

    public final void beginUpdateAndNotify() {
        int count = this.busyCount;
        this.busyCount = count + 1;
        if (count == 0) {
            R2FXLLayout r2FXLLayout = this.layout;
            ArrayList listeners = r2FXLLayout.listeners;
            if (listeners != null) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ArrayList currentListeners = r2FXLLayout.listeners;
                    Intrinsics.checkNotNull(currentListeners);
                    ((R2FXLPageFragment) ((ReaderFragmentApi) currentListeners.get(i))).getClass();
                }
            }
        }
    }

    public final void endUpdateAndNotify() {
        int count = this.busyCount - 1;
        this.busyCount = count;
        if (count == 0) {
            R2FXLLayout r2FXLLayout = this.layout;
            ArrayList listeners = r2FXLLayout.listeners;
            if (listeners != null) {
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    ArrayList currentListeners = r2FXLLayout.listeners;
                    Intrinsics.checkNotNull(currentListeners);
                    ((R2FXLPageFragment) ((ReaderFragmentApi) currentListeners.get(i))).getClass();
                }
            }
        }
    }
}
