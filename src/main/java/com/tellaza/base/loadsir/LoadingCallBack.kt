package com.tellaza.base.loadsir

import com.kingja.loadsir.callback.Callback
import com.tellaza.base.R

/**
 * The loading page that LoadSir shows over a registered screen.
 */
class LoadingCallBack : Callback() {
    /**
     * LoadSir inflates this layout whenever a screen is switched to the loading state.
     */
    override fun onCreateView(): Int = R.layout.layout_loading
}
