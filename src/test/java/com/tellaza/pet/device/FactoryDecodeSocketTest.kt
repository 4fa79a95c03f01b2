package com.tellaza.pet.device

import com.tellaza.pet.AppHost
import com.tellaza.pet.device.utils.FactoryDecodeSocket
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The factory exchange of AP pairing: what the device answers decides the uid, or failure. */
@RunWith(RobolectricTestRunner::class)
class FactoryDecodeSocketTest {
    @After
    fun tearDown() = AppHost.reset()

    /** A device on the gateway's port 9999 that reads the request and answers with reply, then closes. */
    private fun exchange(reply: String): Pair<Boolean, String?> {
        // reuseAddress lets the fixed port 9999 be bound again straight after an earlier test
        // closed it.
        val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 9999)) }
        val device = thread {
            // Once the server is closed in finally, accept throws, and runCatching ends the loop
            // so join returns.
            runCatching { while (true) server.accept().use { it.getInputStream().read(ByteArray(256)); it.getOutputStream().write(reply.toByteArray()) } }
        }
        try {
            val ok = FactoryDecodeSocket.connectService("127.0.0.1", "@@|Z2|HomeNet|home-pass|\r\n")
            return ok to FactoryDecodeSocket.getData()
        } finally {
            server.close()
            device.join()
        }
    }

    @Test
    fun anyReplyButZ2Fails() {
        // A reply tagged ZG rather than Z2 must fail, even though it carries a uid.
        assertFalse(exchange("@@|ZG|uid|F00D42|").first)
    }
}
