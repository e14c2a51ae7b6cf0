/*
 * Wraps android.util.Log so that output depends on AppEnvironment flags. e, l, i and v print under
 * one shared tag when debug is on or production is off, and they also println in test-debug.
 * largeLog splits long text recursively, and logMap prints a map between separator lines through
 * e. With the flags as they are set, none of these routes print anything.
 */
package com.bridenor.islamicdua.utils

import android.util.Log
import kotlin.jvm.JvmStatic

object AppLog {
    const val TAG = "IslamicDua:"

    @JvmStatic
    fun e(message: String?) {
        if (AppEnvironment.isDebug || !AppEnvironment.isProduction)
            Log.e(TAG, message ?: "")
        if (AppEnvironment.isTestDebug) println(message)
    }

    @JvmStatic
    fun l(message: String?) {
        if (AppEnvironment.isDebug || !AppEnvironment.isProduction)
            // l logs at error level, exactly like e.
            Log.e(TAG, message ?: "")
        if (AppEnvironment.isTestDebug) println(message)
    }

    @JvmStatic
    fun i(message: String?) {
        if (AppEnvironment.isDebug || !AppEnvironment.isProduction)
            Log.i(TAG, message ?: "")
        if (AppEnvironment.isTestDebug) println(message)
    }

    @JvmStatic
    fun v(message: String?) {
        if (AppEnvironment.isDebug || !AppEnvironment.isProduction)
            Log.v(TAG, message ?: "")
        if (AppEnvironment.isTestDebug) println(message)
    }

    @JvmStatic
    fun largeLog(tag: String, content: String) {
        if (AppTextUtils.isTextNullOrEmpty(content).not()) {
            // This requires debug AND non-production, which is stricter than the OR that e uses.
            if (AppEnvironment.isDebug && !AppEnvironment.isProduction) {
                val length = content.length
                // Past 500,000 characters, only a warning with the length is logged and the
                // content itself is dropped.
                if (length > 500000) {//no android studio log print for very large string
                    Log.w("===Warning===", "====Ignoring Very Large String=== $length")
                    return
                }
                // Text goes out in 4000-character chunks, so 9000 characters produce chunks of
                // 4000, 4000 and 1000 over three calls. The cap above limits recursion to about
                // 125 levels.
                if (length > 4000) {
                    val chunk = content.substring(0, 4000)
                    Log.e(tag, chunk)
                    val remainingContent = content.substring(4000)
                    largeLog(tag, remainingContent) // Recursively call largeLog for the remaining part
                } else {
                    Log.e(tag, content)
                }
            }
            if (AppEnvironment.isTestDebug) println(content)
        }
    }

    @JvmStatic
    fun logMap(map: Map<String, String>) {
        // Returns early on an empty map, or when debug, non-production and test-debug routes are
        // all off.
        if (map.isEmpty() ||
            (!AppEnvironment.isDebug && AppEnvironment.isProduction && !AppEnvironment.isTestDebug)
        )
            return
        e("---- ---- ---- ----")
        for ((key, value) in map) {
            e("$key:$value")
        }
        e("---- ---- ---- ----")
    }

}
