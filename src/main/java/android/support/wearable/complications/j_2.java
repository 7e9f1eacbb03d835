/*
 * Binder interface with no methods of its own; h_2 and i_2 both implement it.
 */
package android.support.wearable.complications;

import android.os.IInterface;

public interface j_2 extends IInterface {
}
