/*
 * Gets the device location from the fused location provider and hands it to an
 * AppLocationIListener, tagged with an option number the caller chooses. Each start method stores
 * the listener and option in companion-object state shared by all callers, then asks for either a
 * cached or a fresh single fix. A null fix falls through to setLocationSettings, which checks the
 * device location settings. If the check succeeds, repeating updates begin and flow through
 * locationCallback to the same listener; a resolvable failure is passed to the listener instead.
 * Because this state is static, a later start call replaces the listener and option used by
 * updates that are already running, and removeLocationUpdates stops those updates.
 */
package com.bridenor.islamicdua.location

import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.bridenor.islamicdua.utils.AppLog
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task

class AppFusedLocation {

    companion object {
        /**
         * Recreated on every start call and reused by setLocationSettings, requestLocationUpdates
         * and removeLocationUpdates, which do nothing while it is null.
         */
        private var fusedLocationClient: FusedLocationProviderClient? = null
        /**
         * Built once, lazily, in setLocationSettings and kept afterwards, so
         * requestLocationUpdates only logs a failure until a settings check has run.
         */
        private var mLocationRequest: LocationRequest? = null
        private var locationListener: AppLocationIListener? = null
        /**
         * Option number passed to the listener by repeating updates; it starts at 1 and is
         * overwritten by each start call.
         */
        private var locationSelection = 1
        /**
         * In milliseconds: updates are requested every 10 s but accepted as often as every 5 s.
         */
        private const val locationInterval: Long = 10000
        private const val locationFastestInterval: Long = 5000
        private const val locationPriority: Int = LocationRequest.PRIORITY_HIGH_ACCURACY
        private const val TAG = "AppFusedLocation"

        /**
         * Receives the repeating updates. A result without lastLocation is logged and dropped, and
         * an exception thrown by the listener is caught and logged here.
         */
        private val locationCallback: LocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                val location: Location? = locationResult.lastLocation
                try {
                    if (location == null) {
                        AppLog.e("$TAG LocationCallback Latitude :: null")
                        return
                    } else {
                        locationListener?.onGetLocation(locationSelection, location)
                        AppLog.e("$TAG LocationCallback Latitude :: ${location.latitude}")
                        AppLog.e("$TAG LocationCallback Longitude :: ${location.longitude}")
                    }
                } catch (e: Exception) {
                    AppLog.e("$TAG onLocationResult: $e")
                }
            }
        }

        /**
         * Asks for the cached last-known fix. A null context returns without any callback. If the
         * provider has no cached fix, the settings check runs; otherwise the listener gets the fix
         * at once. A missing-permission SecurityException is only logged.
         */
        fun startLastLocationDetection(
            locationOption: Int,
            context: Context?,
            activity: AppCompatActivity?,
            getLocationListener: AppLocationIListener
        ) {
            if (context != null) {
                locationListener = getLocationListener
                locationSelection = locationOption

                try {
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                    // The success listener runs later and asynchronously; a failed task is not
                    // observed, so no listener method is called in that case.
                    fusedLocationClient?.lastLocation?.addOnSuccessListener { location: Location? ->
                        if (location == null) {
                            AppLog.e("$TAG startLastLocationDetection location :: null")
                            setLocationSettings(context, activity)
                        } else {
                            AppLog.e("$TAG startLastLocationDetection Latitude ${location.latitude}")
                            AppLog.e("$TAG startLastLocationDetection Longitude ${location.longitude}")
                            locationListener?.onGetLocation(locationOption, location)
                        }
                    }
                } catch (e: SecurityException) {
                    AppLog.e("$TAG startLastLocationDetection $e")
                } catch (e: Exception) {
                    AppLog.e("$TAG startLastLocationDetection $e")
                }
            }
        }

        /**
         * Like startLastLocationDetection, but requests one fresh fix at high-accuracy priority
         * instead of the cached one.
         */
        fun startCurrentLocationDetection(
            locationOption: Int,
            context: Context?,
            activity: AppCompatActivity?,
            getLocationListener: AppLocationIListener
        ) {
            if (context != null) {
                locationListener = getLocationListener
                locationSelection = locationOption

                try {
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
                   fusedLocationClient?.getCurrentLocation(
                            locationPriority,
                            // Token that never reports a cancellation
                            object : CancellationToken() {
                                // Registers nothing: the listener passed in is never called, and a
                                // new unrelated token is returned.
                                override fun onCanceledRequested(onTokenCanceledListener: OnTokenCanceledListener): CancellationToken {
                                    return CancellationTokenSource().token
                                }

                                override fun isCancellationRequested(): Boolean {
                                    return false
                                }
                            }
                        )?.addOnSuccessListener { location: Location? ->
                            if (location == null) {
                                AppLog.e("$TAG startCurrentLocationDetection location :: null")
                                setLocationSettings(context, activity)
                            } else {
                                AppLog.e("$TAG startCurrentLocationDetection Latitude ${location.latitude}")
                                AppLog.e("$TAG startCurrentLocationDetection  Longitude ${location.longitude}")
                                locationListener?.onGetLocation(locationSelection, location)
                            }
                        }

                } catch (e: SecurityException) {
                    AppLog.e("$TAG startCurrentLocationDetection $e")
                } catch (e: Exception) {
                    AppLog.e("$TAG startCurrentLocationDetection $e")
                }
            }
        }

        /**
         * Does nothing without an activity that is still running, because the settings client is
         * obtained from that activity.
         */
        private fun setLocationSettings(
            context: Context,
            activity: AppCompatActivity?
        ) {

            if (activity == null || activity.isFinishing) {
                return
            }

            // Clears any update stream already tied to the shared callback before a new one may be
            // started below.
            fusedLocationClient?.removeLocationUpdates(locationCallback)

            // Only the first call builds the request; later calls reuse it unchanged.
            if (mLocationRequest == null) {
                mLocationRequest = LocationRequest.create()
                mLocationRequest?.interval = locationInterval
                mLocationRequest?.fastestInterval = locationFastestInterval
                mLocationRequest?.priority = locationPriority
            }

            val builder =
                LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest!!)

            val client: SettingsClient = LocationServices.getSettingsClient(activity)
            val task: Task<LocationSettingsResponse> =
                client.checkLocationSettings(builder.build())

            // Task listeners registered without an executor run on the main thread, so the
            // Looper.myLooper() call inside requestLocationUpdates finds a looper there.
            task.addOnCompleteListener { task1 ->
                if (task1.isSuccessful && task1.isComplete) {
                    requestLocationUpdates()
                }
            }

            // Only a ResolvableApiException reaches the listener, so the caller can prompt the
            // user; other failures produce no callback and no log.
            task.addOnFailureListener { e ->
                try {
                    if (e is ResolvableApiException) {
                        locationListener?.onGetLocationDismissed(e)
                    }
                } catch (e1: Exception) {
                    AppLog.e("$TAG setLocationSettings: $e1")
                }
            }
        }

        /**
         * Needs a client from a start call and a request from a settings check. Updates are
         * delivered on the calling thread's looper, and the !! throws if that thread has none.
         */
        fun requestLocationUpdates() {
            if (fusedLocationClient != null && mLocationRequest != null) {
                try {
                    fusedLocationClient?.requestLocationUpdates(
                        mLocationRequest!!, locationCallback, Looper.myLooper()!!
                    )
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            } else
                AppLog.e("$TAG requestLocationUpdates failed: mLocationRequest is null")
        }

        /**
         * Stops updates delivered through locationCallback; before any start call the client is
         * null and this does nothing.
         */
        fun removeLocationUpdates() {
            fusedLocationClient?.removeLocationUpdates(locationCallback)
        }
    }
}
