package com.calvano.digital.library.mobile.android.player;

/**
 * Injector of the service component for AudioPlayerService; its Hilt base casts the component to it before
 * reading the bindings it injects.
 */
public interface AudioPlayerServiceComponent {
}
