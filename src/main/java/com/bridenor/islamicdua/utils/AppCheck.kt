/*
 * Initializes Firebase and installs the Play Integrity App Check provider on a background IO
 * coroutine, so the caller returns before the setup runs. Failures thrown inside the coroutine go
 * to its CoroutineExceptionHandler. The surrounding try/catch only sees errors raised while
 * launching.
 */
package com.bridenor.islamicdua.utils

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppCheck {

    companion object {
        const val TAG = "AppCheck"

        fun setAppCheck(context: Context?) {
            // A null context returns without launching anything.
            context ?: return
            try {
                CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
                    AppLog.e("$TAG PlayIntegrityAppCheckProviderFactory initializeApp $e")
                }).launch {
                    // The default FirebaseApp must exist before FirebaseAppCheck.getInstance can
                    // return, so this step comes first.
                    FirebaseApp.initializeApp(context)
                    val firebaseAppCheck = FirebaseAppCheck.getInstance()
                    firebaseAppCheck.installAppCheckProviderFactory(
                        PlayIntegrityAppCheckProviderFactory.getInstance()
                    )
                }
            } catch (e: Exception) {
                AppLog.e("$TAG PlayIntegrityAppCheckProviderFactory initializeApp $e")
            }
        }
    }

}
