/*
 * Shows the data privacy screen. Accepting it stores consent in shared preferences and returns the
 * caller's PASS_CODE as the result. Both accepting and the close icon leave through the same back
 * path, which finishes the screen with a slide animation.
 */
package com.valtavo.green.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import com.valtavo.green.BaseActivity
import com.valtavo.green.R
import com.valtavo.green.databinding.ActivityDataPrivacyBinding

class DataPrivacyActivity : BaseActivity() {

    private val dataPrivacyBinding by lazy { ActivityDataPrivacyBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(dataPrivacyBinding.root)
        // System back, the close icon and the accept button all end here, so finishing and the
        // slide-out animation stay in one place.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        setScreenOrientation()

        dataPrivacyBinding.igClose.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        dataPrivacyBinding.btnAcceptContinue.requestFocus()
        dataPrivacyBinding.btnAcceptContinue.setOnClickListener {
            sharedPreference.setPrefBoolean(
                "IS_USER_AGREE_TO_DATA_PRIVACY",
                true
            )
            // The caller's PASS_CODE comes back as the result code; without the extra the result
            // code is 0.
            setResult(intent.getIntExtra("PASS_CODE", 0))
            // Opened from the intro (no PASS_CODE), nothing is left below this screen: go on to Home.
            if (!intent.hasExtra("PASS_CODE")) startActivity(Intent(this, HomeActivity::class.java))
            onBackPressedDispatcher.onBackPressed()
        }
    }

}
