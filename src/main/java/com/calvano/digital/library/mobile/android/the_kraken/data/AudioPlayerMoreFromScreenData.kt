/*
 * Holds the data for the audio player's "more from" screen: product page models plus an optional
 * performer list.
 */
package com.calvano.digital.library.mobile.android.the_kraken.data

import com.calvano.digital.library.mobile.android.entity.model.Performer
import morefrom.MoreFromProductPageModel

data class AudioPlayerMoreFromScreenData(
    var moreFromProductPageModels: List<MoreFromProductPageModel>,
    var performer: List<Performer> = listOf()
)
