/*
 * Holds catalog-page UI state: age-group and tab lists that callers fill and observe as
 * MutableLiveData, plus per-format credit counts read from the loan repository. The two enums map
 * their constants to localized labels through AppHolder string resources and fall back to the
 * built-in English name.
 */
package com.calvano.digital.library.mobile.android.catalog2.catalog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppHolder
import com.calvano.digital.library.mobile.android.entity.model.ProductShort_OLD
import com.bravato.BorrowBoxLibrary.R
import javax.inject.Inject
import app.dispatch2.LoanDataSource
import app.dispatch2.MyLoansRepository

class ProductPageViewModel @Inject constructor(myLoansRepository: LoanDataSource) : ViewModel() {

    private val repository: LoanDataSource = myLoansRepository

    /**
     * Reads creditsByFormat from the repository cast to MyLoansRepository, so any other
     * LoanDataSource implementation throws ClassCastException while the ViewModel is being built.
     */
    private val selleVexCounts: LiveData<Map<ProductShort_OLD.SelleVex, Int>> = (myLoansRepository as MyLoansRepository).creditsByFormat

    /**
     * Returns the mutable holder itself, so callers both set the age groups and observe them;
     * nothing in this class fills it.
     */
    fun getAgeGroups(): MutableLiveData<List<AgeGroup>> {
        return ageGroups
    }

    fun getTabs(): MutableLiveData<List<CatalogTab>> {
        return tabs
    }

    fun getSelleVexCounts(): LiveData<Map<ProductShort_OLD.SelleVex, Int>> {
        return selleVexCounts
    }

    private val ageGroups: MutableLiveData<List<AgeGroup>> = MutableLiveData<List<AgeGroup>>()

    private val tabs: MutableLiveData<List<CatalogTab>> = MutableLiveData<List<CatalogTab>>()

    /**
     * Each constant carries an English label, which getDisplayName returns unchanged and
     * localizedName uses as its fallback.
     */
    enum class AgeGroup(private val displayName: String) {
        ALL("All"),
        ADULT("Adult"),
        YOUNGADULT("Young Adult"),
        CHILDREN("Children");

        fun getDisplayName(): String {
            return displayName
        }

        // Compares this constant's label with each constant's label to pick a string resource. All
        // four constants have a branch, and the elvis returns the English label whenever the when
        // yields null.
        val localizedName: String
            get() = when {
                this.displayName == ALL.displayName -> AppHolder.getString(R.string.app_catalog_tab_all)
                this.displayName == ADULT.displayName -> AppHolder.getString(R.string.app_catalog_tab_adult)
                this.displayName == YOUNGADULT.displayName -> AppHolder.getString(R.string.app_catalog_tab_youngAdult)
                this.displayName == CHILDREN.displayName -> AppHolder.getString(R.string.app_catalog_tab_children)
                else -> null
            } ?: displayName

        companion object
    }

    /**
     * Uses the same label-to-resource scheme as AgeGroup, for six tabs. There is no getDisplayName
     * here, so the English label is reachable only as the localizedName fallback.
     */
    enum class CatalogTab(private val displayName: String) {
        FEATURED("Featured"),
        CATEGORIES("Categories"),
        ALL_MAGAZINES("All eMagazines"),
        ALL_NEWS("All eNews"),
        GENRES("Genres"),
        ALLRELEASES("All Releases");

        val localizedName: String
            get() = when {
                this.displayName == FEATURED.displayName -> AppHolder.getString(R.string.app_catalog_tab_featured)
                this.displayName == CATEGORIES.displayName -> AppHolder.getString(R.string.app_catalog_tab_categories)
                this.displayName == GENRES.displayName -> AppHolder.getString(R.string.app_catalog_tab_genres)
                this.displayName == ALLRELEASES.displayName -> AppHolder.getString(R.string.app_catalog_tab_allReleases)
                this.displayName == ALL_MAGAZINES.displayName -> AppHolder.getString(R.string.app_catalog_tab_allEMagazines)
                this.displayName == ALL_NEWS.displayName -> AppHolder.getString(R.string.app_catalog_tab_allENews)
                else -> null
            } ?: displayName
    }

}
