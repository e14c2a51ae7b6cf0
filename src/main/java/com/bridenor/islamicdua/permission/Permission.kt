/*
 * Groups Android manifest permission strings into fixed request sets, one object per feature, and
 * maps any single string back to its set via from(), throwing for strings outside these sets.
 */
package com.bridenor.islamicdua.permission

import android.Manifest

/**
 * Sealed class representing different types of permissions used in the application.
 */
sealed class Permission(val permissions: Array<String>) {
    object Location : Permission( arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
    object Notification : Permission(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    object Storage : Permission(
        arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    )
    object CameraStorage : Permission(
        arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    )
    companion object {

        /**
         * Storage strings resolve to Storage, not CameraStorage, although CameraStorage holds them
         * too; only CAMERA yields CameraStorage, so a denied READ_EXTERNAL_STORAGE from a camera
         * request maps to Storage.
         */
        fun from(permission: String): Permission {
            return when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> Location
                // Coarse and fine both map to Location, so either result from a Location request
                // finds the same object.
                Manifest.permission.ACCESS_COARSE_LOCATION -> Location
                Manifest.permission.POST_NOTIFICATIONS -> Notification
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> Storage
                Manifest.permission.READ_EXTERNAL_STORAGE -> Storage
                Manifest.permission.CAMERA -> CameraStorage
                else -> throw IllegalArgumentException("Unknown permission: $permission")
            }
        }

        /**
         * Distinct integer codes 1 to 4, separate from the permission objects.
         */
        const val PERMISSION_OPTION_LOCATION_NORMAL = 1
        const val PERMISSION_OPTION_NOTIFICATION = 2
        const val PERMISSION_OPTION_STORAGE = 3
        const val PERMISSION_OPTION_STORAGE_CAMERA = 4

    }

}
