package app.login5

import app.account.CustomizationRepository
import com.calvano.digital.library.mobile.android.the_kraken.tacles.webtacle.WebCallErrorParser

/**
 * Resolves [messageToResolve] through the [CustomizationRepository] held by
 * [WebCallErrorParser.DISPATCHER].
 */
suspend fun resolveMessage(messageToResolve: String): String? =
    (WebCallErrorParser.DISPATCHER.value as CustomizationRepository).getText(messageToResolve)
