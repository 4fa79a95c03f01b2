/*
 * Static shortcuts that return the MeshSdk singleton as a MeshManager and release it.
 */
package com.tuya.smart.common;

public class MeshHelper {
    public static MeshManager getManager() {
        return MeshSdk.getInstance();
    }

    public static void release() {
        MeshSdk.getInstance().release();
    }
}
