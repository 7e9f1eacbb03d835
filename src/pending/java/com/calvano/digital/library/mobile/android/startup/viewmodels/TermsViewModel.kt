/*
 * Exposes terms and library-customization data to the UI by delegating to two repositories. The
 * load methods start coroutines without waiting and ignore their results. The getters hand back
 * repository LiveData, and the fetch methods suspend and return a result to their caller.
 */
package com.calvano.digital.library.mobile.android.startup.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvano.digital.library.mobile.android.util.RepositoryResult
import h4.LibraryInfoRepository
import kotlinx.coroutines.launch
import javax.inject.Inject
import u6.GenreNameSelector
import u6.TermsRepository
import w7.Resource

class TermsViewModel @Inject constructor(
    private val termsRepository: TermsRepository,
    private val libraryInfoRepository: LibraryInfoRepository
) : ViewModel() {

    /**
     * Returns at once; the coroutine is cancelled if this view model is cleared.
     */
    fun loadTerms() {
        viewModelScope.launch {
            termsRepository.loadTerms()
        }
    }

    fun loadCustomization() {
        viewModelScope.launch {
            libraryInfoRepository.loadCustomization()
        }
    }

    /**
     * Must be called from a coroutine.
     */
    suspend fun fetchTerms(): RepositoryResult = termsRepository.fetchTerms()
    suspend fun fetchCustomization(): RepositoryResult = termsRepository.fetchCustomization()
    fun getTerms(): LiveData<Resource<GenreNameSelector?>> = termsRepository.getTerms()
    fun getLibraryInfoVisible(): LiveData<Resource<Boolean?>> = libraryInfoRepository.getLibraryInfoVisible()
}
