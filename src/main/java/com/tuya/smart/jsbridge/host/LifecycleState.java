/*
 * Integer lifecycle states kept in WebContext.state: IDLE is the initial value, and attachActivity
 * sets ACTIVE.
 */
package com.tuya.smart.jsbridge.host;

public final class LifecycleState {

    /**
     * 未激活状态
     */
    public static final int IDLE = 1;
    /**
     * 激活
     */
    public static final int ACTIVE = 2;
    /**
     * 暂停
     */
    public static final int PAUSED = 3;
    /**
     * 所有的状态
     */
    private static final int[] ALL_STATES = new int[]{IDLE, ACTIVE, PAUSED};

    protected LifecycleState() {
    }
}
