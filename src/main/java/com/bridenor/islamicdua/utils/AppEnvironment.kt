/*
 * Fixed build flags that AppLog reads: debug and test-debug are off, production is on.
 */
package com.bridenor.islamicdua.utils

import kotlin.jvm.JvmStatic

object AppEnvironment {

    @JvmStatic
    @get:JvmName("isDebugValue")
    val isDebug: Boolean get() = false

    @JvmStatic
    fun isDebug(): Boolean = isDebug

    val isTestDebug: Boolean get() = false

    @JvmStatic
    val isProduction: Boolean get() = true
}
