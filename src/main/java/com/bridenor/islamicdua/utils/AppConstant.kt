/*
 * Holds process-wide mutable settings in a companion object: default coordinates, Ramadan start
 * and end strings, an hour offset, and three shared SimpleDateFormat instances. getTimeFormat
 * picks one of those formats from the "time_Formats" preference. getTimeMinusPlus uses that same
 * format to parse a clock time, shift it by whole hours and format it back. adjustTime does
 * similar shift arithmetic directly on epoch milliseconds. setStatusBar colors an activity's
 * status bar.
 */
package com.bridenor.islamicdua.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.customComponant.SharedPreference
import com.bridenor.islamicdua.permission.PermissionManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@SuppressLint("SimpleDateFormat")
class AppConstant {

    companion object {

        /**
         * Shared by any caller through the companion; it is null until some code assigns it.
         */
        @JvmField
        var permissionManager: PermissionManager? = null

        /**
         * Kept as plain strings and never parsed here; each setter replaces the value for the
         * whole process.
         */
        private var startDateRamadanDefault = "28-02-2025"
        private var endDateRamadanDefault = "30-03-2025"

        /**
         * Only stored and returned here; no method in this class reads it for arithmetic.
         */
        private var hoursAndMinuteDateChange = 0

        /**
         * 24-hour clock, so six minutes past six in the evening prints as 18:06.
         */
        @SuppressLint("SimpleDateFormat")
        private val simpleDateFormatHHmm = SimpleDateFormat("HH:mm")

        /**
         * 12-hour clock with no AM/PM marker, so 18:06 prints as 06:06.
         */
        @SuppressLint("SimpleDateFormat")
        private val simpleDateFormathhmm = SimpleDateFormat("hh:mm")

        /**
         * Adds the marker, so 18:06 prints as 06:06 PM.
         */
        @SuppressLint("SimpleDateFormat")
        private val simpleDateFormathhmmaa = SimpleDateFormat("hh:mm a")

        /**
         * Both coordinates read 0.0 until a setter runs.
         */
        private var Latitude_Default = 0.0
        private var Longitude_Default = 0.0


        fun getSimpleDateFormatHHmm() = simpleDateFormatHHmm

        fun getSimpleDateFormathhmm() = simpleDateFormathhmm

        fun getSimpleDateFormathhmmaa() = simpleDateFormathhmmaa

        fun getLatitude_Default() = Latitude_Default

        fun setLatitude_Default(latitude_Default: Double) {
            Latitude_Default = latitude_Default
        }

        fun getLongitude_Default() = Longitude_Default

        fun setLongitude_Default(longitude_Default: Double) {
            Longitude_Default = longitude_Default
        }

        fun getStartDateRamadanDefault() = startDateRamadanDefault

        fun setStartDateRamadanDefault(startDateRamadanDefault: String) {
            this@Companion.startDateRamadanDefault = startDateRamadanDefault
        }

        fun getEndDateRamadanDefault() = endDateRamadanDefault

        fun setEndDateRamadanDefault(endDateRamadanDefault: String) {
            this@Companion.endDateRamadanDefault = endDateRamadanDefault
        }

        fun getHoursAndMinuteDateChange() = hoursAndMinuteDateChange

        fun setHoursAndMinuteDateChange(hourstime: Int) {
            hoursAndMinuteDateChange = hourstime
        }

        @SuppressLint("SimpleDateFormat")
        fun getTimeFormat(context: Context): SimpleDateFormat {
            // A missing key reads as 0. Index 0, and any value outside 0..2, gives "HH:mm"; 1
            // gives "hh:mm a"; 2 gives "hh:mm".
            val selectedTimeFormat =
                SharedPreference.getInstance(context).getInt("time_Formats", 0)
            return when (selectedTimeFormat) {
                0 -> {
                    getSimpleDateFormatHHmm()
                }
                1 -> {
                    getSimpleDateFormathhmmaa()
                }
                2 -> {
                    getSimpleDateFormathhmm()
                }
                else -> {
                    getSimpleDateFormatHHmm()
                }
            }
        }

        fun setStatusBar(activity: AppCompatActivity) {
            // Clearing FLAG_LAYOUT_NO_LIMITS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are
            // needed for statusBarColor to take effect.
            val window = activity.window
            // clear FLAG_LAYOUT_NO_LIMITS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // finally change the color
            window.statusBarColor = ContextCompat.getColor(activity, R.color.colorPrimary)
        }


        fun getTimeMinusPlus(context: Context, oldTime: String, hrplus: Int): String {

            var str_new_time: String? = null
            Log.e("getTimeMinusPlus oldTime", oldTime + "")
            // oldTime must match the format currently selected in preferences, or parsing throws
            // and the input comes back unchanged.
            val dateFormat: SimpleDateFormat = getTimeFormat(context)

            try {
                // get current date time with Calendar()
                val calendar: Calendar = Calendar.getInstance()

                // With "hh:mm" there is no marker, so "06:06" parses as hour 6 in the morning.
                val date: Date = dateFormat.parse(oldTime)
                // Only the time of day is copied onto today's calendar, so a shift can cross
                // midnight. For example, with "HH:mm", "23:30" and hrplus 2 give "01:30", and a
                // negative hrplus subtracts.
                var hours: Int = date.hours
                val min: Int = date.minutes

                Log.e("hours", hours.toString() + "")
                Log.e("min", min.toString() + "")

                // set the parsed time, then shift it by the given hours
                calendar[Calendar.HOUR_OF_DAY] = hours
                calendar[Calendar.MINUTE] = min
                // Seconds and milliseconds are zeroed so only the hour and minute carry through to
                // the output.
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                calendar.add(Calendar.HOUR_OF_DAY, hrplus)

                // set your desired format here
                val myTimeFormat: SimpleDateFormat = dateFormat

                // final new time
                str_new_time = myTimeFormat.format(calendar.time)
                Log.e("getTimeMinusPlus str_new_time", str_new_time + "")
            } catch (e: Exception) {
                Log.e("getTimeMinusPlus Exception", e.toString() + "")
            }

            // str_new_time stays null only when parsing or formatting threw.
            return str_new_time ?: oldTime
        }

        fun getDayLightsTime(context: Context): Int {
            val isDayLights =
                SharedPreference.getInstance(context).getInt("daylights_time", 0)
            return 0
        }

        fun adjustTime(
            timeInMillis: Long,
            adjustHours: Int,
            adjustMinutes: Int,
            adjustSeconds: Int
        ): Long {
            // Each add carries overflow into larger fields, and negative values subtract. For
            // example, 0 ms with 1 h, 30 min and 15 s gives 5,415,000 ms.
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = timeInMillis
            calendar.add(Calendar.HOUR_OF_DAY, adjustHours)
            calendar.add(Calendar.MINUTE, adjustMinutes)
            calendar.add(Calendar.SECOND, adjustSeconds)
            return calendar.timeInMillis
        }
    }
}
