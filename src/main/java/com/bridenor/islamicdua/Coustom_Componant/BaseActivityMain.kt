/*
 * Base for activities that wraps the incoming context with the saved language code before
 * attachment, then calls the app theme helper once created; Android calls attachBaseContext before
 * onCreate.
 */
package com.bridenor.islamicdua.Coustom_Componant

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppTheme
import com.bridenor.islamicdua.utils.MyContextWrapper

abstract class BaseActivityMain : AppCompatActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.changeAppTheme(this)


    }

    override fun attachBaseContext(newBase: Context) {
        // Falls back to "en" when no "Language_code" value has been stored.
        val langCode = SharedPreference.getInstance(newBase).getString("Language_code","en")
        AppLog.e("attachBaseContext langCode $langCode")
        super.attachBaseContext(MyContextWrapper.wrap(newBase,langCode))


    }

}
