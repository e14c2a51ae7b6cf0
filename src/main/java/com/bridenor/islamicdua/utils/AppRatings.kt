/*
 * Decides when to ask for an app rating and runs the prompt that follows. setRatingsCounter raises
 * a counter stored in SharedPreference, capped at a frequency also read from SharedPreference.
 * checkRatingsCounter returns that counter modulo the frequency, giving 0 once the counter has
 * climbed to the frequency. showRatingsDialog takes a star rating: below 4 it opens a feedback
 * dialog whose text goes to an email chooser through openEmailForFeedback, otherwise it starts the
 * Play in-app review flow, falling back to the Play Store. Low ratings and "maybe later" reset the
 * counter to 1, restarting the count.
 */
package com.bridenor.islamicdua.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Window
import android.widget.RatingBar.OnRatingBarChangeListener
import androidx.appcompat.app.AlertDialog
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.databinding.DialogAppFeedbackBinding
import com.bridenor.islamicdua.databinding.DialogAppRatingsBinding
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * All members live in the companion object, so callers use them without an instance and share the
 * single appRatingOpenFrequency value.
 */
class AppRatings {
    companion object {
        var TAG: String = "AppRatings"
        /**
         * Value the counter is read as when nothing is stored yet, so a fresh install starts
         * counting at 1.
         */
        const val DEFAULT_RATING_OPEN_START: Int = 1;
        /**
         * Fallback prompt frequency, passed as text because the frequency key is read as a string.
         */
        const val DEFAULT_RATING_OPEN_FREQUENCY: Int = 5;
        /**
         * Sentinel count: when the stored counter equals -1, setRatingsCounter stops incrementing
         * and checkRatingsCounter returns -1.
         */
        const val DEFAULT_RATING_OPEN_FINISH: Int = -1;
        const val KEY_RATE_THIS_APP_COUNT: String = "Rate_My_App"
        const val ANDROID_APP_RATING_OPEN_FREQUENCY: String = "android_app_rating_open_frequency"
        /**
         * Set by both counter methods before use, and reading it earlier throws
         * UninitializedPropertyAccessException. Its text must parse as a nonzero integer for toInt
         * and for the modulo in checkRatingsCounter.
         */
        lateinit var appRatingOpenFrequency: String

        /**
         * Callbacks that showRateApp fires from the review-flow Task listeners. A successful
         * launch triggers both onReviewRequestCompleted and onReviewRequestSuccess, and a
         * cancelled or failed one triggers onReviewRequestCompleted plus its own callback.
         */
        interface OnAppReviewListener {
            fun onReviewRequestCompleted()
            fun onReviewRequestCancel()
            fun onReviewRequestSuccess()
            fun onReviewRequestFailed(errorMsg: String?)
        }

        /**
         * Advances the counter by one per call, clamped to the frequency. With frequency 5, a
         * stored 1 becomes 2, while a stored 5 becomes 6 and is clamped back to 5, so repeated
         * calls park it at 5.
         */
        fun setRatingsCounter(activity: Activity?) {
            if (activity != null && !activity.isFinishing) {
                var rateThisAppCount = SharedPreference.getInstance(activity)
                    .getInt(KEY_RATE_THIS_APP_COUNT, DEFAULT_RATING_OPEN_START)
                appRatingOpenFrequency = SharedPreference.getInstance(activity)
                    .getString(ANDROID_APP_RATING_OPEN_FREQUENCY, DEFAULT_RATING_OPEN_FREQUENCY.toString())
                AppLog.e(TAG + "  setRatingsCounter rateThisAppCount : " + rateThisAppCount)
                if (rateThisAppCount != DEFAULT_RATING_OPEN_FINISH) {
                    rateThisAppCount++
                    if (rateThisAppCount > appRatingOpenFrequency.toInt()) {
                        rateThisAppCount = appRatingOpenFrequency.toInt()
                    }
                    // Written back only when the counter is not the sentinel, so a stored -1 stays
                    // untouched.
                    SharedPreference.getInstance(activity).putInt(KEY_RATE_THIS_APP_COUNT, rateThisAppCount)
                }
            }
        }


        /**
         * Returns the counter modulo the frequency, or -1 when the activity is null or finishing
         * or the counter holds the sentinel. With frequency 5, counts 1 to 4 give 1 to 4 and a
         * count of 5 gives 0. Because setRatingsCounter caps the count at 5, the result stays 0
         * until something resets the counter.
         */
        fun checkRatingsCounter(activity: Activity?): Int {
            if (activity != null && !activity.isFinishing) {
                val rateThisAppCount = SharedPreference.getInstance(activity)
                    .getInt(KEY_RATE_THIS_APP_COUNT, DEFAULT_RATING_OPEN_START)
                AppLog.e(TAG + "  checkForAppRatings rateThisAppCount : " + rateThisAppCount)
                if (rateThisAppCount != DEFAULT_RATING_OPEN_FINISH) {
                    // Re-reads the frequency here too, so this method initialises the lateinit
                    // field even if setRatingsCounter has not run in this process.
                    appRatingOpenFrequency = SharedPreference.getInstance(activity)
                        .getString(ANDROID_APP_RATING_OPEN_FREQUENCY, DEFAULT_RATING_OPEN_FREQUENCY.toString())
                    val value_module: Int = (rateThisAppCount % appRatingOpenFrequency.toInt())
                    AppLog.e(TAG + "  checkForAppRatings value_module : " + value_module)
                    return value_module
                }
            }
            return -1
        }

        /**
         * Shows the star dialog, and the chosen rating routes to feedback or to the in-app review.
         * Any exception while building or showing the dialog is logged and sent as a review_error
         * event instead of propagating.
         */
        @SuppressLint("InflateParams")
        fun showRatingsDialog(activity: Activity?, listenerReview: OnAppReviewListener) {
            if (activity != null && !activity.isFinishing) {
                try {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    val binding: DialogAppRatingsBinding =
                        DialogAppRatingsBinding.inflate(activity.layoutInflater)
                    builder.setView(binding.root)
                    val showDialog: AlertDialog = builder.create()

                    // Starts from the bar's initial value, so tapping submit without touching the
                    // stars still uses a defined rating. The listener below keeps it current.
                    var ratings = binding.ratingBarValue.rating
                    val window: Window? = showDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    binding.ratingBarValue.onRatingBarChangeListener =
                        OnRatingBarChangeListener { ratingBar, v, fromUser ->
                            ratings = v
                        }
                    binding.tvSubmit.setOnClickListener {
                        // The threshold is 4 stars: 3.5 goes to the feedback dialog, while 4.0 and
                        // above go to the in-app review.
                        if (ratings < 4f) {
                            val bundle = Bundle()
                            bundle.putFloat("rating", ratings)
                            FBAnalytics.onFirebaseEventLog(activity, "review_star", bundle)
                            showFeedbackDialog(activity)
                            // Resetting to 1 restarts the cycle, so with frequency 5
                            // checkRatingsCounter returns 0 again after four more
                            // setRatingsCounter calls.
                            SharedPreference.getInstance(activity).putInt(KEY_RATE_THIS_APP_COUNT, 1)
                        } else {
                            val bundle = Bundle()
                            bundle.putFloat("rating", ratings)
                            FBAnalytics.onFirebaseEventLog(activity, "review_star", bundle)
                            // This branch leaves the stored counter unchanged.
                            showRateApp(activity, listenerReview)
                        }
                        // Dismisses in both branches. The feedback dialog is a separate
                        // AlertDialog, so it stays on screen.
                        showDialog.dismiss()
                    }
                    binding.tvmaybeLater.setOnClickListener {
                        // Same reset as a low rating, so declining only postpones the prompt by
                        // one cycle.
                        SharedPreference.getInstance(activity).putInt(KEY_RATE_THIS_APP_COUNT, 1)
                        FBAnalytics.onFirebaseEventLog(activity, "review_cancel")
                        showDialog.dismiss()
                    }
                    showDialog.show()
                } catch (e: Exception) {
                    AppLog.e(TAG + "  showRatingsDialog Exception : " + e)
                    val bundle = Bundle()
                    bundle.putString("error_reason", e.toString())
                    FBAnalytics.onFirebaseEventLog(activity, "review_error", bundle)
                }
            }
        }

        /**
         * this method is used for In-App Review
         *
         * @param activity it is current activity or context
         */
        private fun showRateApp(activity: Activity?, listenerReview: OnAppReviewListener) {
            if (activity != null && !activity.isFinishing) {
                // requestReviewFlow is asynchronous, and launchReviewFlow needs the ReviewInfo it
                // yields, so launching happens only inside its completion listener.
                val manager = ReviewManagerFactory.create(activity)
                val request: Task<ReviewInfo> = manager.requestReviewFlow()
                request.addOnCompleteListener { task: Task<ReviewInfo> ->
                    if (task.isSuccessful) { // We can get the ReviewInfo object
                        val reviewInfo = task.result
                        val flow: Task<Void> = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnCompleteListener { task2: Task<Void>? ->
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            AppLog.e(TAG + " InAppReview:addOnCompleteListener:")
                            listenerReview.onReviewRequestCompleted()
                            FBAnalytics.onFirebaseEventLog(activity, "review_complete")
                        }
                        //flow canceled
                        flow.addOnCanceledListener {
                            AppLog.e(TAG + " InAppReview:addOnCanceledListener:")
                            listenerReview.onReviewRequestCancel()
                            // A cancelled or failed launch falls back to opening the store listing
                            // through AppUpdate.openPlayStore.
                            AppUpdate.openPlayStore(activity)
                            FBAnalytics.onFirebaseEventLog(activity, "review_cancel")
                        }
                        //flow success
                        flow.addOnSuccessListener {
                            AppLog.e(TAG + " InAppReview:addOnSuccessListener:")
                            listenerReview.onReviewRequestSuccess()
                            FBAnalytics.onFirebaseEventLog(activity, "review_success")
                        }
                        flow.addOnFailureListener { taskException ->
                            AppLog.e(TAG + " InAppReview:addOnFailureListener: " + taskException.localizedMessage)
                            listenerReview.onReviewRequestFailed(taskException.localizedMessage)
                            val bundle = Bundle()
                            bundle.putString("error_reason", taskException.toString())
                            FBAnalytics.onFirebaseEventLog(activity, "review_error", bundle)
                            AppUpdate.openPlayStore(activity)
                        }
                    } else {
                        // If the ReviewInfo request itself fails, listenerReview gets no callback;
                        // only the event is logged and the store is opened.
                        FBAnalytics.onFirebaseEventLog(activity, "review_complete_unsuccessful")
                        AppUpdate.openPlayStore(activity)
                    }
                }
            }
        }

        /**
         * Collects written feedback. It is reached only from a rating below 4 and forwards
         * non-empty text to openEmailForFeedback.
         */
        @SuppressLint("InflateParams")
        private fun showFeedbackDialog(activity: Activity?) {
            if (activity != null && !activity.isFinishing) {
                try {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    val binding: DialogAppFeedbackBinding =
                        DialogAppFeedbackBinding.inflate(activity.layoutInflater)
                    builder.setView(binding.root)
                    val showDialog: AlertDialog = builder.create()

                    val window: Window? = showDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    binding.tvSend.setOnClickListener {
                        val feedback: String = binding.etFeedback.text.toString()
                        // AppTextUtils.isNotNullOrEmptyText decides what counts as empty. When it
                        // rejects the text, a toast asks for input.
                        if (AppTextUtils.isNotNullOrEmptyText(feedback)) {
                            FBAnalytics.onFirebaseEventLog(activity, "review_feedback_send")
                            openEmailForFeedback(activity, feedback)
                            showDialog.dismiss()
                        } else {
                            AppToast.sBottom(
                                activity,
                                activity.getString(R.string.str_please_write_your_suggestion)
                            )
                        }
                        // The dialog stays open when the text is empty, so the user can still
                        // enter a suggestion after the toast.
                    }
                    // Cancel only closes the dialog, because the rating dialog already reset the
                    // counter before opening this one.
                    binding.tvCancel.setOnClickListener {
                        FBAnalytics.onFirebaseEventLog(activity, "review_feedback_cancel")
                        showDialog.dismiss()
                    }
                    showDialog.show()
                } catch (e: java.lang.Exception) {
                    AppLog.e(TAG + "  showFeedbackDialog Exception : " + e)
                }
            }
        }

        /**
         * Builds the email body from the user's text plus app and device details, then opens a
         * chooser limited to email apps.
         */
        fun openEmailForFeedback(activity: Activity?, feedback: String) {
            // Shadows the parameter because Kotlin parameters cannot be reassigned and the body is
            // extended below.
            var feedback: String = feedback
            if (activity != null && !activity.isFinishing) {
                try {
                    // Each detail line is appended only when its value is non-empty, so missing
                    // details drop out instead of leaving blank labels. The first line gets an
                    // extra blank line to separate it from the user's text.
                    if (AppTextUtils.isNotNullOrEmptyText(FBAnalytics.appCurrentVersion)) {
                        feedback += "\n\n " + activity.getString(R.string.app_version) + " - " + FBAnalytics.appCurrentVersion
                    }
                    if (AppTextUtils.isNotNullOrEmptyText(FBAnalytics.appCurrentVersionCode)) {
                        feedback += "\n " + activity.getString(R.string.str_app_version_code) + " - " + FBAnalytics.appCurrentVersionCode
                    }
                    if (AppTextUtils.isNotNullOrEmptyText(Constant_Data.DEVICE_TYPE_ANDROID)) {
                        feedback += "\n " + activity.getString(R.string.str_device_os) + " - " + Constant_Data.DEVICE_TYPE_ANDROID
                    }
                    if (AppTextUtils.isNotNullOrEmptyText(FBAnalytics.deviceOSVersion)) {
                        feedback += "\n " + activity.getString(R.string.str_device_os_version) + " - " + FBAnalytics.deviceOSVersion
                    }
                    if (AppTextUtils.isNotNullOrEmptyText(FBAnalytics.deviceInfo)) {
                        feedback += "\n " + activity.getString(R.string.str_device_info) + " - " + FBAnalytics.deviceInfo
                    }
                } catch (e: Exception) {
                    // This catch is separate from the sending block, so a failure while adding
                    // details still sends the text built so far.
                    AppLog.e(TAG + " openEmailForFeedback Exception : " + e)
                }
                try {
                    // ACTION_SENDTO with a bare mailto: URI, set as the selector, limits the
                    // chooser to apps that handle email. The ACTION_SEND intent carries the
                    // recipient, subject and body extras.
                    val selectorIntent = Intent(Intent.ACTION_SENDTO)
                    selectorIntent.setData(Uri.parse("mailto:"))
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.putExtra(
                        Intent.EXTRA_EMAIL, arrayOf("support@feedback.example")
                    )
                    emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        activity.getString(R.string.str_feedback_from) + " - " + activity.getString(
                            R.string.app_name_english_only
                        )
                    )
                    emailIntent.putExtra(Intent.EXTRA_TEXT, feedback)
                    emailIntent.selector = selectorIntent
                    // Any exception from starting the chooser is caught below and only logged, so
                    // the user sees no message.
                    activity.startActivity(Intent.createChooser(emailIntent, "Send email..."))
                } catch (e: Exception) {
                    AppLog.e(TAG + " openEmailForFeedback Exception : " + e)
                }
            }
        }
    }
}
