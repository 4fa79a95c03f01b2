package com.tellaza.pet.main

import io.reactivex.functions.Consumer

// The permission request result is ignored.
internal object PermissionResultConsumer : Consumer<Boolean> {
    /**
     * Both granted and denied results reach this and are dropped.
     */
    override fun accept(granted: Boolean) {

    }
}
