/*
 * Wraps the Tuya home SDK around a small user cache. init must run first: it starts the SDK and
 * routes its need-login signal into UserCache.logout. Login saves the returned user in UserCache,
 * or clears it on error. logout2 clears the cache before asking the SDK to log out. The home and
 * member queries only log their results, and a successful home detail query chains into the member
 * query for the same id. getP2pType reads a capability value from the SDK's cached device data.
 */
package app.tuya

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.tellaza.base.utils.AppLogger
import com.tuya.smart.android.user.api.ILoginCallback
import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import com.tuya.smart.sdk.api.INeedLoginListener
import com.tuya.smart.wrapper.api.TuyaWrapper

object TuyaHomeManager {


    /**
     * 读取设备 skills 中的 p2pType，取不到时返回 -1
     */
    fun getP2pType(devId: String): Int{
        // A missing device, a missing or empty skills map, or a missing p2pType entry all give -1.
        var deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        var map =  deviceBean?.skills
        var p2pType = map?.get("p2pType")
        if( deviceBean == null || map == null || map.isEmpty() || p2pType == null){
            return -1
        }
        // The stored value must be an Int or the cast throws; for example, skills {"p2pType": 4}
        // returns 4.
        return p2pType as Int
    }





    /**
     * 初始化涂鸦SDK
     */
    fun init(application: Application) {
        TuyaWrapper.init(application)
        TuyaHomeSdk.init(application)
        // Whenever the SDK reports that login is needed, the cached user is wiped and any login
        // observers receive false.
        TuyaHomeSdk.setOnNeedLoginListener(object : INeedLoginListener {
            override fun onNeedLogin(context: Context?) {
                AppLogger.i("涂鸦登录setOnNeedLoginListener")
                UserCache.logout()
            }
        })
    }

    /**
     * 注册或登陆用户
     */
    fun loginOrRegister(username: String, userId: String, areaCode: String) {
        // An empty area code falls back to "86": "" sends "86", while "1" is passed through
        // unchanged.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(
            if (areaCode.isEmpty()) "86" else areaCode,
            username,
            userId,
            object : ILoginCallback {
                override fun onSuccess(user: User) {
                    // Saving the user also posts true to login observers, if there are any.
                    UserCache.saveUser(user)
                    AppLogger.i("涂鸦登录成功" + user.username)
                }

                override fun onError(code: String, error: String) {
                    AppLogger.e("涂鸦登录失败：code:$code ->msg :$error")
                    ToastUtils.showShort(" IOT平台帐号或密码出错，请联系售后！")
                    // Only the stored user is cleared here, and no observer is notified, unlike in
                    // logout.
                    UserCache.clearUser()
                }
            })
    }


    fun logout2() {
        // Local state is cleared and observers notified before the SDK call, so the app is logged
        // out locally even if the remote logout fails.
        UserCache.logout()
        TuyaHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() {
                AppLogger.i("涂鸦退出登录")
            }

            override fun onError(code: String, error: String) {
                AppLogger.e("涂鸦退出登录失败：code:$code ->msg :$error")
            }
        })
    }

    /**
     * 获取家庭列表
     */
    fun queryHomeList2() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(object : ITuyaGetHomeListCallback {
            override fun onSuccess(it: List<HomeBean>) {
                AppLogger.i("涂鸦获取家庭:$it")
            }

            override fun onError(code: String, error: String) {
                AppLogger.e("涂鸦获取家庭失败：code:$code ->msg :$error")
            }
        })
    }


    /**
     * 查询家庭组详情
     */
    fun queryHomeDetail(id: Long) {
        TuyaHomeSdk.getHomeManagerInstance()
        TuyaHomeSdk.newHomeInstance(id)
            .getHomeDetail(object : ITuyaHomeResultCallback {
                override fun onSuccess(bean: HomeBean?) {
                    AppLogger.i("获取家庭组详情" + bean.toString())
                    // Only a successful detail query goes on to the member list for the same home
                    // id; on error the chain stops.
                    queryMemberList2(id)
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    AppLogger.i("获取家庭组详情onError:" + errorMsg)
                }
            })
    }

    /**
     * 查询成员列表
     */
    fun queryMemberList2(id: Long) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(id, object : ITuyaGetMemberListCallback {
            override fun onSuccess(list: List<MemberBean>?) {
                // The list may be null, in which case both it and its size are logged as null.
                AppLogger.i("获取家庭组详情" + list.toString() + ":（" + list?.size + "）")
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                AppLogger.i("获取家庭组详情onError:" + errorMsg)
            }
        })
    }

}
