/*
 * Hosts the server location picker. It is a three-page pager of premium, free-and-premium and
 * favorite server lists, with a search box and a recommended-server bottom sheet. Each page is
 * paired by index with one adapter and one view model, and search text is sent to the view model
 * of the current page. All three adapters share one result launcher. When a launched screen
 * returns RESULT_CODE_FROM_ADAPTER with data, that result is passed to this screen's caller and
 * the screen closes.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.BasicServerAdapter
import com.valtavo.green.adapter.CountryViewPagerAdapter
import com.valtavo.green.adapter.FavoriteServerParentAdapter
import com.valtavo.green.adapter.PremiumServerAdapter
import com.valtavo.green.database.VpnServerDataDB
import com.valtavo.green.databinding.ActivityServerLocationBinding
import com.valtavo.green.interfaces.PremiumCountryClickListener
import com.valtavo.green.ui.fragment.BasicFragment
import com.valtavo.green.ui.fragment.FavoritesFragment
import com.valtavo.green.ui.fragment.PremiumFragment
import com.valtavo.green.utils.RESULT_CODE_FROM_ADAPTER

class ServerLocationActivity : BaseActivity(), PremiumCountryClickListener {

    /**
     * Inflated once on first access. setContentView in onCreate attaches its root, and every later
     * lookup reuses the same views.
     */
    val serverLocationBinding by lazy {
        ActivityServerLocationBinding.inflate(layoutInflater)
    }

    /**
     * BottomSheetBehavior.from only works when the sheet view sits inside a CoordinatorLayout, and
     * it throws otherwise. It is first resolved when onCreate marks it draggable.
     */
    private val recommendedServerBottomSheetBehavior: BottomSheetBehavior<LinearLayoutCompat> by lazy {
        BottomSheetBehavior.from(serverLocationBinding.recommendedServerBottomSheet.bottomSheet)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments restored after a recreation are built with this screen's adapters and view
        // models, as the pager builds its own.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any class name not matched here falls back to the default reflective construction,
            // which needs a no-argument constructor.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                PremiumFragment::class.java.name -> PremiumFragment(premiumServerAdapter, premiumServerViewModel, this@ServerLocationActivity)
                BasicFragment::class.java.name -> BasicFragment(basicServerAdapter, basicServerViewModel)
                FavoritesFragment::class.java.name -> FavoritesFragment(favoriteServerParentAdapter, favoriteServerViewModel)
                else -> super.instantiate(classLoader, className)
            }
        }
        // The factory must be set before super.onCreate, because that call restores saved
        // fragments, and they would otherwise be built without these constructor arguments.
        super.onCreate(savedInstanceState)
        setContentView(serverLocationBinding.root)
        // Both the toolbar back button and a successful purchase result go through this
        // dispatcher, so every exit finishes with the same reverse slide animation.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // set orientation of activity
        setScreenOrientation()

        // changed status bar color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The status bar color only takes effect while the flag added just above is set.
        window.statusBarColor = ContextCompat.getColor(activity, R.color.white)

        serverLocationBinding.toolbar.igBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        serverLocationBinding.toolbar.igShare.setVisibility(View.GONE)
        serverLocationBinding.toolbar.clToolbar.setBackgroundColor(
            ContextCompat.getColor(this, R.color.white)
        )

        serverLocationBinding.toolbar.txVpnServerLocation.setText(getString(R.string.select_virtual_location))

        // Only the size of this list is used below, as the pager's page count and its offscreen
        // limit.
        val tabTitles = arrayListOf(
            getString(R.string.tab_premium),
            getString(R.string.tab_free_n_premium),
            getString(R.string.tab_favorite)
        )

        // The order must match the tabs: index 0 is premium, 1 is basic and 2 is favorites, the
        // same indexes the search handlers switch on.
        val serverAdapters = arrayListOf<Any>(
            premiumServerAdapter,
            basicServerAdapter,
            favoriteServerParentAdapter
        )

        val serverViewModels = arrayListOf<Any>(
            premiumServerViewModel,
            basicServerViewModel,
            favoriteServerViewModel
        )

        // The tabs are added by hand, so their order has to stay in step with the adapter and view
        // model lists above.
        serverLocationBinding.tabLayout.addTab(
            serverLocationBinding.tabLayout.newTab().setText(resources.getString(R.string.tab_premium))
        )

        serverLocationBinding.tabLayout.addTab(
            serverLocationBinding.tabLayout.newTab().setText(resources.getString(R.string.tab_free_n_premium))
        )

        serverLocationBinding.tabLayout.addTab(
            serverLocationBinding.tabLayout.newTab().setText(resources.getString(R.string.tab_favorite))
        )

        serverLocationBinding.tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        val adapter = CountryViewPagerAdapter(
            supportFragmentManager,
            tabTitles.size,
            serverAdapters,
            serverViewModels,
            this
        )


        serverLocationBinding.viewpager.adapter = adapter

        // add on page change listener to view pager
        serverLocationBinding.viewpager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                serverLocationBinding.tabLayout
            )
        )

        // A limit equal to the page count keeps all pages alive. From page 0, pages 1 and 2 are
        // within reach, so no fragment's list or search state is torn down.
        serverLocationBinding.viewpager.offscreenPageLimit = tabTitles.size


        serverLocationBinding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                serverLocationBinding.viewpager.currentItem = tab.position
                // currentItem is set first, so any change event fired by clearing these fields is
                // sent to the newly selected page's view model.
                serverLocationBinding.svServerLocation.setQuery("", false)
                // etServerLocation is nullable in the binding, so it is missing from some layouts;
                // the safe calls skip it there.
                serverLocationBinding.etServerLocation?.text?.clear()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        serverLocationBinding.etServerLocation?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val name = s.toString()
                // Routed by the pager's page, not by the tab. For example, typing "de" on page 2
                // calls favoriteServerViewModel.getSearchServerFromDatabase("de"). Indexes outside
                // 0 to 2 are ignored.
                when (serverLocationBinding.viewpager.currentItem) {
                    0 -> {
                        premiumServerViewModel.getSearchServerFromDatabase(name)
                    }

                    1 -> {
                        basicServerViewModel.getSearchServerFromDatabase(name)
                    }

                    2 -> {
                        favoriteServerViewModel.getSearchServerFromDatabase(name)
                    }
                }
            }

        })
        // One object implements both the framework and the androidx listener interfaces, whose
        // methods share signatures, so it fits whichever SearchView type the binding holds.
        serverLocationBinding.svServerLocation.setOnQueryTextListener(object :
            android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
            override fun onQueryTextChange(name: String): Boolean {
                when (serverLocationBinding.viewpager.currentItem) {
                    0 -> {
                        premiumServerViewModel.getSearchServerFromDatabase(name)
                    }

                    1 -> {
                        basicServerViewModel.getSearchServerFromDatabase(name)
                    }

                    2 -> {
                        favoriteServerViewModel.getSearchServerFromDatabase(name)
                    }
                }
                // Returning true marks the text change as handled by this listener.
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves a submit to SearchView's default handling.
                return false
            }

        })

        recommendedServerBottomSheetBehavior.isDraggable = true

        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.setOnClickListener {
            // Zero clears the self-pointing focus links set in recommendedServerClicked, so focus
            // can leave the button once the sheet collapses.
            serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusDownId = 0
            serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusUpId = 0
            serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusLeftId = 0
            serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusRightId = 0
            recommendedServerBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Lazy, so construction waits until first use in onCreate, by which time salesSuccessLauncher
     * below has been initialised.
     */
    private val premiumServerAdapter: PremiumServerAdapter by lazy {
        PremiumServerAdapter(
            this,
            premiumServerViewModel,
            salesSuccessLauncher,
            this
        )
    }

    private val basicServerAdapter: BasicServerAdapter by lazy {
        BasicServerAdapter(
            this,
            basicServerViewModel,
            salesSuccessLauncher
        )
    }

    /**
     * Registered as a field initializer so that it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private val salesSuccessLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_CODE_FROM_ADAPTER) {
                val resultIntent = result.data
                if (resultIntent != null) {
                    setResult(RESULT_CODE_FROM_ADAPTER, resultIntent)
                    // Closing through the dispatcher runs the back callback, so the slide
                    // animation plays here too.
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        }

    private val favoriteServerParentAdapter: FavoriteServerParentAdapter by lazy {
        FavoriteServerParentAdapter(
            this,
            favoriteServerViewModel,
            salesSuccessLauncher
        )
    }

    /**
     * Every focus direction of the dismiss button points at itself, so key navigation stays on it
     * while the sheet is expanded until the dismiss handler clears the links.
     */
    override fun recommendedServerClicked() {
        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusDownId =
            R.id.btnDismiss
        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusUpId =
            R.id.btnDismiss
        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusLeftId =
            R.id.btnDismiss
        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.nextFocusRightId =
            R.id.btnDismiss
        serverLocationBinding.recommendedServerBottomSheet.btnDismiss.requestFocus()
        recommendedServerBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onPremiumCountryClicked(server: VpnServerDataDB) {

    }

    override fun onLikeClicked(server: VpnServerDataDB) {

    }

}
