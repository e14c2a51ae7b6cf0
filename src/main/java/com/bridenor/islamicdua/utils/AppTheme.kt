/*
 * Applies the user's chosen color theme, stored as an index under the "APP_THEME" preference. That
 * index selects entries in Constant_Data.themeColorList and Constant_Data.themeList, which color
 * the action bar and status bar and apply a style to the activity theme. getColorFromTheme maps
 * the same index directly to one of twenty color resources, falling back to colorPrimary. A
 * separate entry point shows the theme picker sheet once, using the "APP_THEME_DIALOG" flag to
 * remember that it was shown.
 */
package com.bridenor.islamicdua.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.Constant_Data
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.ui.AppThemeColorBottomFragment

class AppTheme {

    companion object {
        const val TAG = "AppTheme"
        fun setActionbarColor(
            supportActionBar: ActionBar?,
            activity: AppCompatActivity
        ) {
            // The stored position is used directly as a list index. Unlike in changeAppTheme, a
            // failure here is not caught.
            val selectedCategoryThemeColorPosition =
                SharedPreference.getInstance(activity)
                    .getInt("APP_THEME", Constant_Data.ThemeColorDefaultPosition)
            supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        activity,
                        Constant_Data.themeColorList[selectedCategoryThemeColorPosition]
                    )
                )
            )
        }

        fun statusBarColor(activity: Activity, colorCode: Int) {
            val window = activity.window
            // The status bar color only takes effect when the window draws system bar backgrounds
            // and the translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // colorCode is a color resource id, not an ARGB value.
            window.statusBarColor = activity.resources.getColor(colorCode)
        }

        fun changeAppTheme(activity: Activity) {
            try {
                val selectedCategoryThemeColorPosition = SharedPreference.getInstance(
                    activity
                ).getInt("APP_THEME", Constant_Data.ThemeColorDefaultPosition)
                statusBarColor(activity, Constant_Data.themeColorList[selectedCategoryThemeColorPosition])
                val theme = activity.theme
                // The force flag set to true lets the chosen style override attributes already set
                // on the theme. Any error, such as an out-of-range index, is logged rather than
                // thrown.
                theme.applyStyle(Constant_Data.themeList[selectedCategoryThemeColorPosition], true)
            } catch (e: Exception) {
                AppLog.e("$TAG changeAppTheme  $e")
            }
        }

        fun getColorFromTheme(context: Context): Int {
            val preferenceManager = SharedPreference.getInstance(context)
            // The index comes from the same preference as above, so stored position 4 yields
            // color_theme_5. Any value outside 0 to 19 yields colorPrimary.
            return when (preferenceManager.getInt(
                "APP_THEME",
                Constant_Data.ThemeColorDefaultPosition
            )) {

                0 -> {
                    ContextCompat.getColor(context, R.color.color_theme_1)
                }
                1 -> {
                    ContextCompat.getColor(context, R.color.color_theme_2)
                }
                2 -> {
                    ContextCompat.getColor(context, R.color.color_theme_3)
                }
                3 -> {
                    ContextCompat.getColor(context, R.color.color_theme_4)
                }
                4 -> {
                    ContextCompat.getColor(context, R.color.color_theme_5)
                }
                5 -> ContextCompat.getColor(context, R.color.color_theme_6)
                6 -> ContextCompat.getColor(context, R.color.color_theme_7)

                7 -> ContextCompat.getColor(context, R.color.color_theme_8)

                8 -> ContextCompat.getColor(context, R.color.color_theme_9)

                9 -> ContextCompat.getColor(context, R.color.color_theme_10)

                10 -> ContextCompat.getColor(context, R.color.color_theme_11)

                11 -> ContextCompat.getColor(context, R.color.color_theme_12)

                12 -> ContextCompat.getColor(context, R.color.color_theme_13)

                13 -> ContextCompat.getColor(context, R.color.color_theme_14)

                14 -> ContextCompat.getColor(context, R.color.color_theme_15)

                15 -> ContextCompat.getColor(context, R.color.color_theme_16)

                16 -> ContextCompat.getColor(context, R.color.color_theme_17)

                17 -> ContextCompat.getColor(context, R.color.color_theme_18)

                18 -> ContextCompat.getColor(context, R.color.color_theme_19)

                19 -> ContextCompat.getColor(context, R.color.color_theme_20)

                else -> ContextCompat.getColor(context, R.color.colorPrimary)
            }
        }

        fun checkAppThemeBottomFragment(activity: AppCompatActivity?) {
            if (activity != null && !activity.isFinishing) {
                try {
                    val dontShowAgain = SharedPreference.getInstance(activity)
                        .getBoolean(
                            "APP_THEME_DIALOG",
                            false
                        )

                    // Runs on every call, before the flag check, so the stored version name is
                    // copied into AppUpdate even when the picker is not shown.
                    AppUpdate.appLiveVersion =
                        SharedPreference.getInstance(activity)
                            .getString("android_version_name", "")

                    // The theme picker is shown only once
                    if (dontShowAgain) {
                        // The flag is already true on this path; writing it again leaves the
                        // stored state unchanged.
                        SharedPreference.getInstance(activity).putBoolean(
                            "APP_THEME_DIALOG",
                            true
                        )
                        return
                    }
                    // The flag is written only after the sheet is shown, so a failure in showing
                    // it leaves the flag false and the picker is tried again on a later call.
                    openAppThemeBottomFragment(activity)
                    SharedPreference.getInstance(activity).putBoolean(
                        "APP_THEME_DIALOG",
                        true
                    )
                } catch (e: java.lang.Exception) {
                    AppLog.e(TAG + "  checkInAppPurchaseBottomFragment: " + e)
                }
            }
        }

        private fun openAppThemeBottomFragment(activity: AppCompatActivity?) {
            if (activity != null && !activity.isFinishing) {
                try {
                    val fm = activity.supportFragmentManager
                    val appThemeColorBottomFragment = AppThemeColorBottomFragment()
                    // The fragment manager tag identifies this sheet. The isFinishing check above
                    // avoids showing it on an activity that is closing.
                    appThemeColorBottomFragment.show(fm, "AppThemeColorBottomFragment")
                } catch (e: java.lang.Exception) {
                    AppLog.e("$TAG openInAppPurchaseBottomFragment  $e")
                }
            }
        }
    }
}
