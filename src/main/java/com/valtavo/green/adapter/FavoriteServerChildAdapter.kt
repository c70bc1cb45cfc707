/*
 * Shows the user's favourite VPN servers as swipeable rows, each with a flag, a tier badge and a
 * selection mark. At construction it reads the currently selected server from SharedPreferences as
 * Gson JSON and collects the names of bundled flag assets. setData swaps in the list to show.
 * Binding uses the server's own flags and the user's stored plan flags to choose the badge and
 * what a tap does. A tap either hands the server back to the hosting activity as its result and
 * goes back, or opens the sales page through the supplied launcher. The unfavourite icons forward
 * the row's server to the view model.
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
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.SampleFavoriteRecyclerviewBinding
import com.valtavo.green.ui.activity.MainSalesPageActivity
import com.valtavo.green.utils.SharedPreferenceClass
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER
import com.valtavo.green.viewModel.FavoriteServerViewModel

import java.io.IOException

/**
 * context must be the hosting activity, because taps call setResult and its back-press dispatcher
 * on it. salesSuccessLauncher must already be registered by the owner, since rows launch the sales
 * page through it.
 */
class FavoriteServerChildAdapter(
    private var context: AppCompatActivity,
    private var favoriteServerViewModel: FavoriteServerViewModel,
    private val salesSuccessLauncher: ActivityResultLauncher<Intent>
) :
    RecyclerView.Adapter<FavoriteServerChildAdapter.ViewHolder>() {

    /**
     * Held by reference: setData stores the caller's list itself rather than a copy.
     */
    private var favoriteVpnData: ArrayList<VpnServerDataDB> = arrayListOf()
    private val sharedPreferences = SharedPreferenceClass(context)
    /**
     * Root asset file names, checked during binding to decide whether a country's flag is bundled.
     */
    private var flagList = ArrayList<String>()
    /**
     * Read once during construction, so a selection made later does not move the mark until a new
     * adapter is created.
     */
    private var selectedServer: VpnServerDataDB? = null

    init {
        try {
            // The stored selection is parsed only when the saved type is exactly "BASIC" or
            // "PREMIUM". Otherwise selectedServer stays null and binding leaves the selection icon
            // untouched.
            if (sharedPreferences.getPrefString("SELECTED_SERVER_TYPE")
                == "BASIC" || sharedPreferences.getPrefString("SELECTED_SERVER_TYPE")
                == "PREMIUM"
            ) {

                selectedServer = Gson().fromJson(
                    sharedPreferences.getPrefString("SELECTED_SERVER"),
                    VpnServerDataDB::class.java
                )
            }

            // Bundled flag assets; falls back to a fixed list when the listing is unavailable
            context.assets.list("")?.let {
                // The listing holds every root asset, not only flags; binding only ever looks for
                // "<countryCode>.png", so other names are harmless.
                for (i in it) flagList.add(i)
            } ?: run {
                val flags = arrayOf(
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
                flagList.addAll(flags)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception lands here, including Gson failing on malformed SELECTED_SERVER JSON.
            // In that case the asset listing is skipped and this fixed list is used. Names already
            // added before the throw may repeat, which only affects the contains check and not the
            // result.
            flagList.addAll(
                arrayOf(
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

    /**
     * The old list is cleared before the reference is replaced. notifyDataSetChanged then redraws
     * every row.
     */
    fun setData(favoriteVpn: ArrayList<VpnServerDataDB>) {
        favoriteVpnData.clear()
        favoriteVpnData = favoriteVpn
        notifyDataSetChanged()
    }

    class ViewHolder(val favoriteBinding: SampleFavoriteRecyclerviewBinding) :
        RecyclerView.ViewHolder(favoriteBinding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding =
            SampleFavoriteRecyclerviewBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Each bind sets the name and divider, then the selection mark, the tier badge, the click
     * handlers and the flag. All handlers capture this row's vpn.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vpn = favoriteVpnData[position]

        holder.favoriteBinding.txCountryName.text = vpn.serverName

        holder.favoriteBinding.swipeLayout.setSwipeFlags(1)

        // The divider is hidden only under the last row. For example, with 3 favourites, lastIndex
        // is 2, so only row 2 hides it.
        if (favoriteVpnData.lastIndex == position) {
            holder.favoriteBinding.viewLine.visibility = View.GONE
        } else {
            holder.favoriteBinding.viewLine.visibility = View.VISIBLE
        }

        // With no stored selection the icon is not set here, so it keeps the layout's default or a
        // recycled row's image.
        if (selectedServer!=null){

            // A premium selection is matched by serverName, any other by serverId. So with a
            // premium server named X selected, every favourite row named X gets the mark.
            if (selectedServer != null && selectedServer!!.isPremium) {
                if (selectedServer?.serverName == vpn.serverName) {
                    holder.favoriteBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.favoriteBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            } else {
                if (selectedServer?.serverId == vpn.serverId) {
                    holder.favoriteBinding.igServerSelection.setImageResource(R.drawable.mark)
                } else {
                    holder.favoriteBinding.igServerSelection.setImageResource(R.drawable.unselected_server)
                }
            }
        }

        // The badge is chosen in order. isPremium gives the green tab_premium label.
        // isBasicPremium gives the blue premium label. For plain servers, the blue label is shown
        // if IS_PREMIUM_USER, IS_BASIC_USER or IS_BASIC_SERVER_FREE is set. Otherwise the free
        // label is shown instead.
        if (vpn.isPremium) {
            holder.favoriteBinding.llStreaming.visibility = View.VISIBLE
            holder.favoriteBinding.llFree.visibility = View.GONE
            holder.favoriteBinding.txStreaming.setText(R.string.tab_premium)
            holder.favoriteBinding.igPlay.visibility = View.VISIBLE
            holder.favoriteBinding.txStreaming.setTextColor(
                ContextCompat.getColorStateList(context, R.color.green)
            )
        } else {
            if (vpn.isBasicPremium) {
                holder.favoriteBinding.llStreaming.visibility = View.VISIBLE
                holder.favoriteBinding.llFree.visibility = View.GONE
                holder.favoriteBinding.txStreaming.text = context.getString(R.string.premium)
                holder.favoriteBinding.igPlay.visibility = View.VISIBLE
                holder.favoriteBinding.txStreaming.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.blue
                    )
                )
            } else {
                if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER")) {
                    holder.favoriteBinding.llStreaming.visibility = View.VISIBLE
                    holder.favoriteBinding.llFree.visibility = View.GONE
                    holder.favoriteBinding.txStreaming.text = context.getString(R.string.premium)
                    holder.favoriteBinding.igPlay.visibility = View.VISIBLE
                    holder.favoriteBinding.txStreaming.setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.blue
                        )
                    )
                } else {
                    if (sharedPreferences.getPrefBoolean("IS_BASIC_USER") || sharedPreferences.getPrefBoolean(
                            "IS_BASIC_SERVER_FREE"
                        )
                    ) {
                        holder.favoriteBinding.llStreaming.visibility = View.VISIBLE
                        holder.favoriteBinding.llFree.visibility = View.GONE
                        holder.favoriteBinding.txStreaming.text = context.getString(R.string.premium)
                        holder.favoriteBinding.igPlay.visibility = View.VISIBLE
                        holder.favoriteBinding.txStreaming.setTextColor(
                            ContextCompat.getColorStateList(
                                context,
                                R.color.blue
                            )
                        )
                    } else {
                        holder.favoriteBinding.llStreaming.visibility = View.GONE
                        holder.favoriteBinding.llFree.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Both the visible icon and the one revealed by swiping remove the same captured server
        // through the view model.
        holder.favoriteBinding.igUnFavorite.setOnClickListener {
            favoriteServerViewModel.removeToFavorite(vpn)
        }
        holder.favoriteBinding.igUnFavoriteSwipe.setOnClickListener {
            favoriteServerViewModel.removeToFavorite(vpn)
        }

        // Premium users always get the server returned. For other users, a premium server opens
        // the sales page. A plain server is returned when IS_BASIC_USER or IS_BASIC_SERVER_FREE is
        // set or the server is not isBasicPremium. Otherwise the sales page opens. For example, a
        // user with none of these prefs who taps isPremium=false, isBasicPremium=true reaches the
        // sales page.
        holder.favoriteBinding.clCountryServer.setOnClickListener {
            if (sharedPreferences.getPrefBoolean("IS_PREMIUM_USER")) {
                val returnIntent = Intent()
                returnIntent.putExtra(
                    "SERVER_DETAILS",
                    Gson().toJson(vpn)
                )
                // SERVER_TYPE follows isPremium only, so basic-premium servers are returned as
                // "BASIC".
                if (vpn.isPremium) {
                    returnIntent.putExtra("SERVER_TYPE", "PREMIUM")
                } else {
                    returnIntent.putExtra("SERVER_TYPE", "BASIC")
                }

                // The result is set before the back press so the caller receives it when this
                // activity finishes. Any registered back callback runs instead of finishing.
                context.setResult(
                    RESULT_CODE_FROM_ADAPTER,
                    returnIntent
                )
                context.onBackPressedDispatcher.onBackPressed()
            } else {
                if (vpn.isPremium) {
                    val i = Intent(context, MainSalesPageActivity::class.java)
                    // The sales page receives the server JSON, its type and the same result code,
                    // opened with a slide animation. Its outcome reaches the owner's launcher
                    // callback.
                    i.putExtra("PASS_SERVER_CODE", RESULT_CODE_FROM_ADAPTER)
                    i.putExtra(
                        "SERVER_DETAILS",
                        Gson().toJson(vpn)
                    )
                    // This sits inside the isPremium branch, so the type put here is "PREMIUM".
                    if (vpn.isPremium) {
                        i.putExtra("SERVER_TYPE", "PREMIUM")
                    } else {
                        i.putExtra("SERVER_TYPE", "BASIC")
                    }
                    salesSuccessLauncher.launch(
                        i,
                        ActivityOptionsCompat.makeCustomAnimation(
                            context, R.anim.slide_in_right, R.anim.slide_out_left
                        )
                    )
                } else {
                    // The user's basic access or the free-basic flag unlocks any plain server. A
                    // server that is not isBasicPremium is open to everyone.
                    if (sharedPreferences.getPrefBoolean("IS_BASIC_USER") || sharedPreferences.getPrefBoolean(
                            "IS_BASIC_SERVER_FREE"
                        ) || !vpn.isBasicPremium
                    ) {
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            "SERVER_DETAILS",
                            Gson().toJson(vpn)
                        )
                        if (vpn.isPremium) {
                            returnIntent.putExtra("SERVER_TYPE", "PREMIUM")
                        } else {
                            returnIntent.putExtra("SERVER_TYPE", "BASIC")
                        }

                        context.setResult(
                            RESULT_CODE_FROM_ADAPTER,
                            returnIntent
                        )
                        context.onBackPressedDispatcher.onBackPressed()
                    } else {
                        // Reached only for an isBasicPremium server without basic access, so the
                        // type sent is "BASIC".
                        val i = Intent(context, MainSalesPageActivity::class.java)
                        i.putExtra("PASS_SERVER_CODE", RESULT_CODE_FROM_ADAPTER)
                        i.putExtra(
                            "SERVER_DETAILS",
                            Gson().toJson(vpn)
                        )
                        if (vpn.isPremium) {
                            i.putExtra("SERVER_TYPE", "PREMIUM")
                        } else {
                            i.putExtra("SERVER_TYPE", "BASIC")
                        }
                        salesSuccessLauncher.launch(
                            i,
                            ActivityOptionsCompat.makeCustomAnimation(
                                context, R.anim.slide_in_right, R.anim.slide_out_left
                            )
                        )
                    }
                }
            }
        }
        try {
            if (flagList.contains("${vpn.countryCode}.png"))
                holder.favoriteBinding.igCountryFlag.load(Uri.parse("file:///android_asset/${vpn.countryCode}.png")) {
                    placeholder(R.drawable.place_holder)
                    error(R.drawable.place_holder)
                }
            else
            holder.favoriteBinding.igCountryFlag.load(vpn.flag) {
                placeholder(R.drawable.place_holder)
                error(R.drawable.place_holder)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        // The count follows whichever list setData last stored.
        return favoriteVpnData.size
    }
}
