/*
 * Shows favorite servers grouped by server type as a two-level list: each outer row shows one
 * group's type label and holds a nested vertical list of that group's servers. setData replaces
 * the groups and redraws every row. Each bind builds a fresh FavoriteServerChildAdapter, passing
 * on the activity, view model and result launcher so the inner rows can use them.
 */
package com.valtavo.green.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtavo.green.dataClass.FavoriteServerData
import com.valtavo.green.databinding.SampleParentFavoriteRecyclerviewBinding
import com.valtavo.green.viewModel.FavoriteServerViewModel

class FavoriteServerParentAdapter(private var context: AppCompatActivity, private val favoriteServerViewModel: FavoriteServerViewModel, private val salesSuccessLauncher: ActivityResultLauncher<Intent>) :
    RecyclerView.Adapter<FavoriteServerParentAdapter.ViewHolder>() {

    /**
     * Holds the groups in display order, so an adapter position is an index into this list and its
     * size is the item count.
     */
    private var favoriteServerData = arrayListOf<FavoriteServerData>()
    private var backupFavoriteServerData = arrayListOf<FavoriteServerData>()


    /**
     * Both fields get copies of the caller's list, so the clear calls empty only this adapter's
     * own lists and the list handed in stays whole, even when the same list comes again.
     */
    fun setData(favoriteServer: ArrayList<FavoriteServerData>) {
        favoriteServerData.clear()
        backupFavoriteServerData.clear()
        favoriteServerData = ArrayList(favoriteServer)
        backupFavoriteServerData = ArrayList(favoriteServer)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = SampleParentFavoriteRecyclerviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val favoriteServerItem = favoriteServerData[position]
        holder.favoriteParentBinding.txServerType.text = favoriteServerItem.serverType

        // A new child adapter and layout manager are made on every bind, so a recycled row never
        // keeps the previous group's servers. For example, a row that showed group 0 and is
        // rebound for group 3 gets a new child list holding only group 3's vpnDataSubItemList.
        val favoriteChildAdapter = FavoriteServerChildAdapter(context, favoriteServerViewModel, salesSuccessLauncher)
       favoriteChildAdapter.setData(favoriteServerItem.vpnDataSubItemList)
        holder.favoriteParentBinding.rvChildFavorite.adapter = favoriteChildAdapter
        holder.favoriteParentBinding.rvChildFavorite.layoutManager = LinearLayoutManager(context)
    }


    override fun getItemCount(): Int {
        return favoriteServerData.size
    }

    class ViewHolder(val favoriteParentBinding: SampleParentFavoriteRecyclerviewBinding) : RecyclerView.ViewHolder(favoriteParentBinding.root)

}
