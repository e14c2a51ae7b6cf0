/*
 * Callback contract for location results: a fix with its option number, a resolvable settings
 * failure, or an error.
 */
package com.bridenor.islamicdua.location

import android.location.Location
import com.google.android.gms.common.api.ResolvableApiException

interface AppLocationIListener {
    fun onGetLocationError(error: String)
    fun onGetLocationDismissed(error: ResolvableApiException)
    fun onGetLocation(locationOption : Int,location: Location)
}
