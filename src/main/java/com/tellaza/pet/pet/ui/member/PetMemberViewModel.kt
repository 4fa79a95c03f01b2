/*
 * Loads a pet's members into the inherited list LiveData and removes a member's share in two
 * steps. Removal first looks up the member's id in the pet's home member list and asks the SDK to
 * remove that member. It then calls the repository to cancel the share, which reports the row
 * position through cancelShareLiveData.
 */
package com.tellaza.pet.pet.ui.member

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tellaza.base.utils.AppLogger
import com.tellaza.common.db.entity.DeviceMemberBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.pet.pet.PetRepository
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PetMemberViewModel(application: Application) : ListBaseViewModel<PetRepository,DeviceMemberBean>(application) {

    /**
     * Carries the removed row's position back to the activity, which uses it as the index to
     * delete.
     */
    val cancelShareLiveData=MutableLiveData<BaseResponse<Int>>()

    /// @param uid 需要被删除的成员的用户名
    fun cancelSharePet(position: Int, petInfoBean: PetInfoBean, uid:String?) {
        val homeId = petInfoBean.homeId
        mRepository.getTuyaHomeMemberList(homeId.toLong()).map {
            // Stays 0 when no member's nickname or account matches uid.
            var id:Long = 0
            for (member in it) {
                if(uid.equals(member.nickName) || uid.equals(member.account)){
                    id = member.memberId
                    break
                }
            }
            return@map id
        }
                .observeOn(Schedulers.newThread())
                .subscribe(object :Observer<Long>{
                    override fun onSubscribe(d: Disposable) {
                        mRepository.addSubscribe(d)
                    }

                    override fun onNext(memberId: Long) {
                        TuyaHomeSdk.getMemberInstance().removeMember(memberId,object :IResultCallback{
                            override fun onSuccess() {
                                AppLogger.i("涂鸦移除家庭组:$memberId")
                            }

                            override fun onError(code: String?, error: String?) {
                                AppLogger.i("涂鸦移除家庭组失败:$error")
                            }

                        })
                        // This call does not wait for the SDK callback, so it runs whether or not
                        // the SDK removal succeeds.
                        mRepository.cancelSharePet(position,petInfoBean.pid,uid,cancelShareLiveData)
                    }

                    override fun onError(e: Throwable) {
                        // A failed member lookup still cancels the share, skipping only the SDK
                        // removal.
                        mRepository.cancelSharePet(position,petInfoBean.pid,uid,cancelShareLiveData)
                    }

                    override fun onComplete() {
                    }

                })
    }

    fun getPetMemberList(petInfoBean: PetInfoBean) {
        mRepository.getPetMemberList(petInfoBean.pid,dataListLiveData)
    }

    override fun loadData() {
    }
}
