package com.bridenor.islamicdua.utils

import kotlin.jvm.JvmStatic

/**
 * Fixed values. With production on and debug off, AppLog's logcat output is off.
 */
object AppEnvironment {

    @JvmStatic
    val isDebug: Boolean get() = false

    val isTestDebug: Boolean get() = false

    @JvmStatic
    val isProduction: Boolean get() = true
}
