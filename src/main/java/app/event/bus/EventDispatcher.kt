package app.event.bus

import app.event.LiveEventBus

/**
 * Posts into the app's one event store, app.event.LiveEventBus.
 */
object EventDispatcher {
    fun post(tag: String, value: Any?) {
        LiveEventBus.post(tag, value)
    }
}
