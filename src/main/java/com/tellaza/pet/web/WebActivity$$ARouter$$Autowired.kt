/*
 * When there are no extras, or url is absent or null, the field keeps its current value.
 */
package com.tellaza.pet.web

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Copies the "url" extra into WebActivity.url.
 */
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as WebActivity
        substitute.url = substitute.intent.extras?.getString("url", substitute.url) ?: substitute.url
    }
}
