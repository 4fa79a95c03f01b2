package com.tellaza.base.loadsir

import com.kingja.loadsir.callback.Callback
import com.tellaza.base.R

/**
 * The empty page that LoadSir shows over a registered screen.
 */
class EmptyCallBack : Callback() {
    /**
     * LoadSir inflates this layout whenever a screen is switched to the empty state.
     */
    override fun onCreateView(): Int = R.layout.layout_empty
}
