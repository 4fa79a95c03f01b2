/*
 * Stand-in for LoadSir's SuccessCallback: showing it shows the screen's own content again.
 */
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
