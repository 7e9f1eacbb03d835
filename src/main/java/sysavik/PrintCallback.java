/*
 * Receives either a dismissal or a chosen PrintMedia with a flag.
 */
package sysavik;

import com.calvano.digital.library.mobile.android.the_kraken.data.PrintMedia;

public interface PrintCallback {
    void onDismiss();

    void onSelect(PrintMedia printMedia, boolean flag);
}
