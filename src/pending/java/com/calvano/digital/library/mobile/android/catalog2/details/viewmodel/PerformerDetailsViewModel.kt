/*
 * Loads one performer for a details screen in two stages and publishes each stage to a single
 * LiveData. loadPerformer remembers the params, fetches a performer from PerformerSourceImpl and
 * publishes it, then asks PerformerCacheImpl for the same id and publishes that result too, so
 * observers can see two values for one load. Either failure callback publishes an argument-less
 * Resource instead. retry repeats the last load.
 */
package com.calvano.digital.library.mobile.android.catalog2.details.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvano.digital.library.mobile.android.catalog2.details.Resource
import com.calvano.digital.library.mobile.android.entity.model.Performer
import com.calvano.digital.library.mobile.android.entity.model.PerformerType
import q.PerformerCache
import q.PerformerCacheImpl
import q.PerformerSource
import q.PerformerSourceImpl
import xh.b_2
import java.net.URL
import javax.inject.Inject

class PerformerDetailsViewModel @Inject constructor() :
    ViewModel() {
    data class PerformerDetailsParams(val performerId: Int, val performerType: PerformerType)
    data class PerformerDetailsData(val performerId: Int, val performerName: String,
                                    val performerBiography: String?, val websiteUri: Uri?,
                                    val imageUrl: URL?, val performerType: PerformerType)

    private val performerRepository: PerformerSource =
        PerformerSourceImpl()
    private val performerCache: PerformerCache =
        PerformerCacheImpl()
    private val disposables = b_2()

    private val liveData by lazy {
        MutableLiveData<Resource<PerformerDetailsData>>()
    }

    /**
     * Set by every loadPerformer call so retry can repeat it; it stays null until the first load,
     * and until then retry does nothing.
     */
    private var lastParams: PerformerDetailsParams? = null

    /**
     * The cache request starts only after the first fetch succeeds, and it uses
     * params.performerId, not the id on the returned performer.
     */
    private fun onShortPerformerLoaded(params: PerformerDetailsParams, shortPerformer: Performer) {
        publishPerformer(shortPerformer, params.performerType)
        disposables.a(performerCache.getPerformer(params.performerId)
            .u({ onFullPerformerLoaded(params, it) }, { liveData.value = Resource() }))
    }

    private fun onFullPerformerLoaded(params: PerformerDetailsParams, fullPerformer: Performer) {
        publishPerformer(fullPerformer, params.performerType)
    }

    /**
     * The type comes from the caller's params rather than from the performer; if parsing the
     * website throws, the uri becomes null and the rest of the data is still published.
     */
    private fun publishPerformer(performer: Performer, type: PerformerType) {
        val uri = performer.website?.toString()?.let {
            try {
                Uri.parse(it)
            } catch (e: Exception) {
                null
            }
        }
        liveData.value =
            Resource(PerformerDetailsData(performer.id.toInt(), performer.name, performer.biography,
                uri, performer.imageUrl, type))
    }

    fun getPerformerLiveData() = liveData

    fun loadPerformer(params: PerformerDetailsParams) {
        lastParams = params
        disposables.a(performerRepository.fetchPerformer(params.performerId)
            .u({ onShortPerformerLoaded(params, it) }, { liveData.value = Resource() }))
    }

    fun retry() {
        lastParams?.let {
            loadPerformer(it)
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.e()
    }
}
