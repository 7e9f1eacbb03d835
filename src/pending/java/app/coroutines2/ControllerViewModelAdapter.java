/*
 * Wraps an AudioPlayerControllerView as a MoreFromViewModel, keeping the view in a public final
 * field and declaring no methods of its own.
 */
package app.coroutines2;

import com.calvano.digital.library.mobile.android.player.view.AudioPlayerControllerView;

public final class ControllerViewModelAdapter implements MoreFromViewModel {
    public final AudioPlayerControllerView view;

    public ControllerViewModelAdapter(AudioPlayerControllerView view) {
        this.view = view;
    }
}
