/*
 * Runs the swipeable intro carousel. It observes the intro page data from salesPageViewModel,
 * passes the points to IntroScreenViewPagerAdapter and styles the continue button from the same
 * data. The introPage field is written both by the ViewPager2 scroll callback and by the continue
 * button. The button compares introPage with the last point index to decide between paging forward
 * and leaving for FreeTrialActivity. Landing on the last page through the button also requests the
 * in-app review flow and starts a countdown on the button, while the restore and skip links only
 * read shared preferences before toasting or navigating.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.review.ReviewManagerFactory
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.adapter.IntroScreenViewPagerAdapter
import com.valtavo.green.dataClass.IntroPageData
import com.valtavo.green.databinding.ActivityIntroBinding
import com.valtavo.green.utils.applyFontStyle
import com.valtavo.green.utils.getDimensionPixels
import com.valtavo.green.utils.hide
import com.valtavo.green.utils.log
import com.valtavo.green.utils.startCountdownAndEnable

class IntroActivity : BaseActivity() {

    private val introBinding: ActivityIntroBinding by lazy {
        ActivityIntroBinding.inflate(layoutInflater)
    }
    /**
     * Created on first access and kept for the activity's lifetime; each data emission hands it
     * the full point list again.
     */
    private val introScreenViewPagerAdapter by lazy { IntroScreenViewPagerAdapter(this) }
    private lateinit var introPageData: IntroPageData
    /**
     * Index of the page the continue button treats as current. It starts at 1 and is overwritten
     * with the pager position whenever onPageScrolled runs, so both writers must agree on
     * zero-based indexing.
     */
    private var introPage = 1
    /**
     * Read once from the launching intent. When true, setIntroPageData jumps to the last point,
     * disables swiping and hides the dots.
     */
    private val showLastPage by lazy {
        intent.getBooleanExtra("showLastPage", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(introBinding.root)
        // Back finishes the activity whichever page is shown, with the slide-in-left /
        // slide-out-right transition, rather than stepping back through pages.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        setScreenOrientation()

        checkSubscription()
        // Let the window draw the status bar background in the intro colour
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.intro_bg)

        introBinding.vpIntroViewPager.adapter = introScreenViewPagerAdapter
        introBinding.dotsIndicator.attachTo(introBinding.vpIntroViewPager)
        // The fetch is started before observing. Each emission replaces introPageData and restyles
        // the page, so the lateinit field can be read only after the first emission.
        salesPageViewModel.getIntroPageData()
        salesPageViewModel.getIntroPageLiveData().observe(this) {
            introPageData = it
            setIntroPageData()
        }
        introBinding.vpIntroViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // During a drag, position is the page at the left edge. While swiping from page 1
                // to page 2, introPage stays 1 until page 2 settles, and the button text follows
                // the same index.
                introPage = position
                introBinding.btnContinue.text =
                    introPageData.introPointAttributes.introPoint[position].btnText
            }
        })
        introBinding.btnContinue.setOnClickListener {
            // With three points the last index is 2. A tap while introPage is 2 or more finishes
            // onboarding; any earlier tap pages forward.
            if (introPage >= introPageData.introPointAttributes.introPoint.size - 1) {
                // Marks onboarding as done before opening FreeTrialActivity. finish() keeps the
                // intro out of the back stack.
                sharedPreference.setPrefBoolean("IS_FIRST_TIME_APP_OPEN", true)
                startActivity(Intent(this, FreeTrialActivity::class.java))
                finish()
            } else {
                // Incremented before the scroll starts, so the last-page check below sees the new
                // value at once. The smooth scroll then also reports positions through
                // onPageScrolled.
                introPage++
                introBinding.vpIntroViewPager.setCurrentItem(introPage, true)
                // True only on the tap that lands on the last page. From page 1 of three,
                // introPage becomes 2, so the review request and the countdown start; the next tap
                // takes the finishing branch above.
                if (introPage == introPageData.introPointAttributes.introPoint.size - 1) {
                    showNativeReview()
                    val point = introPageData.introPointAttributes.introPoint[introPageData.introPointAttributes.introPoint.lastIndex]
                    // The countdown gets 4 and the last point's button text, the same text
                    // onPageScrolled sets for that page.
                    introBinding.btnContinue.startCountdownAndEnable(4, point.btnText)

                }
            }
        }
        introBinding.txRestore.setOnClickListener {
            // Premium is checked before basic, so a user with both flags set sees the premium
            // message.
            if (sharedPreference.getPrefBoolean("IS_PREMIUM_USER"))
                Toast.makeText(
                    activity, getString(R.string.you_have_premium_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            else if (sharedPreference.getPrefBoolean("IS_BASIC_USER"))
                Toast.makeText(
                    activity, getString(R.string.you_have_basic_subscription),
                    Toast.LENGTH_SHORT
                ).show()
            else
                Toast.makeText(
                    activity, getString(R.string.you_dont_have_any_subscription),
                    Toast.LENGTH_SHORT
                ).show()
        }
        introBinding.txSkipForNow.setOnClickListener {
            // Users who have not yet agreed to data privacy go to DataPrivacyActivity first;
            // everyone else goes straight to HomeActivity. Both paths use the forward slide and
            // finish the intro.
            if (!sharedPreference.getPrefBoolean("IS_USER_AGREE_TO_DATA_PRIVACY")) {
                startActivity(Intent(activity, DataPrivacyActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            } else {
                startActivity(Intent(activity, HomeActivity::class.java))
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                finish()
            }
        }
    }

    private fun setIntroPageData() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // textColor and backgroundColor must be valid colour strings such as "#RRGGBB".
        if (introPageData.continueButtonAttributes.isShowButton) {
            introBinding.btnContinue.visibility = View.VISIBLE
            // Needs at least one intro point; an empty list makes index 0 throw.
            introBinding.btnContinue.text = introPageData.introPointAttributes.introPoint[0].btnText
            introBinding.btnContinue.setTextColor(Color.parseColor(introPageData.continueButtonAttributes.textColor))
            // The data size is converted from sp to pixels, so setTextSize is given
            // COMPLEX_UNIT_PX to keep it from being scaled a second time.
            introBinding.btnContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX, introPageData.continueButtonAttributes.textSize.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_SP).toFloat())
            introBinding.btnContinue.cornerRadius = introPageData.continueButtonAttributes.radius.getDimensionPixels(resources, TypedValue.COMPLEX_UNIT_DIP)
            introBinding.btnContinue.applyFontStyle(this, introPageData.continueButtonAttributes.textStyle)
            // On TV a selector drawable replaces the data colour, and the button requests focus so
            // it starts focused.
            if (isTv()) {
                introBinding.btnContinue.background = ContextCompat.getDrawable(this, R.drawable.bg_rounded_black_selector)
                introBinding.btnContinue.requestFocus()
            } else {
                introBinding.btnContinue.setBackgroundColor(Color.parseColor(introPageData.continueButtonAttributes.backgroundColor))
            }
        } else {
            introBinding.btnContinue.visibility = View.GONE
        }
        introScreenViewPagerAdapter.setData(
            introPageData.introPointAttributes.introPoint,
            introPageData.introPointAttributes.introPointTextAttributes, sharedPreference
        )
        // Jumping without animation, then disabling user input and hiding the dots, leaves only
        // the last point visible.
        if (showLastPage) {
            introBinding.vpIntroViewPager.setCurrentItem(
                introPageData.introPointAttributes.introPoint.lastIndex,
                false
            )
            introBinding.vpIntroViewPager.isUserInputEnabled = false
            introBinding.dotsIndicator.hide()
        }
    }

    private fun showNativeReview() {
        // Uses the Play in-app review API. requestReviewFlow first obtains a ReviewInfo, and only
        // a successful request leads to launchReviewFlow with it.
        val manager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo!!)
                flow.addOnCompleteListener { flowTask ->
                    if (flowTask.isSuccessful) {
                        // Set only when the launch flow task completes successfully; a failed
                        // request or flow leaves the preference as it was.
                        sharedPreference.setPrefBoolean("PREFS_IS_USER_RATING_DONE", true)
                        log("ReviewManager -- isSuccessful")
                    }
                }
            }
        }
    }
}
