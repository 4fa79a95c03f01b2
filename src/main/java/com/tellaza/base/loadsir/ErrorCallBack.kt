package com.tellaza.base.loadsir

import com.kingja.loadsir.callback.Callback
import com.tellaza.base.R

/**
 * The error page that LoadSir shows over a registered screen.
 */
class ErrorCallBack : Callback() {
    /**
     * LoadSir inflates this layout whenever a screen is switched to the error state.
     */
    override fun onCreateView(): Int = R.layout.layout_error
}
