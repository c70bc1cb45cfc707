/*
 * Lists basic VPN servers in a RecyclerView, one row per country group or per single server, with
 * expandable groups, favourites and a selection mark. setData keeps the caller's list, and
 * expanding or collapsing a group inserts and removes child rows in that same list, so row
 * positions stay in step with the notify calls. Selecting a server either returns it as an
 * activity result and closes the screen, or, for a locked server and a user without a plan, opens
 * the sales page through the given launcher. Plan flags and the saved selection come from shared
 * preferences, and flags load from assets when present or from the server's flag value otherwise.
 */
package com.valtavo.green.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.gson.Gson
import com.valtavo.green.R
import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.SampleBasicRecyclerviewBinding
import com.valtavo.green.ui.activity.MainSalesPageActivity
import com.valtavo.green.utils.SharedPreferenceClass
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.viewModel.BasicServerViewModel
import java.io.IOException

/**
 * The activity is both the context and the screen whose result is set and whose back press closes
 * it. salesSuccessLauncher must be registered by that caller to receive the sales page's result.
 */
class BasicServerAdapter(
    private var context: AppCompatActivity,
    private var basicServerViewModel: BasicServerViewModel,
    private val salesSuccessLauncher: ActivityResultLauncher<Intent>
    ) : RecyclerView.Adapter<BasicServerAdapter.ViewHolder>() {
    /**
     * Rows currently shown: country groups plus, after an expanded group, one single-server row
     * per server. It is replaced by setData and edited in place by expand and collapse.
     */
    private var basicVpnData: ArrayList<MainList> = arrayListOf()
    private val sharedPreferences = SharedPreferenceClass(context)
    /**
     * File names at the asset root, checked in onBindViewHolder to decide whether a flag comes
     * from assets or from the server's flag value.
     */
    private var flagList: ArrayList<String> = arrayListOf()
    /**
     * The saved selection, read once in init and only when the saved server type is BASIC. While
     * it is null, rows leave the selection icon unchanged.
     */
    private var selectedServer: VpnServerDataDB? = null

    init {

        // Any exception here, from parsing or from listing assets, goes to the catch, which fills
        // flagList with the fixed names. selectedServer stays null if parsing was what failed.
        try {
            if (sharedPreferences.getPrefString("SELECTED_SERVER_TYPE") == "BASIC") {
                val selectedServerString: String? =
                    sharedPreferences.getPrefString("SELECTED_SERVER")
                selectedServer= Gson().fromJson(selectedServerString, VpnServerDataDB::class.java)

            }
            // assets.list("") names the entries at the asset root. A null result falls back to the
            // same fixed list that the catch uses.
            val flagListAssets = context.assets.list("")
            if (flagListAssets != null) {
                for (asset in flagListAssets) {
                    flagList.add(asset)
                }
            } else {
                flagList.addAll(
                    listOf(
                        "AE.png",
                        "AR.png",
                        "AT.png",
                        "AU.png",
                        "BE.png",
                        "BG.png",
                        "BR.png",
                        "CA.png",
                        "CH.png",
                        "CL.png",
                        "CN.png",
                        "CO.png",
                        "CY.png",
                        "CZ.png",
                        "DE.png",
                        "DK.png",
                        "ES.png",
                        "FI.png",
                        "FR.png",
                        "GB.png",
                        "GR.png",
                        "HK.png",
                        "HU.png",
                        "ID.png",
                        "IE.png",
                        "IL.png",
                        "IN.png",
                        "IT.png",
                        "JP.png",
                        "KR.png",
                        "LT.png",
                        "LU.png",
                        "LV.png",
                        "MD.png",
                        "MX.png",
                        "MY.png",
                        "NL.png",
                        "NO.png",
                        "NZ.png",
                        "PL.png",
                        "PT.png",
                        "RO.png",
                        "RS.png",
                        "RU.png",
                        "SA.png",
                        "SE.png",
                        "SG.png",
                        "TR.png",
                        "TW.png",
                        "UA.png",
                        "UA_1.png",
                        "US.png",
                        "ZA.png"
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            flagList.addAll(
                listOf(
                    "AE.png",
                    "AR.png",
                    "AT.png",
                    "AU.png",
                    "BE.png",
                    "BG.png",
                    "BR.png",
                    "CA.png",
                    "CH.png",
                    "CL.png",
                    "CN.png",
                    "CO.png",
                    "CY.png",
                    "CZ.png",
                    "DE.png",
                    "DK.png",
                    "ES.png",
                    "FI.png",
                    "FR.png",
                    "GB.png",
                    "GR.png",
                    "HK.png",
                    "HU.png",
                    "ID.png",
                    "IE.png",
                    "IL.png",
                    "IN.png",
                    "IT.png",
                    "JP.png",
                    "KR.png",
                    "LT.png",
                    "LU.png",
                    "LV.png",
                    "MD.png",
                    "MX.png",
                    "MY.png",
                    "NL.png",
                    "NO.png",
                    "NZ.png",
                    "PL.png",
                    "PT.png",
                    "RO.png",
                    "RS.png",
                    "RU.png",
                    "SA.png",
                    "SE.png",
                    "SG.png",
                    "TR.png",
                    "TW.png",
                    "UA.png",
                    "UA_1.png",
                    "US.png",
                    "ZA.png"
                )
            )
        }
    }

    fun setData(basicVpn: ArrayList<MainList>) {
        // Keeps the given list itself, not a copy, so later expand and collapse edits also change
        // the caller's list. A full refresh follows because the whole list may differ.
        this.basicVpnData = basicVpn
        notifyDataSetChanged()
    }

    class ViewHolder(val basicBinding: SampleBasicRecyclerviewBinding) :
        RecyclerView.ViewHolder(basicBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: SampleBasicRecyclerviewBinding =
            SampleBasicRecyclerviewBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row is read through server[0], so each MainList given here needs at least one
        // server. Groups have more than one server, while child and single rows have exactly one.
        val basicVpnDataItem = basicVpnData[position]
        // The divider is hidden under the final row only. It is set both ways because holders are
        // reused.
        if (basicVpnData.lastIndex == position) {
            holder.basicBinding.viewLine.visibility = View.GONE
        } else {
            holder.basicBinding.viewLine.visibility = View.VISIBLE
        }

        // Any of the three plan flags unlocks all basic servers, showing the basic label and no
        // crown. Otherwise a server marked isBasicPremium shows the crown with the basic label,
        // and any other server shows the free label. For example, a user with no plan on a locked
        // server sees the crown and llBasic.
        if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER") || sharedPreferences.getPrefBoolean(
                "IS_BASIC_USER"
            ) || sharedPreferences.getPrefBoolean("IS_BASIC_SERVER_FREE")
        ) {
            holder.basicBinding.llFree.visibility = View.GONE
            holder.basicBinding.llBasic.visibility = View.VISIBLE
            holder.basicBinding.igCrown.visibility = View.GONE

        } else {
            if (!basicVpnDataItem.server[0].isBasicPremium) {
                holder.basicBinding.llFree.visibility = View.VISIBLE
                holder.basicBinding.llBasic.visibility = View.GONE
                holder.basicBinding.igCrown.visibility = View.GONE
            } else {
                holder.basicBinding.igCrown.visibility = View.VISIBLE
                holder.basicBinding.llFree.visibility = View.GONE
                holder.basicBinding.llBasic.visibility = View.VISIBLE
            }
        }
        holder.basicBinding.txStreaming.text = context.getString(R.string.premium)


        // More than one server makes this a country group row. It is named by country, shows an
        // arrow and gets swipe flag 0. Single-server rows take the branch below.
        if (basicVpnDataItem.server.size > 1) {

            holder.basicBinding.txCountryName.text = basicVpnDataItem.countryName
            holder.basicBinding.igArrowDown.visibility = View.VISIBLE
            holder.basicBinding.igTvFavorite.visibility = View.GONE
            holder.basicBinding.swipeLayout.setSwipeFlags(0)
            if (selectedServer != null) {
                // A group is marked when the saved server has the same country name, so every
                // group of that country shows the mark.
                if (selectedServer!!.countryName == basicVpnDataItem.countryName) {
                    holder.basicBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.basicBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            }
            if (basicVpnDataItem.isExpanded) {
                // The arrow is turned 90 degrees while the group is expanded, and 360 or 0 leave
                // it unturned.
                holder.basicBinding.igArrowDown.rotation = 90F
            } else {
                holder.basicBinding.igArrowDown.rotation = 360F
            }
            // expand or collapse the country's servers below this row
            holder.basicBinding.clCountryServer.setOnClickListener {

                // The position is read at click time, since rows above may have been added or
                // removed after binding. Example: a group at position 3 with 4 servers inserts
                // child rows at 4 to 7, and collapsing clears subList(4, 8).
                val adapterPositionStart = holder.adapterPosition + 1
                // Built only when expanding. Each child row wraps one server, so it binds through
                // the single-server branch.
                val subServerList by lazy {
                    basicVpnDataItem.server.map { serverItem ->
                        val subServer = MainList()
                        subServer.server = mutableListOf(serverItem)
                        subServer
                    }
                }
                if (basicVpnDataItem.isExpanded) {
                    basicVpnDataItem.isExpanded = false
                    holder.basicBinding.igArrowDown.rotation = 0F
                    // Collapse expects the group's child rows to sit directly after it, in the
                    // same number as its servers.
                    basicVpnData.subList(
                        adapterPositionStart,
                        basicVpnDataItem.server.size + adapterPositionStart
                    ).clear()
                    notifyItemRangeRemoved(adapterPositionStart, basicVpnDataItem.server.size)
                } else {
                    basicVpnDataItem.isExpanded = true
                    holder.basicBinding.igArrowDown.rotation = 90F
                    basicVpnData.addAll(adapterPositionStart, subServerList)
                    notifyItemRangeInserted(adapterPositionStart, subServerList.size)
                }
            }
        } else if (basicVpnDataItem.server.size == 1) {
            // A single-server row, whether standalone or a child of an expanded group, is named by
            // its server rather than by its country.
            holder.basicBinding.txCountryName.text = basicVpnDataItem.server[0].serverName
            holder.basicBinding.igArrowDown.visibility = View.GONE
            // The separate TV favourite icon shows only where the isTV resource is true.
            if (context.resources.getBoolean(R.bool.isTV)) {
                holder.basicBinding.igTvFavorite.visibility = View.VISIBLE
            } else {
                holder.basicBinding.igTvFavorite.visibility = View.GONE
            }

            // Single-server rows, the ones carrying the favourite controls, get swipe flag 1.
            holder.basicBinding.swipeLayout.setSwipeFlags(1)

            // if he check already selected server
            if (selectedServer != null) {
                // Single rows match the saved selection by serverId rather than by country.
                if (selectedServer != null && selectedServer!!.serverId == basicVpnDataItem.server[0].serverId) {
                    holder.basicBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.basicBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            }

            // if he/she check favourite server
            if (basicVpnDataItem.server[0].isFavorite) {
                // A red background with the dislike icon means the server is a favourite, and
                // green with the like icon means it is not. The button and the TV icon both mirror
                // isFavorite.
                holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_like)
                holder.basicBinding.igFavorite.setImageResource(R.drawable.dislike)
                holder.basicBinding.igFavorite.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )
            } else {
                holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                holder.basicBinding.igFavorite.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green
                    )
                )
                holder.basicBinding.igFavorite.setImageResource(R.drawable.like)
            }

            //  if he/she click favourite
            holder.basicBinding.igFavorite.setOnClickListener {
                // Flips isFavorite on the in-memory server, redraws both icons, then has the view
                // model add or remove the server. The TV icon's listener below does the same.
                if (basicVpnDataItem.server[0].isFavorite) {
                    basicVpnDataItem.server[0].isFavorite = false
                    holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                    holder.basicBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green
                        )
                    )
                    holder.basicBinding.igFavorite.setImageResource(R.drawable.like)
                    basicServerViewModel.removeToFavorite(basicVpnDataItem.server[0])
                } else {
                    basicVpnDataItem.server[0].isFavorite = true
                    holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_like)
                    holder.basicBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        )
                    )
                    holder.basicBinding.igFavorite.setImageResource(R.drawable.dislike)
                    basicServerViewModel.addToFavorite(basicVpnDataItem.server[0])
                }
            }
            holder.basicBinding.igTvFavorite.setOnClickListener {
                if (basicVpnDataItem.server[0].isFavorite) {
                    basicVpnDataItem.server[0].isFavorite = false
                    holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                    holder.basicBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green
                        )
                    )
                    holder.basicBinding.igFavorite.setImageResource(R.drawable.like)
                    basicServerViewModel.removeToFavorite(basicVpnDataItem.server[0])
                } else {
                    basicVpnDataItem.server[0].isFavorite = true
                    holder.basicBinding.igTvFavorite.setImageResource(R.drawable.tv_like)
                    holder.basicBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        )
                    )
                    holder.basicBinding.igFavorite.setImageResource(R.drawable.dislike)
                    basicServerViewModel.addToFavorite(basicVpnDataItem.server[0])
                }
            }
            // Replaces any group listener left from an earlier bind of this holder. Premium, basic
            // or free-basic users, and any user choosing a server not marked isBasicPremium, get
            // the server back as JSON with type BASIC through setResult, and the back press then
            // closes the screen.
            holder.basicBinding.clCountryServer.setOnClickListener {


                if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER")) {

                    //Here user is on Premium plan, the selected server is returned to the caller.
                    val intent=Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(basicVpnDataItem.server[0]))
                    intent.putExtra("SERVER_TYPE", "BASIC")
                    context.setResult(RESULT_CODE_FROM_ADAPTER,intent)
                    context.onBackPressedDispatcher.onBackPressed()
                } else if (sharedPreferences.getPrefBoolean("IS_BASIC_USER")
                    || sharedPreferences.getPrefBoolean("IS_BASIC_SERVER_FREE")
                ) {
                    //Here user is on Basic plan or basic servers are free, the selected server is returned to the caller.
                    val intent=Intent()
                    intent.putExtra("SERVER_DETAILS", Gson().toJson(basicVpnDataItem.server[0]))
                    intent.putExtra("SERVER_TYPE", "BASIC")
                    context.setResult(RESULT_CODE_FROM_ADAPTER,intent)
                    context.onBackPressedDispatcher.onBackPressed()
                } else {


                    // A locked server for a user with no plan opens the sales page instead, with
                    // the same server extras plus the result code. The outcome comes back through
                    // the caller's salesSuccessLauncher.
                    if (basicVpnDataItem.server[0].isBasicPremium) {
                        val intent = Intent(context, MainSalesPageActivity::class.java)
                        intent.putExtra("PASS_SERVER_CODE", RESULT_CODE_FROM_ADAPTER)
                        intent.putExtra(
                            "SERVER_DETAILS",
                            Gson().toJson(basicVpnDataItem.server[0])
                        )
                        intent.putExtra("SERVER_TYPE", "BASIC")
                        salesSuccessLauncher.launch(
                            intent, ActivityOptionsCompat.makeCustomAnimation(
                                context,
                                R.anim.slide_in_right,
                                R.anim.slide_out_left
                            )
                        )

                    } else {

                        val intent=Intent()
                        intent.putExtra("SERVER_DETAILS", Gson().toJson(basicVpnDataItem.server[0]))
                        intent.putExtra("SERVER_TYPE", "BASIC")
                        context.setResult(RESULT_CODE_FROM_ADAPTER,intent)
                        context.onBackPressedDispatcher.onBackPressed()
                    }
                }
            }

        }

        try {
            if (flagList.contains(basicVpnDataItem.server[0].countryCode + ".png")) {
                holder.basicBinding.igCountryFlag.load(
                    Uri.parse(
                        "file:///android_asset/${
                            basicVpnDataItem.server[0].countryCode
                        }.png"
                    )
                ) {
                    placeholder(R.drawable.place_holder)
                    error(R.drawable.place_holder)
                }
            } else {
                holder.basicBinding.igCountryFlag.load(basicVpnDataItem.server[0].flag) {
                    placeholder(R.drawable.place_holder)
                    error(R.drawable.place_holder)
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    private fun expandOrCollapseParentItem(basicVpnDataItem: MainList, position: Int) {
        if (basicVpnDataItem.isExpanded) {
            collapseParentRow(position)
        } else {
            expandParentRow(position)
        }
    }

    private fun expandParentRow(parentPosition: Int) {
        val childItemInsertPosition = parentPosition + 1
        val serverData: MainList = basicVpnData[parentPosition]
        val childItemList: List<VpnServerDataDB> = serverData.server
        val childItemlistSize: Int = serverData.server.size
        serverData.isExpanded = true
        var nextItemPosition = parentPosition
        if (serverData.server.size > 1) {
            for (childServer in childItemList) {
                val childRow = MainList()
                childRow.server = arrayListOf(childServer)
                basicVpnData.add(++nextItemPosition, childRow)
            }
            notifyItemRangeInserted(childItemInsertPosition, childItemlistSize)

        }
    }

    private fun collapseParentRow(parentPosition: Int) {
        val childItemInsertPosition: Int = parentPosition + 1
        val serverData: MainList = basicVpnData[parentPosition]
        val childItemList: List<VpnServerDataDB> = serverData.server
        val childItemlistSize: Int = serverData.server.size
        basicVpnData[parentPosition].isExpanded = false
        if (serverData.server.size > 1) {
            for (childServer in childItemList) {
                basicVpnData.removeAt(childItemInsertPosition)
            }
            notifyItemRangeRemoved(childItemInsertPosition, childItemlistSize)
        }
    }


    /**
     * Counts the visible rows, including expanded children, so the count grows and shrinks as
     * groups open and close.
     */
    override fun getItemCount(): Int {
        return basicVpnData.size
    }
}
