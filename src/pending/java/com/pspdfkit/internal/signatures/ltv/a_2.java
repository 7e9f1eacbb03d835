/*
 * Static one-call helpers around platform APIs: they build an audio-focus request for full focus
 * gain, mark it to pause when ducked, submit it to the AudioManager, turn off the default focus
 * highlight on two view types, and return the GMT zone.
 */
package com.pspdfkit.internal.signatures.ltv;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.calvano.digital.library.mobile.android.readium2.libs.navigator.R2WebView;
import com.pspdfkit.internal.views.page.PageView;

import java.time.ZoneId;

public abstract class a_2 {
    /**
     * Changes the given builder and returns it, so the call can be chained after d().
     */
    public static AudioFocusRequest.Builder e(AudioFocusRequest.Builder audioFocusRequestBuilder) {
        return audioFocusRequestBuilder.setWillPauseWhenDucked(true);
    }

    public static AudioFocusRequest.Builder d() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void v(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    public static void x(R2WebView r2WebView) {
        r2WebView.setDefaultFocusHighlightEnabled(false);
    }

    public static void y(PageView pageView) {
        pageView.setDefaultFocusHighlightEnabled(false);
    }

    public static ZoneId r() {
        return ZoneId.of("GMT");
    }
}
