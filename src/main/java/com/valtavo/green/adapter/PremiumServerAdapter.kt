/*
 * Shows premium VPN servers in a RecyclerView, where each MainList row is either a country group
 * (more than one server) or a single server. Tapping a group inserts one single-server row per
 * server directly below it, or removes them again, by editing premiumVpnData in place.
 * Single-server rows toggle favorites through PremiumServerViewModel and pick a server: premium
 * users get an activity result, and other users are sent to MainSalesPageActivity. The init block
 * reads the strength tiers, the selected premium server and the available flag asset names once.
 * onBindViewHolder re-reads the premium and region preferences on every bind.
 */
package com.valtavo.green.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.gson.Gson
import com.valtavo.green.R
import com.valtavo.green.dataClass.ServerStrength
import com.valtavo.green.dataClass.vpnData.MainList
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.SamplePremiumRecyclerviewBinding
import com.valtavo.green.interfaces.PremiumCountryClickListener
import com.valtavo.green.ui.activity.MainSalesPageActivity
import com.valtavo.green.utils.SharedPreferenceClass
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.viewModel.PremiumServerViewModel
import java.io.IOException

/**
 * context is the hosting activity: its result is set and its back press is triggered when a
 * premium user picks a server. salesSuccessLauncher opens the sales page for users who are not
 * premium, and premiumCountryListener receives taps on the recommended-server badge.
 */
