package com.bridenor.islamicdua.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Asks for the runtime permissions of a Permission group and reports the outcome with the
 * caller's option number. The request launcher is registered when the manager is made, so
 * from() must be called while the activity is being created.
 */
class PermissionManager private constructor(private val activity: AppCompatActivity) {

    interface OnPermissionListener {
        fun onPermissionGranted(permissionOption: Int)
        fun onPermissionReject(permissionOption: Int)
        fun onPermissionError()
    }

    private var pendingOption = 0
    private var pendingListener: OnPermissionListener? = null

    private val launcher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val listener = pendingListener ?: return@registerForActivityResult
            pendingListener = null
            if (result.values.any { it }) {
                listener.onPermissionGranted(pendingOption)
            } else {
                listener.onPermissionReject(pendingOption)
            }
        }

    companion object {
        fun from(activity: AppCompatActivity): PermissionManager = PermissionManager(activity)
    }

    /**
     * Granted when either the coarse or the fine location permission is held or given.
     */
    fun checkPermissionLocation(
        option: Int,
        manager: PermissionManager,
        context: Context?,
        listener: OnPermissionListener
    ) {
        manager.request(Permission.Location, option, context, listener)
    }

    /**
     * Below Android 13 no notification permission exists, so it counts as granted.
     */
    fun checkPermissionNotification(
        option: Int,
        manager: PermissionManager,
        context: Context?,
        listener: OnPermissionListener
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            listener.onPermissionGranted(option)
            return
        }
        manager.request(Permission.Notification, option, context, listener)
    }

    private fun request(
        permission: Permission,
        option: Int,
        context: Context?,
        listener: OnPermissionListener
    ) {
        try {
            val ctx = context ?: activity
            val granted = permission.permissions.any {
                ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
            }
            if (granted) {
                listener.onPermissionGranted(option)
                return
            }
            pendingOption = option
            pendingListener = listener
            launcher.launch(permission.permissions)
        } catch (e: Exception) {
            pendingListener = null
            listener.onPermissionError()
        }
    }
}
