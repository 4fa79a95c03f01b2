/*
 * ARouter provider contract for the user session: login and logout actions, a nullable token and
 * AuthBean, two login-state checks, and MutableLiveData that carries AuthBean changes.
 */
package com.tellaza.common.router.service.login

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.facade.template.IProvider
import com.tellaza.common.db.entity.AuthBean

interface ILoginService : IProvider {

    /**
     * 登陆
     */
    fun login()

    /**
     * 登出
     */
    fun logout()

    /**
     * 获取当前登录用户token
     */
    fun getToken(): String?

    /**
     * 用户是否登录
     */
    fun isLogin(): Boolean

    /**
     * 涂鸦是否登录
     */
    fun isTuYaLogin(): Boolean

    /**
     * 获取用户信息
     */
    fun getAuthBean(): AuthBean?

    fun getLiveData(): MutableLiveData<AuthBean>
}
