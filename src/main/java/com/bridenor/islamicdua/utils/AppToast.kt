/*
 * Shows toast messages from any thread by posting their creation and display onto the main looper.
 * The four functions differ only in duration (long or short) and placement (bottom or centre).
 * Each one returns silently when the context is null or the message fails the
 * AppTextUtils.isTextNullOrEmpty check. It builds the toast with the application context of the
 * passed context.
 */
package com.bridenor.islamicdua.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.Toast

import kotlin.jvm.JvmStatic

object AppToast {

    fun lBottom(c: Context?, toastMsg: String?) {
        if (c != null && !AppTextUtils.isTextNullOrEmpty(toastMsg)) {
            // Posting means the toast appears later even when called on the main thread, and a
            // background caller needs no Looper of its own.
            Handler(Looper.getMainLooper()).post {
                val toast = Toast.makeText(
                    c.applicationContext, toastMsg,
                    Toast.LENGTH_LONG
                )
                // The zero offsets keep the toast exactly at the chosen gravity position.
                toast.setGravity(Gravity.BOTTOM, 0, 0)
                toast.show()
            }
        }
    }

    @JvmStatic
    fun sBottom(c: Context?, toastMsg: String?) {
        if (c != null && !AppTextUtils.isTextNullOrEmpty(toastMsg)) {
            Handler(Looper.getMainLooper()).post {
                val toast = Toast.makeText(
                    c.applicationContext, toastMsg,
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.BOTTOM, 0, 0)
                toast.show()
            }
        }
    }

    @JvmStatic
    fun lCenter(c: Context?, toastMsg: String?) {
        if (c != null && !AppTextUtils.isTextNullOrEmpty(toastMsg)) {
            Handler(Looper.getMainLooper()).post {
                val toast = Toast.makeText(
                    c.applicationContext, toastMsg,
                    Toast.LENGTH_LONG
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }

    @JvmStatic
    fun sCenter(c: Context?, toastMsg: String?) {
        if (c != null && !AppTextUtils.isTextNullOrEmpty(toastMsg)) {
            Handler(Looper.getMainLooper()).post {
                val toast = Toast.makeText(
                    c.applicationContext, toastMsg,
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
    }
}
