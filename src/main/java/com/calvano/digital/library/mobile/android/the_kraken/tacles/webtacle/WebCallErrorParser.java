package com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle;

import app.context.AppContext;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.result.ResponseCodeMapper;
import app.result.ResultStatus;

import app.login5.CoreServiceProvider;
import app.login5.ResolveMessageCoroutineKt;

/**
 * Tries to parse an WebCallError from network response. If it fails to do this correctly and unambiguously,
 * it falls back to a default fake-error.
 */
public abstract class WebCallErrorParser {
    public static final Lazy DISPATCHER = LazyKt.lazy(CoreServiceProvider.INSTANCE);

    /**
     * Extracts an WebCallError from an HTTP response.
     *
     * @param body the response body.
     * @return the WebCallError or a default fake-error if it could not be parsed (should never return null)
     */
    public static final WebCallError parseError(ResponseBody body) {
        WebCallError result = null;
        try {
            // The body text is read once here. A null body gives no text, so the default error
            // below is used.
            String bodyString = body != null ? body.string() : null;
            if (bodyString != null && !StringsKt.isBlank(bodyString)) {
                JSONObject jsonObject = new JSONObject(bodyString);
                // Two shapes are recognised. A "message" field gives a Standard error, and an
                // "error" plus "error_description" pair gives an SSO error. "message" wins when
                // both shapes are present. Any other shape, or any exception caught below, leaves
                // result null.
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    String localisedError =
                            (String) kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                                    (scope, continuation) -> ResolveMessageCoroutineKt.resolveMessage(message, continuation));

                    ResultStatus code;
                    if (jsonObject.has("messageCode")) {
                        Integer rawCode = StringsKt.toIntOrNull(jsonObject.getString("messageCode"));
                        // A code that does not parse is mapped as 0, and a missing "messageCode"
                        // gives UNDEFINED.
                        code = ResponseCodeMapper.fromStatusCode(rawCode != null ? rawCode : 0);
                    } else {
                        code = ResultStatus.UNDEFINED;
                    }
                    // Falls back to the raw server message when no localised text is found.
                    if (localisedError == null) localisedError = message;
                    result = new WebCallError.Standard(localisedError, message, code);
                } else if (jsonObject.has("error") && jsonObject.has("error_description")) {
                    String error = jsonObject.getString("error");
                    String errorDescription = jsonObject.getString("error_description");
                    result = new WebCallError.SSO(error, errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Guarantees a non-null return: the default Standard error has an empty raw message and
        // UNDEFINED code.
        if (result == null) {
            result = new WebCallError.Standard(
                    AppContext.getString2(2132083092), "",
                    ResultStatus.UNDEFINED);
        }
        return result;
    }
}
