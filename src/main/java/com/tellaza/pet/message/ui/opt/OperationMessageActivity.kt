/*
 * Message list at route /message/opt; it only sets message type 2 for the shared base activity.
 */
package com.tellaza.pet.message.ui.opt

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.pet.message.MessageViewModel
import com.tellaza.pet.message.ui.base.BaseMessageListActivity

@Route(path = "/message/opt")
class OperationMessageActivity : BaseMessageListActivity<MessageViewModel>() {
    override fun getMessageType(): Int {
        return 2
    }
}
