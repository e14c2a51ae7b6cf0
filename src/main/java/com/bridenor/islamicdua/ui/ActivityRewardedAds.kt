/*
 * Shows a translucent, dialog-like screen that gates a feature behind a rewarded ad and reports
 * the outcome to its caller through setResult. On creation it reads "screenType" from the extras
 * to pick a title. If the stored ad-removal flag is set, it returns RESULT_OK with the original
 * extras at once. Otherwise the stored rewarded-type preference chooses between two modes: a
 * rewarded interstitial shown automatically after a five-second countdown, or a rewarded ad shown
 * when the user taps Watch Now. The activity is its own AppAdmob load and show listener. The
 * earned-reward callback records the amount, and the dismiss callback uses it to choose OK or
 * CANCELED.
 */
package com.bridenor.islamicdua.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.BaseActivityMain
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.InsetsWithKeyboardCallback
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.DialogRewardedAdsBinding
import com.bridenor.islamicdua.utils.AppAdmob
import com.bridenor.islamicdua.utils.AppTheme
import com.bridenor.islamicdua.utils.AppToast

class ActivityRewardedAds : BaseActivityMain(), View.OnClickListener, AppAdmob.Companion.OnAdLoadListener, AppAdmob.Companion.OnAdShowListener {
    private lateinit var binding: DialogRewardedAdsBinding
    /**
     * The caller's extras, handed back unchanged on success so the caller knows which feature to
     * continue with.
     */
    private var bundleData: Bundle? = null
    private var screenType: String = ""
    private var adRemoveFlag: Boolean = false
    private var mActionBar: ActionBar? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds shown in the countdown text.
     */
    private var timeRemaining: Long = 0L
    /**
     * -1 means no reward has been reported yet; any value of 0 or more, set by
     * onAdsShowEarnedReward, counts as earned.
     */
    private var rewardAmount = -1

