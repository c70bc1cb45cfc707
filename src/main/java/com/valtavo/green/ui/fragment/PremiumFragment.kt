/*
 * Lists premium servers from the database in one of three states: a shimmer placeholder while
 * servers are still being fetched, a no-server message, or the list itself. An empty database
 * result leads to a check of the wholesaler premium list. If that is also empty, the app is asked
 * to fetch servers when the network is up, and the database query is repeated after three seconds.
 * When rows arrive they go to the adapter, and the list scrolls toward the previously selected
 * premium country. Of the click callbacks, only the recommended-server one does anything; it is
 * forwarded to the injected listener.
 */
package com.valtavo.green.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valtavo.green.BaseFragment
import com.valtavo.green.adapter.PremiumServerAdapter
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.FragmentPremiumBinding
import com.valtavo.green.interfaces.PremiumCountryClickListener
import com.valtavo.green.utils.Network
import com.valtavo.green.utils.log
import com.valtavo.green.viewModel.PremiumServerViewModel

class PremiumFragment(
    private val premiumServerAdapter: PremiumServerAdapter,
    private val premiumServerViewModel: PremiumServerViewModel,
    private val premiumCountryListener: PremiumCountryClickListener
) : BaseFragment(), PremiumCountryClickListener {

    private val premiumBinding by lazy {
        FragmentPremiumBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Read once per view creation, so a selection made later does not move the scroll target
        // until the view is rebuilt; Gson yields null for a missing stored string.
        val selectedCountry: VpnServerDataDB? =
            Gson().fromJson(sharedPreference.getPrefString("SELECTED_SERVER"), VpnServerDataDB::class.java)

        premiumBinding.rvPremium.adapter = premiumServerAdapter
        premiumBinding.rvPremium.layoutManager = LinearLayoutManager(context)

        premiumServerViewModel.getPremiumDataFromDatabase()

        premiumServerViewModel.premiumVpnDataFromDatabase.observe(viewLifecycleOwner) {

            if (it.isEmpty()) {
                // An empty wholesaler list means servers have not been fetched yet, so the shimmer
                // is shown; otherwise servers exist but none are premium.
                if (objectBoxHelper.getPremiumSeverForWholesalerClass().isEmpty()) {
                    premiumBinding.shimmerFrameLayout.visibility = View.VISIBLE
                    premiumBinding.clServerLayout.visibility = View.GONE
                    premiumBinding.txNoServer.visibility = View.GONE
                   // Only the fetch depends on the network; the delayed reload below is scheduled
                   // either way.
                   if (Network.isNetworkEnabled(requireContext()))
                   {
                       log("PremiumFragment applyWholesalerServerCommand")

                       appClass.applyWholesalerServerCommand()

                   }

                    // Reload from the database once the server list has had time to arrive
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            // A reload that is still empty re-enters this branch and schedules
                            // another, so polling repeats every 3000 ms until either list has
                            // entries.
                            premiumServerViewModel.getPremiumDataFromDatabase()
                        },
                        3000
                    )


                } else {
                    premiumBinding.shimmerFrameLayout.visibility = View.GONE
                    premiumBinding.clServerLayout.visibility = View.GONE
                    premiumBinding.txNoServer.visibility = View.VISIBLE
                }
            } else {
                premiumBinding.shimmerFrameLayout.visibility = View.GONE
                premiumBinding.txNoServer.visibility = View.GONE
                premiumBinding.clServerLayout.visibility = View.VISIBLE
                premiumServerAdapter.setData(it)
                // Scrolls only when the saved selection is a premium server, since the stored
                // server could otherwise belong to another list.
                if (sharedPreference.getPrefString("SELECTED_SERVER_TYPE") == "PREMIUM") {
                    if (it.isNotEmpty()) {
                        if (selectedCountry != null) {
                            for ((index, data) in it.withIndex()) {
                                if (data.countryName == selectedCountry.countryName) {
                                    // Aims two rows past the match so it is not pinned to the
                                    // bottom edge, clamped to the last index: with 10 rows, index
                                    // 3 scrolls to 5, 8 to 9, and 9 to 9.
                                    if (index == it.size - 1) {
                                        premiumBinding.rvPremium.smoothScrollToPosition(index)
                                    } else if (index == it.size - 2) {
                                        premiumBinding.rvPremium.smoothScrollToPosition(index + 1)
                                    } else
                                        premiumBinding.rvPremium.smoothScrollToPosition(index + 2)
                                    // Stops at the first row whose country name matches.
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        return premiumBinding.root
    }

    override fun onResume() {
        super.onResume()
        premiumServerViewModel.getPremiumDataFromDatabase()
    }


    /**
     * Likes and country clicks need no handling in this fragment.
     */
    override fun onLikeClicked(server: VpnServerDataDB) {

    }

    override fun onPremiumCountryClicked(server: VpnServerDataDB) {

    }

    /**
     * Passes the event on to the listener supplied at construction.
     */
    override fun recommendedServerClicked() {
        premiumCountryListener.recommendedServerClicked()
    }
}
