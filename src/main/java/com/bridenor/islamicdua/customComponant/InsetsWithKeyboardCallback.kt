/*
 * The same object serves as a view's insets listener and its insets animation callback:
 * onApplyWindowInsets stores the view and insets it last saw, onPrepare raises deferredInsets when
 * a keyboard animation starts, and onEnd lowers it and re-dispatches the stored insets so the
 * padding is recomputed with the keyboard included. onEnd can only re-dispatch after
 * onApplyWindowInsets has run at least once.
 */
package com.bridenor.islamicdua.customComponant

import android.view.View
import android.view.Window
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Draws the window edge to edge and pads the view for the system bars and the keyboard. While
 * the keyboard animates, the keyboard padding waits, and the final insets are applied at the end.
 */
class InsetsWithKeyboardCallback(window: Window) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE),
    OnApplyWindowInsetsListener {

    private var deferredInsets = false
    private var view: View? = null
    private var lastWindowInsets: WindowInsetsCompat? = null

    init {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        view = v
        lastWindowInsets = insets
        val types = if (deferredInsets) {
            WindowInsetsCompat.Type.systemBars()
        } else {
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()
        }
        val padding = insets.getInsets(types)
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        // Returning CONSUMED stops the insets reaching child views, so only this view is padded.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        if ((animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
            deferredInsets = true
        }
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat = insets

    override fun onEnd(animation: WindowInsetsAnimationCompat) {
        // Checking the mask here as well means a system-bar animation ending mid-keyboard does not
        // clear the flag early.
        if (deferredInsets && (animation.typeMask and WindowInsetsCompat.Type.ime()) != 0) {
            deferredInsets = false
            val v = view
            val insets = lastWindowInsets
            if (v != null && insets != null) {
                ViewCompat.dispatchApplyWindowInsets(v, insets)
            }
        }
    }
}