    override fun onStart() {
        super.onStart()
        // Reapplied on every start: the window gets a transparent background and semi-transparent
        // black system bars, so the previous screen shows through.
        window?.apply {
            setDimAmount(0.5f) // Upper activity transparency
            setBackgroundDrawable(ContextCompat.getDrawable(this@ActivityRewardedAds, R.drawable.bg_ad_transparent))
            statusBarColor = Color.parseColor("#80000000")
            navigationBarColor = Color.parseColor("#80000000")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogRewardedAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        onClick()

        val insetsCallback = InsetsWithKeyboardCallback(window)
        // The same callback object serves as both the insets listener and the insets animation
        // callback for llMain.
        ViewCompat.setOnApplyWindowInsetsListener(binding.llMain, insetsCallback)
        ViewCompat.setWindowInsetsAnimationCallback(
            binding.llMain, insetsCallback
        )

        // Get bundleData
        bundleData = intent.extras
        if (bundleData != null) {
            screenType = bundleData?.getString("screenType") ?: ""
        }

        adRemoveFlag = SharedPreference.getInstance(this).getBoolean("Ad_Remove_Count", false)
        if (adRemoveFlag) {
            // Users with ads removed skip the ad entirely and get the same OK result and extras as
            // a user who earned the reward.
            setResult(RESULT_OK, Intent().apply { putExtras(bundleData!!) })
            finish()
        } else {

            // Set Appbar Title
            if (screenType == "Mosques Finder") {
                binding.tvTitle.text = resources.getString(R.string.str_title_drawer_Mosques_Finder)
            } else if (screenType == "Select Manual Location") {
                binding.tvTitle.text = resources.getString(R.string.str_manual_location)
            }

            // Load the rewarded or rewarded interstitial ad
            try {
                if (Constant_Data.isInternetConnectionAvailable(this)) {
                    // The preference is compared as a string; "1" selects the interstitial mode,
                    // and a missing value defaults to "0", the rewarded mode.
                    if (SharedPreference.getInstance(this)
                            .getString("android_admob_rewarded_type", 0.toString())
                            .equals(1.toString(), ignoreCase = true)
                    ) {

                        //   Rewarded Interstitial Ads
                        binding.tvWatchNow.visibility = View.GONE
                        binding.tvVideoStarting.visibility = View.VISIBLE
                        // A new load starts only when AppAdmob holds no ad already, so a cached ad
                        // is reused.
                        if (AppAdmob.rewardedInterstitialAd == null) {
                            AppAdmob.loadRewardedInterstitialAd(this, this, this, "all")
                        }
                        // The countdown starts right away, whether or not the load has finished.
                        createTimer()

                    } else {
                        //   Rewarded Ads
                        binding.tvWatchNow.visibility = View.VISIBLE
                        binding.tvVideoStarting.visibility = View.GONE
                        if (AppAdmob.rewardedAd == null) {
                            AppAdmob.loadRewardedAd(this, this, this, "all")
                        }
                    }
                } else {
                    // Without a connection nothing is loaded and the screen stays open behind the
                    // alert.
                    Constant_Data.showAlertDialogInterNet(this)
                }
            } catch (ex: java.lang.Exception) {
                Log.e("rewardedAd_loadAd:", "" + ex.message)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Action bar
        try {
            mActionBar = supportActionBar
            if (mActionBar != null) {
                AppTheme.setActionbarColor(mActionBar!!, this)
                mActionBar!!.hide()
            }
        } catch (e: java.lang.Exception) {
            Log.e("getSupportActionBar ", e.toString())
        }
    }

    /*********************************************************************************************
     * Function Name : onClick
     *********************************************************************************************
     * NOTE        : Sets the click listeners of the close and watch buttons.
     *********************************************************************************************/
    private fun onClick() {
        binding.tvClose.setOnClickListener(this)
        binding.tvWatchNow.setOnClickListener(this)
    }

    /*********************************************************************************************
     * Function Name : onClick
     *********************************************************************************************
     * @param v       : This variable is used to get id of the view.
     *********************************************************************************************/
    override fun onClick(v: View) {
        // Close button
        if (v.id == R.id.tvClose) {
            // Closing goes through onBackPressed, which ends in closeThisScreen and
            // RESULT_CANCELED.
            onBackPressed()
        } else if (v.id == R.id.tvWatchNow) {
            // Show the rewarded ad
            try {
                if (Constant_Data.isInternetConnectionAvailable(this)) {
                    // Any pending countdown is stopped so its onFinish cannot show a second ad
                    // after this explicit show.
                    countDownTimer?.cancel()
                    AppAdmob.showRewardedAd(this, this, this, this)
                } else {
                    Constant_Data.showAlertDialogInterNet(this)
                }
            } catch (ex: java.lang.Exception) {
                Log.e("rewardedAd_show:", "" + ex)
            }
        }
    }


    /*********************************************************************************************
     * Function Name      : createTimer
     *********************************************************************************************
     * Note : Counts down before showing the rewarded interstitial ad.
     *********************************************************************************************/
    private fun createTimer() {
        // Any earlier timer is cancelled first so two countdowns never run at once.
        countDownTimer?.cancel()
        // Runs 5000 ms with a tick every 50 ms.
        countDownTimer = object : CountDownTimer(5 * 1000, 50) {
            override fun onTick(millisUnitFinished: Long) {
                // The count rounds up to whole seconds. For example, 4970 ms gives 4 + 1 = 5, 1200
                // ms gives 2, and 30 ms gives 1, so the text counts 5 down to 1 and never shows 0.
                timeRemaining = millisUnitFinished / 1000 + 1 //remaining second
                val second = String.format(
                    resources.getString(R.string.str_video_start_in_seconds), timeRemaining.toString()
                )
                binding.tvVideoStarting.text = second
            }

            override fun onFinish() {
                // The interstitial is shown automatically once the countdown ends.
                AppAdmob.showRewardedInterstitialAd(this@ActivityRewardedAds, this@ActivityRewardedAds, this@ActivityRewardedAds, this@ActivityRewardedAds)
            }

        }
        countDownTimer?.start()
    }

    /*********************************************************************************************
     * Function Name      : timerCancel
     *********************************************************************************************
     * Note : Use to cancel countDownTimer.
     *********************************************************************************************/
    private fun timerCancel() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            // Nulling the field makes later calls no-ops, since closeThisScreen and onDestroy can
            // both run for one close.
            countDownTimer = null
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeThisScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        timerCancel()
    }

    override fun onAdsLoadError() {
    }

    /**
     * A failed show is treated like a user cancel, with a toast added.
     */
    override fun onAdsShowError() {
        AppToast.sBottom(this, getString(R.string.str_something_went_wrong_please_try_again_later))
        closeThisScreen()
    }

    fun closeThisScreen() {
        // The shared cancel path: it stops the countdown, then returns RESULT_CANCELED with no
        // extras.
        timerCancel()
        setResult(RESULT_CANCELED, Intent())
        finish()
    }

    override fun onAdShowDismissed() {
        // Depends on onAdsShowEarnedReward firing before the dismiss. For example, a reward of 10
        // sets rewardAmount to 10, giving OK plus the extras; a dismiss with no reward leaves -1,
        // giving a toast and CANCELED.
        if (rewardAmount >= 0) {
            setResult(RESULT_OK, Intent().apply {
                bundleData?.let { putExtras(it) }
            })
            finish()
        } else {
            AppToast.sBottom(this, getString(R.string.str_something_went_wrong_please_try_again_later))
            setResult(RESULT_CANCELED, Intent())
            finish()
        }
    }

    override fun onAdsShowEarnedReward(earnedReward: Int) {
        // Only stored here; the result is decided when the ad is dismissed.
        rewardAmount = earnedReward
    }
}
