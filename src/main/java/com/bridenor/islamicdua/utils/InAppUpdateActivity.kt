/*
 * Full-screen prompt asking the user to update the app, shaped by the update type saved from
 * remote config. Tapping Update hands control to AppUpdate.initInAppUpdate with this activity as
 * the listener. The outcome comes back through the OnAppUpdateListener callbacks, and update-flow
 * activity results are passed on to AppUpdate so it can finish its flow.
 */
package com.bridenor.islamicdua.utils

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.BaseActivityMain
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.ActivityInAppUpdateBinding
import com.bridenor.islamicdua.utils.AppUpdate.Companion.OnAppUpdateListener

class InAppUpdateActivity : BaseActivityMain(), View.OnClickListener,OnAppUpdateListener {
    private lateinit var binding: ActivityInAppUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInAppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Reads the stored value instead of the live field, with "0" as the default. Only an exact
        // "1" hides Not Now, leaving Update as the only button; any other value, including the
        // default, shows both.
        AppUpdate.appUpdateType = SharedPreference.getInstance(this@InAppUpdateActivity)
            .getString("android_app_update_type", "0")
        if (AppUpdate.appUpdateType == "1") {
            binding.tvNotNow.visibility = View.GONE
        } else {
            binding.tvNotNow.visibility = View.VISIBLE
        }

        setOnClick()

        supportActionBar?.hide()
    }

    private fun setOnClick() {
        binding.tvUpdate.setOnClickListener(this)
        binding.tvNotNow.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tvUpdate) {
            AppUpdate.initInAppUpdate(this@InAppUpdateActivity, this@InAppUpdateActivity)
        } else if (id == R.id.tvNotNow) {
            finish()
        }
    }

    override fun onAppUpdatedSuccess() {

    }

    /**
     * An error shows a generic message and closes the screen, whereas onAppUpdateCanceled shows
     * the same message but leaves the screen open so the user can tap Update again.
     */
    override fun onAppUpdateError(message: String) {
        AppToast.sBottom(this@InAppUpdateActivity, getString(R.string.str_something_went_wrong_please_try_again_later))
        this@InAppUpdateActivity.finish()
    }

    override fun onAppUpdateCanceled(message: String) {
        AppToast.sBottom(this@InAppUpdateActivity, getString(R.string.str_something_went_wrong_please_try_again_later))
    }

    /**
     * finishAffinity closes this activity and the activities below it in the same task, not just
     * this screen.
     */
    override fun onAppUpdatedAppClose() {
       finishAffinity()
    }

    /**
     * Once the download finishes, the user sees a toast and the prompt closes.
     */
    override fun onDownloaded() {
        AppToast.sBottom(this@InAppUpdateActivity, getString(R.string.str_app_update_download))
        this@InAppUpdateActivity.finish()
    }

    override fun onDownloading() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 6666 (the update flow) is passed to AppUpdate. All other results are ignored here.
        if (requestCode == 6666) {
            AppUpdate.onActivityResult(requestCode, resultCode, data)
        }
    }
}
