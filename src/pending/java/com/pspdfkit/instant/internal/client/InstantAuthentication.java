package com.pspdfkit.instant.internal.client;

import androidx.annotation.NonNull;

import com.pspdfkit.instant.document.InstantPdfDocument;
import com.pspdfkit.instant.exceptions.InstantException;
import com.pspdfkit.instant.internal.jni.NativeInstantJWT;
import com.pspdfkit.instant.listeners.InstantDocumentListener;
import com.pspdfkit.instant.listeners.SimpleInstantDocumentListener;
import com.pspdfkit.internal.utilities.Preconditions;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.completable.f_2;
import io.reactivex.rxjava3.internal.operators.completable.g_2;
import io.reactivex.rxjava3.internal.operators.completable.k_2;

import org.slf4j.helpers.h_2;

/** Objects of this class handle re-authentication with Instant. */
public class InstantAuthentication {

    private final @NonNull InternalInstantDocumentDescriptor documentDescriptor;

    public InstantAuthentication(@NonNull InternalInstantDocumentDescriptor documentDescriptor) {
        this.documentDescriptor = documentDescriptor;
    }

    /**
     * Issue a listener to check for the result of the re-authentication with the given {@code jwt}.
     *
     * @param jwt The JWT string which will be set as the new authentication token.
     * @param emitter The emitter to finish with.
     * @return Listener that handles authentication finish.
     */
    private @NonNull InstantDocumentListener getAuthenticationListener(@NonNull final String jwt,
            @NonNull final CompletableEmitter emitter) {
        return new SimpleInstantDocumentListener() {
            // Removes this listener on the authentication result for its token, so each listener
            // handles exactly one outcome.
            private void finish() {
                InternalInstantDocumentDescriptor internalDescriptor = documentDescriptor;

                InstantDocumentDelegate delegate = internalDescriptor.getDocumentDelegate();
                delegate.removeInstantDocumentListener(this);
            }

            @Override
            public void onAuthenticationFailed(@NonNull InstantPdfDocument document,
                    @NonNull InstantException exception) {
                finish();
                // The exception goes to h_2.M0 only when the emitter is not disposed and b rejects
                // it.
                if (!((f_2) emitter).isDisposed()
                        && !((f_2) emitter).b(exception)) {
                    h_2.M0(exception);
                }
            }

            @Override
            public void onAuthenticationFinished(@NonNull InstantPdfDocument document,
                    @NonNull String newJwt) {
                // Check if the authentication finished with the expected JWT.
                final boolean isExpectedJwt = jwt.equals(newJwt);

                // Completes only when the finished token equals the requested one. A different
                // token keeps this listener registered until the requested token is reported.
                if (!isExpectedJwt && !((f_2) emitter).isDisposed()) {
                    return;
                }
                finish();
                if (!((f_2) emitter).isDisposed()) {
                    if (isExpectedJwt) {
                        ((f_2) emitter).a();
                    }
                }
            }
        };
    }

    /**
     * Re-Authenticate with a new JWT.
     *
     * @param jwtString The new JWT.
     */
    public @NonNull Completable reAuthenticateWithJWT(
            @NonNull String jwtString) {
        Preconditions.requireArgumentNotNull(jwtString, "JWT");

        try {
            // The token is checked against this document's ID and layer name. A parse failure
            // becomes an error Completable instead of being thrown.
            final InstantJwt instantJwt = InstantJwt.parse(
                    jwtString, documentDescriptor.getDocumentId(), documentDescriptor.getLayerName());

            final NativeInstantJWT currentJwt =
                    documentDescriptor.getNativeServerDocumentLayer().getJWT();

            // Raw strings are compared, so a null current JWT never matches.
            final boolean containsCurrentJWT = currentJwt != null && jwtString.equals(currentJwt.rawValue());

            // We just return here if we already got the given JWT.
            if (containsCurrentJWT) {
                // The token is already active, so updateAuthenticationToken is not called.
                return k_2.a;
            }

            final CompletableOnSubscribe onSubscribe = (emitter)
                    -> {
            final InstantDocumentListener authenticationListener =
                    getAuthenticationListener(jwtString, emitter);
            // The listener is added before the token update so a result reported during the update
            // is not missed. Every run of onSubscribe adds its own listener and updates the token
            // again.
            documentDescriptor.getDocumentDelegate().addInstantDocumentListener(authenticationListener);

                            documentDescriptor.getNativeServerDocumentLayer().updateAuthenticationToken(
                                    instantJwt.getNativeJwt());
                            };

            return new g_2(onSubscribe, 0);
        } catch (InstantException e) {
            return Completable.error(e);
        }
    }
}
