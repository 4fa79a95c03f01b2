/*
 * Global tag-keyed relay: observe hands the shared map to DefaultEvent, and post pushes values
 * into entries already there.
 */
package app.event

import androidx.lifecycle.MutableLiveData
import com.bugrui.buslib.event.DefaultEvent
import com.bugrui.buslib.event.Event

object LiveEventBus {
    private val liveDataMap = HashMap<String, MutableLiveData<Any>>()

    // 发送消息（等同于LiveData的postValue）
    fun post(tag: String, value: Any? = null) {
        // Unknown tags are dropped silently, because post never creates an entry itself.
        liveDataMap.takeIf { it.containsKey(tag) }?.apply {
            this[tag]?.postValue(value)
        }
    }

    // 订阅/监听消息
    fun observe(tag: String): Event {
        return DefaultEvent(liveDataMap, tag)
    }
}
