/*
 * Supplies the pages of a ViewPager2 that lists server locations: premium, basic and favorites.
 * Each page fragment receives the adapter and view model stored at its own index in adapterList
 * and viewModelList, cast to the concrete type that page needs. Both lists must therefore hold
 * those types in that order. The page count comes only from title.
 */
package com.valtavo.green.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valtavo.green.interfaces.PremiumCountryClickListener
import com.valtavo.green.ui.fragment.BasicFragment
import com.valtavo.green.ui.fragment.FavoritesFragment
import com.valtavo.green.ui.fragment.PremiumFragment
import com.valtavo.green.viewModel.BasicServerViewModel
import com.valtavo.green.viewModel.FavoriteServerViewModel
import com.valtavo.green.viewModel.PremiumServerViewModel

import java.util.ArrayList

class ServerLocationViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val title: ArrayList<String>,
    private val adapterList: ArrayList<Any>,
    private val viewModelList: ArrayList<Any>,
    private val premiumCountryClickListener: PremiumCountryClickListener
) : FragmentStateAdapter(fragmentActivity) {
    override fun getItemCount(): Int {
        return title.size
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            // Each as cast throws ClassCastException if the entry at that index is of another
            // type.
            0 -> PremiumFragment(
                adapterList[position] as PremiumServerAdapter,
                viewModelList[position] as PremiumServerViewModel,
                premiumCountryClickListener
            )

            1 -> BasicFragment(
                adapterList[position] as BasicServerAdapter,
                viewModelList[position] as BasicServerViewModel
            )

            2 -> FavoritesFragment(
                adapterList[position] as FavoriteServerParentAdapter,
                viewModelList[position] as FavoriteServerViewModel
            )

            else -> {
                PremiumFragment(
                    adapterList[0] as PremiumServerAdapter,
                    viewModelList[position] as PremiumServerViewModel,
                    premiumCountryClickListener
                )
            }
        }
    }

}
