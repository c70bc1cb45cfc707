/*
 * Supplies the fragments for a tabbed server-list pager, pairing each tab position with the
 * adapter and view model stored at the same index of two parallel lists. With more than one tab,
 * positions 0, 1 and 2 give the premium, basic and favourites screens. With a single tab, only the
 * premium screen is built. Only the visible fragment is resumed.
 */
package com.valtavo.green.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.valtavo.green.interfaces.PremiumCountryClickListener
import com.valtavo.green.ui.fragment.BasicFragment
import com.valtavo.green.ui.fragment.FavoritesFragment
import com.valtavo.green.ui.fragment.PremiumFragment
import com.valtavo.green.viewModel.BasicServerViewModel
import com.valtavo.green.viewModel.FavoriteServerViewModel
import com.valtavo.green.viewModel.PremiumServerViewModel

/**
 * Both lists are read by position and cast to concrete types. Index 0 must hold the premium pair,
 * index 1 the basic pair and index 2 the favourite pair; a wrong type throws ClassCastException.
 */
class CountryViewPagerAdapter(
    fm: FragmentManager,
    private var totalTabs: Int,
    private val adapterList: ArrayList<Any>,
    private val viewModelList: ArrayList<Any>,
    private val premiumCountryClickListener: PremiumCountryClickListener
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return totalTabs
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so each
     * call builds a new fragment.
     */
    override fun getItem(position: Int): Fragment {
        if (totalTabs > 1) {
            when (position) {
                0 -> {
                    return PremiumFragment(
                        adapterList[position] as PremiumServerAdapter,
                        viewModelList[position] as PremiumServerViewModel,
                        premiumCountryClickListener
                    )
                }
                1 -> {
                    return BasicFragment(
                        adapterList[position] as BasicServerAdapter,
                        viewModelList[position] as BasicServerViewModel
                    )
                }
                2 -> {
                    return FavoritesFragment(
                        adapterList[position] as FavoriteServerParentAdapter,
                        viewModelList[position] as FavoriteServerViewModel
                    )
                }
                else -> {
                    // Positions past 2 fall back to the premium screen but still cast the entries
                    // at that position, so a fourth tab needs a premium pair at index 3.
                    return PremiumFragment(
                        adapterList[position] as PremiumServerAdapter,
                        viewModelList[position] as PremiumServerViewModel,
                        premiumCountryClickListener
                    )
                }
            }
        } else {
            // With one tab the pager asks only for position 0, so the premium pair at index 0 is
            // used.
            return PremiumFragment(
                adapterList[position] as PremiumServerAdapter,
                viewModelList[position] as PremiumServerViewModel,
                premiumCountryClickListener
            )
        }
    }
}
