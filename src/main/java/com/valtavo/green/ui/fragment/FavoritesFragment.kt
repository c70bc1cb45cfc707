/*
 * Shows the saved favourite servers as a list, or an empty-state view when there are none. The
 * view model is asked to load favourites from the database when the view is created and again on
 * every resume, and each result reaches the fragment through the observed list. A non-empty result
 * is handed to the parent adapter, which owns how the rows are drawn.
 */
package com.valtavo.green.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtavo.green.BaseFragment
import com.valtavo.green.adapter.FavoriteServerParentAdapter
import com.valtavo.green.dataClass.FavoriteServerData
import com.valtavo.green.databinding.FragmentFavoritesBinding
import com.valtavo.green.viewModel.FavoriteServerViewModel

class FavoritesFragment(
    private val favoriteServerParentAdapter: FavoriteServerParentAdapter,
    private val favoriteServerViewModel: FavoriteServerViewModel
) : BaseFragment() {

    /**
     * Created on first access and then kept for the life of this fragment object, so a recreated
     * view returns the same root.
     */
    private val favoritesBinding by lazy {
        FragmentFavoritesBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        favoritesBinding.rvFavorite.adapter = favoriteServerParentAdapter
        favoritesBinding.rvFavorite.layoutManager = LinearLayoutManager(context)

        favoriteServerViewModel.getFavoriteDataFromDatabase()
        // Tied to the view lifecycle, so updates stop when the view is destroyed; an empty list
        // only toggles visibility and leaves the adapter holding whatever it last received.
        favoriteServerViewModel.favoriteVpnDataFromDatabase.observe(viewLifecycleOwner, { it: ArrayList<FavoriteServerData> ->
                if (it.size == 0) {
                    favoritesBinding.llNoItem.visibility = View.VISIBLE
                    favoritesBinding.scrollView.visibility = View.GONE
                } else {
                    favoritesBinding.llNoItem.visibility = View.GONE
                    favoritesBinding.scrollView.visibility = View.VISIBLE
                    favoriteServerParentAdapter.setData(it)
                }
            }
        )

        return favoritesBinding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen so favourites changed elsewhere show up without
        // recreating the view.
        favoriteServerViewModel.getFavoriteDataFromDatabase()
    }
}
