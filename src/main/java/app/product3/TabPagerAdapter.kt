/*
 * Serves pager pages from a shared list. Every element must be both a Fragment and a TitledItem,
 * or getItem or getPageTitle throws ClassCastException.
 */
package app.product3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm) {

    val pages: ArrayList<Any> = arrayListOf()

    override fun getCount() = pages.size
    override fun getItem(position: Int) = pages[position] as Fragment
    override fun getPageTitle(position: Int) = (pages[position] as TitledItem).title
}
