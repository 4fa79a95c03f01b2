/*
 * Wraps MessageBean for a sectioned adapter, either as a header row carrying a title or as a
 * message row.
 */
package com.tellaza.pet.message.model

import com.chad.library.adapter.base.entity.SectionEntity

class MessageSection : SectionEntity<MessageBean> {
  constructor(isHeader: Boolean, header: String) : super(isHeader, header)
  constructor(messageBean: MessageBean) : super(messageBean)
}