class PremiumServerAdapter(
    private var context: AppCompatActivity,
    private var premiumServerViewModel: PremiumServerViewModel,
    private val salesSuccessLauncher: ActivityResultLauncher<Intent>,
    private val premiumCountryListener: PremiumCountryClickListener
) :
    RecyclerView.Adapter<PremiumServerAdapter.ViewHolder>() {

    /**
     * Rows currently displayed. Expanding a group inserts child rows into this same list, so every
     * row after an open group has its position shifted by that group's server count.
     */
    private var premiumVpnData = ArrayList<MainList>()
    /**
     * setData assigns the same list object here as to premiumVpnData, so both fields see the
     * inserted and removed child rows.
     */
    private var backupPremiumVpnData = ArrayList<MainList>()
    private val sharedPreferences = SharedPreferenceClass(context)
    /**
     * Asset file names. A country code whose "<code>.png" is in this list gets its flag loaded
     * from the app assets; any other code falls back to the remote flag value.
     */
    private var flagList = ArrayList<String>()
    /**
     * Parsed once from the SERVER_STRENGTH preference and holds protocol names grouped into high,
     * medium and low tiers. While it is null, strength icons and the recommended badge stay
     * hidden.
     */
    private var serverStrength: ServerStrength? = null
    /**
     * Set only when SELECTED_SERVER_TYPE is "PREMIUM", so a selection from another server type
     * marks no row here. It is read once, so a selection made later is not reflected by this
     * adapter instance.
     */
    private var selectedServer: VpnServerDataDB? = null

    /**
     * Steps run in order: strength tiers, selected server, flag names. An exception at any step
     * jumps to the catch block, which only fills flagList. Fields assigned before the throw keep
     * their values, and fields after it stay null.
     */
    init {
        try {
            serverStrength = Gson().fromJson(
                sharedPreferences.getPrefString("SERVER_STRENGTH"),
                ServerStrength::class.java
            )
            // Compared as a plain string, so any other stored value leaves selectedServer null.
            if (sharedPreferences.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM") {
                selectedServer = Gson().fromJson(
                    sharedPreferences.getPrefString("SELECTED_SERVER"),
                    VpnServerDataDB::class.java
                )
            }

            // Flags bundled in assets; fall back to the known list if assets can't be listed
            context.assets.list("")?.forEach { fileName ->
                flagList.add(fileName)
            } ?: run {
                // Reached only when assets.list returns null. An empty array still goes through
                // forEach and leaves flagList empty. assets.list("") returns every root asset
                // entry, but lookups match only exact "<code>.png" names.
                flagList.addAll(
                    arrayOf(
                        "AE.png", "AR.png", "AT.png", "AU.png", "BE.png", "BG.png", "BR.png", "CA.png", "CH.png",
                        "CL.png", "CN.png", "CO.png", "CY.png", "CZ.png", "DE.png", "DK.png", "ES.png", "FI.png",
                        "FR.png", "GB.png", "GR.png", "HK.png", "HU.png", "ID.png", "IE.png", "IL.png", "IN.png",
                        "IT.png", "JP.png", "KR.png", "LT.png", "LU.png", "LV.png", "MD.png", "MX.png", "MY.png",
                        "NL.png", "NO.png", "NZ.png", "PL.png", "PT.png", "RO.png", "RS.png", "RU.png", "SA.png",
                        "SE.png", "SG.png", "TR.png", "TW.png", "UA.png", "UA_1.png", "US.png", "ZA.png"
                    )
                )
            }
        } catch (e: Exception) {
            // On any failure in the init steps, the fixed flag names below are used so bundled
            // flags can still be found.
            e.printStackTrace()
            // The same names as the fallback inside the try block.
            val array = arrayOf(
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
            // Appended rather than assigned, so any names added before the exception stay in the
            // list. contains() is unaffected by duplicates.
            flagList.addAll(array)
        }
    }

    /**
     * Replaces the whole list with a full refresh, so no item animations run. The caller's
     * ArrayList itself is kept and later mutated by expand and collapse.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(premiumVpn: ArrayList<MainList>) {
        this.premiumVpnData = premiumVpn
        this.backupPremiumVpnData = premiumVpn
        notifyDataSetChanged()
    }

    /**
     * Holds the generated binding so onBindViewHolder can reach every view without lookups.
     */
    class ViewHolder(val premiumBinding: SamplePremiumRecyclerviewBinding) :
        RecyclerView.ViewHolder(premiumBinding.root)


    /**
     * attachToRoot is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PremiumServerAdapter.ViewHolder {
        val binding = SamplePremiumRecyclerviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * Counts visible rows, including child rows inserted by open groups.
     */
    override fun getItemCount(): Int {
        return premiumVpnData.size
    }

    /**
     * Picks the group layout when the row has more than one server and the single-server layout
     * when it has exactly one. A row with no servers gets only the shared divider, crown and label
     * settings. Views are set explicitly in each branch because holders are reused across both row
     * kinds.
     */
    override fun onBindViewHolder(holder: PremiumServerAdapter.ViewHolder, position: Int) {
        val vpnDataItem = premiumVpnData[position]

        // Hides the divider under the final row only.
        if (premiumVpnData.lastIndex == position) {
            holder.premiumBinding.viewLine.visibility = View.GONE
        } else {
            holder.premiumBinding.viewLine.visibility = View.VISIBLE
        }
        // The crown is shown to users who are not premium. The preference is read on every bind,
        // so a status change appears as rows rebind.
        if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER")) {
            holder.premiumBinding.igCrown.visibility = View.GONE
        } else {
            holder.premiumBinding.igCrown.visibility = View.VISIBLE
        }
        // Every row gets the same label, whatever its branch.
        holder.premiumBinding.txStreaming.text = context.getString(R.string.tab_premium)
        // Group row: shows the country name and a rotatable arrow, hides the TV favorite button,
        // and passes 0 to setSwipeFlags, where single-server rows pass 1.
        if (vpnDataItem.server.size > 1) {
            holder.premiumBinding.txCountryName.text = vpnDataItem.countryName
            holder.premiumBinding.igArrowDown.visibility = View.VISIBLE
            holder.premiumBinding.igTvFavorite.visibility = View.GONE
            holder.premiumBinding.swipeLayout.setSwipeFlags(0)

            // Group rows are matched by country name, so a group is marked when the selected
            // premium server belongs to that country.
            if (selectedServer != null) {
                if (selectedServer!!.countryName == vpnDataItem.countryName) {
                    holder.premiumBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.premiumBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            }

            // 90 degrees marks an open group. 360 and the 0 set on collapse draw the same closed
            // orientation.
            if (vpnDataItem.isExpanded) {
                holder.premiumBinding.igArrowDown.rotation = 90F
            } else {
                holder.premiumBinding.igArrowDown.rotation = 360F
            }
            // index is taken from adapterPosition at click time, not the bind-time position, so it
            // accounts for groups opened above. For example, a group at position 2 with 3 servers
            // inserts rows 3 to 5 on expand, and collapse clears the range 3 to 6.
            holder.premiumBinding.clCountryServer.setOnClickListener {
                val index = holder.adapterPosition + 1
                // Each child row wraps exactly one server, so binding it takes the single-server
                // branch. The list is lazy, so it is built only when expanding.
                val subServerList: List<MainList> by lazy {
                    vpnDataItem.server.map {
                        MainList().apply {
                            server = mutableListOf(it)
                        }
                    }
                }
                // isExpanded lives on the shared MainList item, so a later rebind of this row
                // draws the arrow that matches its open state.
                if (vpnDataItem.isExpanded) {
                    vpnDataItem.isExpanded = false
                    holder.premiumBinding.igArrowDown.rotation = 0F
                    // Removes exactly vpnDataItem.server.size rows. This only matches the rows added on
                    // expand while the server list is the same length and nothing else was
                    // inserted between parent and children.
                    premiumVpnData.subList(index, index + vpnDataItem.server.size).clear()
                    // The count passed here equals the number of rows just cleared, which keeps
                    // RecyclerView's row count in step with premiumVpnData.
                    notifyItemRangeRemoved(index, vpnDataItem.server.size)
                } else {
                    // Children go immediately after the parent, in the group's server order.
                    vpnDataItem.isExpanded = true
                    holder.premiumBinding.igArrowDown.rotation = 90F
                    premiumVpnData.addAll(index, subServerList)
                    notifyItemRangeInserted(index, subServerList.size)
                }
            }

            // Group rows never show the recommended badge. Only single-server rows with a
            // high-tier protocol can.
            holder.premiumBinding.llRecommendedServer.visibility = View.GONE
            // Strength icons appear only when the PREFS_IS_RUSSIAN_USER preference is true.
            // Otherwise they stay hidden.
            if (sharedPreferences.getPrefBoolean("PREFS_IS_RUSSIAN_USER")) {
                holder.premiumBinding.igServerStrength.visibility = View.VISIBLE
                if (vpnDataItem.server.isEmpty()) {
                    holder.premiumBinding.igServerStrength.visibility = View.GONE
                } else {
                    // The first tier wins whose list names xray, naive_proxy or ss2 and where at
                    // least one server in the group has that protocol active. Example: high holds
                    // ["xray"] and medium holds ["ss2"], and the only server has xray=false and
                    // ss2=true. The high check fails, the medium check passes, and the stable icon
                    // is shown.
                    if (serverStrength != null) {
                        if (serverStrength!!.highStrengthProtocols.contains("xray") && hasActiveProtocol(
                                vpnDataItem.server,
                                "xray"
                            ) ||
                            serverStrength!!.highStrengthProtocols.contains("naive_proxy") && hasActiveProtocol(
                                vpnDataItem.server,
                                "naive_proxy"
                            ) ||
                            serverStrength!!.highStrengthProtocols.contains("ss2") && hasActiveProtocol(
                                vpnDataItem.server,
                                "ss2"
                            )
                        ) {
                            holder.premiumBinding.igServerStrength.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.strong
                                )
                            )
                        } else if (serverStrength!!.mediumStrengthProtocols.contains("xray") && hasActiveProtocol(
                                vpnDataItem.server,
                                "xray"
                            ) ||
                            serverStrength!!.mediumStrengthProtocols.contains("naive_proxy") && hasActiveProtocol(
                                vpnDataItem.server,
                                "naive_proxy"
                            ) ||
                            serverStrength!!.mediumStrengthProtocols.contains("ss2") && hasActiveProtocol(
                                vpnDataItem.server,
                                "ss2"
                            )
                        ) {
                            holder.premiumBinding.igServerStrength.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.stable
                                )
                            )
                        } else if (serverStrength!!.lowStrengthProtocols.contains("xray") && hasActiveProtocol(
                                vpnDataItem.server,
                                "xray"
                            ) ||
                            serverStrength!!.lowStrengthProtocols.contains("naive_proxy") && hasActiveProtocol(
                                vpnDataItem.server,
                                "naive_proxy"
                            ) ||
                            serverStrength!!.lowStrengthProtocols.contains("ss2") && hasActiveProtocol(
                                vpnDataItem.server,
                                "ss2"
                            )
                        ) {
                            holder.premiumBinding.igServerStrength.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context,
                                    R.drawable.weak
                                )
                            )
                        } else {
                            // None of the three protocols is active at a listed tier, so the icon
                            // is hidden.
                            holder.premiumBinding.igServerStrength.visibility = View.GONE
                        }
                    } else {
                        holder.premiumBinding.igServerStrength.visibility = View.GONE
                    }
                }
            } else {
                holder.premiumBinding.igServerStrength.visibility = View.GONE
            }
        } else if (vpnDataItem.server.size == 1) {
            val server = vpnDataItem.server[0]
            // Single-server rows show the server name, not the country name.
            holder.premiumBinding.txCountryName.text = server.serverName
            holder.premiumBinding.igArrowDown.visibility = View.GONE

            // The TV favorite button appears only where the isTV resource boolean is true, so the
            // favorite can be toggled without swiping.
            if (context.resources.getBoolean(R.bool.isTV)) {
                holder.premiumBinding.igTvFavorite.visibility = View.VISIBLE
            } else {
                holder.premiumBinding.igTvFavorite.visibility = View.GONE
            }

            holder.premiumBinding.swipeLayout.setSwipeFlags(1)

            // Single-server rows are matched by server name rather than country.
            if (selectedServer != null) {
                if (selectedServer!!.serverName == server.serverName) {
                    holder.premiumBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.premiumBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            }

            // igFavorite shows the action a tap will take: a red dislike for a favorite and a
            // green like otherwise. igTvFavorite shows the current state.
            if (server.isFavorite) {
                holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.green_like)
                holder.premiumBinding.igFavorite.setImageResource(R.drawable.dislike)
                holder.premiumBinding.igFavorite.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )
            } else {
                holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                holder.premiumBinding.igFavorite.setImageResource(R.drawable.like)
                holder.premiumBinding.igFavorite.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.green
                    )
                )
            }

            // Flips isFavorite on the server object in place and redraws both favorite buttons
            // directly, with no notify call, then asks the view model to persist the change. Both
            // buttons update both views, so they stay consistent.
            holder.premiumBinding.igFavorite.setOnClickListener {
                if (server.isFavorite) {

                    server.isFavorite = false
                    holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                    holder.premiumBinding.igFavorite.setImageResource(R.drawable.like)
                    holder.premiumBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green
                        )
                    )
                    premiumServerViewModel.removeToFavorite(server)
                } else {
                    server.isFavorite = true
                    holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.green_like)
                    holder.premiumBinding.igFavorite.setImageResource(R.drawable.dislike)
                    holder.premiumBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        )
                    )
                    premiumServerViewModel.addToFavorite(server)
                }
            }

            // The TV button runs the same toggle as igFavorite, so either control leaves the same
            // state.
            holder.premiumBinding.igTvFavorite.setOnClickListener {
                if (server.isFavorite) {
                    server.isFavorite = false
                    holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.tv_dislike)
                    holder.premiumBinding.igFavorite.setImageResource(R.drawable.like)
                    holder.premiumBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.green
                        )
                    )
                    premiumServerViewModel.removeToFavorite(server)
                } else {
                    server.isFavorite = true
                    holder.premiumBinding.igTvFavorite.setImageResource(R.drawable.green_like)
                    holder.premiumBinding.igFavorite.setImageResource(R.drawable.dislike)
                    holder.premiumBinding.igFavorite.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red
                        ))
                    premiumServerViewModel.addToFavorite(server)
                }
            }

            // Premium users return the chosen server as JSON with type PREMIUM to the caller.
            // Other users go to the sales page with the same extras plus PASS_SERVER_CODE, and its
            // result comes back through salesSuccessLauncher.
            holder.premiumBinding.clCountryServer.setOnClickListener {
                if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER")) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("SERVER_DETAILS", Gson().toJson(server))
                    resultIntent.putExtra("SERVER_TYPE", "PREMIUM")
                    // The result is set before the back press, so it is already attached if the
                    // back press finishes the activity.
                    context.setResult(RESULT_CODE_FROM_ADAPTER, resultIntent)
                    context.onBackPressedDispatcher.onBackPressed()
                } else {
                    val intent = Intent(context, MainSalesPageActivity::class.java)
                    intent.apply {
                        putExtra(
                            "PASS_SERVER_CODE",
                            RESULT_CODE_FROM_ADAPTER
                        )
                        putExtra("SERVER_DETAILS", Gson().toJson(server))
                        putExtra("SERVER_TYPE", "PREMIUM")
                    }
                    salesSuccessLauncher.launch(
                        intent,
                        ActivityOptionsCompat.makeCustomAnimation(
                            context,
                            R.anim.slide_in_right,
                            R.anim.slide_out_left
                        )
                    )
                }
            }

            // This row only forwards the tap. What a recommended server means is decided by the
            // listener.
            holder.premiumBinding.llRecommendedServer.setOnClickListener {
                premiumCountryListener.recommendedServerClicked()
            }

            // Same tier order as the group check, but against this one server's protocols map. "==
            // true" treats a null map or a missing key as inactive. Only a high-tier match also
            // shows the recommended badge.
            if (sharedPreferences.getPrefBoolean("PREFS_IS_RUSSIAN_USER")) {
                if (serverStrength != null) {
                    holder.premiumBinding.igServerStrength.visibility = View.VISIBLE
                    if (serverStrength!!.highStrengthProtocols.contains("xray") && server.protocols?.get(
                            "xray"
                        ) == true ||
                        serverStrength!!.highStrengthProtocols.contains("naive_proxy") && server.protocols?.get(
                            "naive_proxy"
                        ) == true ||
                        serverStrength!!.highStrengthProtocols.contains("ss2") && server.protocols?.get(
                            "ss2"
                        ) == true
                    ) {
                        holder.premiumBinding.llRecommendedServer.visibility = View.VISIBLE
                        holder.premiumBinding.igServerStrength.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.strong
                            )
                        )
                    } else if (serverStrength!!.mediumStrengthProtocols.contains("xray") && server.protocols?.get(
                            "xray"
                        ) == true ||
                        serverStrength!!.mediumStrengthProtocols.contains("naive_proxy") && server.protocols?.get(
                            "naive_proxy"
                        ) == true ||
                        serverStrength!!.mediumStrengthProtocols.contains("ss2") && server.protocols?.get(
                            "ss2"
                        ) == true
                    ) {
                        holder.premiumBinding.llRecommendedServer.visibility = View.GONE
                        holder.premiumBinding.igServerStrength.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.stable
                            )
                        )
                    } else if (serverStrength!!.lowStrengthProtocols.contains("xray") && server.protocols?.get(
                            "xray"
                        ) == true ||
                        serverStrength!!.lowStrengthProtocols.contains("naive_proxy") && server.protocols?.get(
                            "naive_proxy"
                        ) == true ||
                        serverStrength!!.lowStrengthProtocols.contains("ss2") && server.protocols?.get(
                            "ss2"
                        ) == true
                    ) {
                        holder.premiumBinding.llRecommendedServer.visibility = View.GONE
                        holder.premiumBinding.igServerStrength.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.weak
                            )
                        )
                    } else {
                        holder.premiumBinding.igServerStrength.visibility = View.GONE
                        holder.premiumBinding.llRecommendedServer.visibility = View.GONE
                    }
                } else {
                    holder.premiumBinding.igServerStrength.visibility = View.GONE
                    holder.premiumBinding.llRecommendedServer.visibility = View.GONE
                }
            } else {
                holder.premiumBinding.igServerStrength.visibility = View.GONE
                holder.premiumBinding.llRecommendedServer.visibility = View.GONE
            }
        }

        try {
            if (flagList.contains(vpnDataItem.server[0].countryCode + ".png")) {
                holder.premiumBinding.igCountryFlag.apply {
                    load((("file:///android_asset/" + vpnDataItem.server[0].countryCode + ".png").toUri())) {
                        placeholder(R.drawable.place_holder)
                        error(R.drawable.place_holder)
                    }
                }
            } else {
                holder.premiumBinding.igCountryFlag.apply {
                    load(vpnDataItem.server[0].flag) {
                        placeholder(R.drawable.place_holder)
                        error(R.drawable.place_holder)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Scans the servers in order and returns true at the first one whose protocols map has an
     * active entry with that exact name. Null or empty maps are skipped, and an empty server list
     * yields false.
     */
    private fun hasActiveProtocol(
        servers: List<VpnServerDataDB>,
        protocolsToCheck: String
    ): Boolean {
        for (server in servers) {
            val protocols = server.protocols
            if (protocols.isNullOrEmpty()) continue
            for ((ptc, isAvailable) in protocols) {
                // Only the key of the requested name counts, and only if its flag is true.
                if (ptc == protocolsToCheck && isAvailable) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * position must be the parent's current index in premiumVpnData. The item's isExpanded flag
     * picks the direction.
     */
    private fun expandOrCollapseParentItem(vpnDataItem: MainList, position: Int) {
        if (vpnDataItem.isExpanded)
            collapseParentRow(position)
        else
            expandParentRow(position)
    }

    /**
     * Inserts one single-server MainList per child right after the parent. The pre-increment keeps
     * the children in order. For example, position 4 with two servers adds rows 5 and 6 and
     * notifies the range (5, 2). The flag is set even when nothing is inserted.
     */
    private fun expandParentRow(position: Int) {
        var currentPosition = position
        val startingPosition = currentPosition + 1
        val vpnDataItem = premiumVpnData[currentPosition]
        val childServers = vpnDataItem.server
        vpnDataItem.isExpanded = true
        val childCount: Int = vpnDataItem.server.size
        if (vpnDataItem.server.size > 1) {
            for (server in childServers) {
                val childRow = MainList()
                val servers = java.util.ArrayList<VpnServerDataDB>()
                servers.add(server)
                childRow.server = servers
                premiumVpnData.add(++currentPosition, childRow)
            }
            notifyItemRangeInserted(startingPosition, childCount)
        }
    }

    /**
     * Removes at the same index once per child, because each removal shifts the next child into
     * that index. The flag is cleared even when the item has at most one server and nothing is
     * removed.
     */
    private fun collapseParentRow(position: Int) {
        val startingPosition = position + 1
        val vpnDataItem = premiumVpnData[position]
        val childServers = vpnDataItem.server
        val childCount: Int = vpnDataItem.server.size
        premiumVpnData[position].isExpanded = false
        if (vpnDataItem.server.size > 1) {
            for (server in childServers) {
                premiumVpnData.removeAt(startingPosition)
            }
            notifyItemRangeRemoved(startingPosition, childCount)
        }
    }
}
