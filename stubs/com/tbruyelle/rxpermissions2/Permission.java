/*
 * Replacement for RxPermissions' Permission (com.github.tbruyelle:rxpermissions 0.10.x, not served
 * here): one permission's answer as emitted by RxPermissions.requestEach.
 */
package com.tbruyelle.rxpermissions2;

/**
 * Equality is identity in this stub, unlike RxPermissions' Permission, which compares its fields
 * in equals and hashCode.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
