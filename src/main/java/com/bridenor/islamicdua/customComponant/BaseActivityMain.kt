/*
 * Abstract activity base that sets a full-screen theme, then calls AppTheme.changeAppTheme, and
 * wraps the base context with the stored "Language_code" value, which defaults to "en".
 */
package com.bridenor.islamicdua.customComponant

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bridenor.islamicdua.R
import com.bridenor.islamicdua.utils.AppLog
import com.bridenor.islamicdua.utils.AppTheme
import com.bridenor.islamicdua.utils.MyContextWrapper

abstract class BaseActivityMain : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place when the window is built.
        setTheme(R.style.AppTheme_FullScreen)
        super.onCreate(savedInstanceState)
        AppTheme.changeAppTheme(this)
    }

    override fun attachBaseContext(newBase: Context) {
        val langCode =
            SharedPreference.getInstance(newBase).getString("Language_code", "en")
        AppLog.e("attachBaseContext langCode $langCode")
        super.attachBaseContext(MyContextWrapper.wrap(newBase, langCode))
    }
}
