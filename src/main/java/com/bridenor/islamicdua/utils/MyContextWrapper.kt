package com.bridenor.islamicdua.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.util.Locale

class MyContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        /**
         * A context whose resources use the given language; the layout direction follows it
         * (right to left for "ar" and "ur").
         */
        fun wrap(context: Context, languageCode: String): ContextWrapper {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(Locale(languageCode))
            return MyContextWrapper(context.createConfigurationContext(configuration))
        }
    }
}
