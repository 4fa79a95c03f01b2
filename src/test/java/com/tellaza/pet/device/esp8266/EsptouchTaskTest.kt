package com.tellaza.pet.device.esp8266

import org.junit.Assert.assertEquals
import org.junit.Test

/** The SmartConfig encoding: the datagram lengths of one round. */
class EsptouchTaskTest {
    @Test
    fun aRoundIsTheGuideThenAnIndexAndAValueForEachByteOfTheFrame() {
        val frame = EsptouchTask.frame("ab".toByteArray(), EsptouchTask.parseBssid("01:02:03:04:05:ff"), "é".toByteArray())
        // ssid 2 bytes, password 2 bytes (UTF-8), the BSSID, "ab", 0xc3 0xa9, then the sum mod 256
        val bytes = listOf(2, 2, 1, 2, 3, 4, 5, 255, 97, 98, 0xc3, 0xa9)
        assertEquals(bytes + (bytes.sum() and 0xff), frame.map { it.toInt() and 0xff })
        val lengths = EsptouchTask.roundLengths(frame).toList()
        assertEquals(listOf(515, 514, 513, 512), lengths.take(4))
        assertEquals(frame.indices.flatMap { listOf(600 + it, 40 + (frame[it].toInt() and 0xff)) }, lengths.drop(4))
    }
}
