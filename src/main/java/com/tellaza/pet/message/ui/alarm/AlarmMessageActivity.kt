/*
 * Shows the alarm message list by giving the shared base list screen message type 1, which its
 * load and read-all calls pass on.
 */
package com.tellaza.pet.message.ui.alarm

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellaza.pet.message.MessageViewModel
import com.tellaza.pet.message.ui.base.BaseMessageListActivity

@Route(path = "/message/alarm")
class AlarmMessageActivity : BaseMessageListActivity<MessageViewModel>() {

    override fun getMessageType(): Int {
        return 1
    }
}
