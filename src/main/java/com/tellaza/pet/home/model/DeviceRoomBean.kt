/*
 * Serializable page entry pairing a pet id with a tab title; equality against another
 * DeviceRoomBean compares only petId.
 */
package com.tellaza.pet.home.model

import java.io.Serializable

class DeviceRoomBean(
    var petId: String,
    var name: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return if (other is DeviceRoomBean) {
            other.petId == petId
        } else
            super.equals(other)
    }
}
