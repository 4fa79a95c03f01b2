/*
 * Supplies the sweeper SDK object together with a release method.
 */
package com.tuya.smart.common;

import com.tuya.smart.android.sweeper.ITuyaSweeper;

public interface SweeperProvider {
    ITuyaSweeper getSweeper();
    void release();
}
