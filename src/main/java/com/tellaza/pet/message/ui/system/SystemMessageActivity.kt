/*
 * Message list at route /message/system; it only sets message type 0 for the shared base activity.
 */
package com.tellaza.pet.message.ui.system

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.pet.message.MessageViewModel
import com.tellaza.pet.message.ui.base.BaseMessageListActivity

@Route(path = "/message/system")
class SystemMessageActivity : BaseMessageListActivity<MessageViewModel>() {
    override fun getMessageType(): Int {
        return 0
    }
}
