/*
 * Holds the pet list state and the add, edit and delete operations behind the list and edit
 * screens. Loading passes one LiveData to both a local-database load and a network load. Add and
 * edit first upload a new avatar when a path is given and store its URL on the pet, then send the
 * pet. Delete dismisses the pet's home, removes the pet by pid, and reports the list position back
 * to the activity. Each result goes through BaseObserver into its own LiveData together with
 * loadState.
 */
package com.tellaza.pet.pet.ui.list

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.tuya.PermissionErrorChecker
import app.tuya.TuyaHomeManager
import app.tuya.UserCache
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.viewmodel.ListBaseViewModel
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.pet.pet.PetRepository
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.api.IResultCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class PetViewModel(application: Application) : ListBaseViewModel<PetRepository, PetInfoBean>(application) {
    private val shareLiveData: MutableLiveData<BaseResponse<*>> = MutableLiveData()
    private val petLiveData: MutableLiveData<BaseResponse<*>> = MutableLiveData()
    private val newPetLiveData: MutableLiveData<BaseResponse<*>> = MutableLiveData()
    val delPetLiveData: MutableLiveData<BaseResponse<Int>> = MutableLiveData()

    override fun loadData() {
        // The local load is started before the network load, and both are handed the same
        // dataListLiveData.
        mRepository.getPetListFromBD(dataListLiveData)
        mRepository.getPetList(dataListLiveData)
    }

    fun addPetInfo(petInfo: PetInfoBean, avatarPath: String?) {
        // A null or empty path skips the upload, and the pet falls back to its default avatar.
        if (avatarPath != null && avatarPath.isNotEmpty()) {
            mRepository.uploadPic(avatarPath)
                    .flatMap { imgUrlResponse ->
                        petInfo.avatar = imgUrlResponse.data.url
                        // Swaps the server reply for a response holding the new avatar URL, so
                        // observers receive the uploaded image address.
                        mRepository.addPet(petInfo).map(Function<BaseResponse<String>, BaseResponse<String>> { BaseResponse(petInfo.avatar, 0) })
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(newPetLiveData, loadState, mRepository))
        } else {
            petInfo.avatar = petInfo.defAvatar
            // Unlike the upload branch, this chain has no observeOn to the main thread.
            mRepository.addPet(petInfo)
                    .subscribe(BaseObserver(newPetLiveData, loadState, mRepository))
        }
    }

    fun changPetInfo(petInfo: PetInfoBean, avatarPath: String?) {
        if (avatarPath != null && avatarPath.isNotEmpty()) {
            mRepository.uploadPic(avatarPath)
                    .flatMap { imgUrlResponse ->
                        petInfo.avatar = imgUrlResponse.data.url
                        // As in addPetInfo, observers get back the uploaded avatar URL instead of
                        // the server reply.
                        mRepository.changePet(petInfo).map(Function<BaseResponse<String>, BaseResponse<String>> { BaseResponse(petInfo.avatar, 0) })
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseObserver(petLiveData, loadState, mRepository))
        } else {
            // With or without a new image the result goes to petLiveData.
            mRepository.changePet(petInfo)
                    .subscribe(BaseObserver(petLiveData, loadState, mRepository))
        }
    }

    // Dismisses the pet's home first when it has one, then deletes the pet and emits its list position.
    fun deletePet(position: Int, pet: PetInfoBean) {
        if (!UserCache.isLoggedIn()) {
            // If no login data is cached, the method returns and the pet is not deleted.
            val auth = LoginServiceImplWarp.authBean ?: return
            TuyaHomeManager.loginOrRegister(auth.username, auth.userId, auth.areaCode)
        }
        // The emitted id only tells the chain to go on, and flatMap ignores it. Exactly one value
        // or one error is emitted.
        Observable.create<Long> { emitter ->
            if (pet.homeId != null && pet.homeId.isNotEmpty()) {
                // homeId is a string and is parsed to a Long here.
                TuyaHomeSdk.newHomeInstance(pet.homeId.toLong()).dismissHome(object : IResultCallback {
                    override fun onError(s: String?, s1: String?) {
                        // A permission-denied error still counts as success, so the pet is deleted
                        // even when this user cannot dismiss the home.
                        if (PermissionErrorChecker.isPermissionDenied(s)) {
                            emitter.onNext(pet.id)
                        } else {
                            // Any other error ends the chain with message s1, and the pet is not
                            // deleted.
                            emitter.onError(Exception(s1))
                        }
                    }

                    override fun onSuccess() {
                        emitter.onNext(pet.id)
                    }
                })
            } else {
                emitter.onNext(pet.id)
            }
        }.flatMap { mRepository.deletePet(pet.pid) }
                .map(Function<BaseResponse<String>, BaseResponse<Int>> { BaseResponse(position, 0) })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BaseObserver(delPetLiveData, loadState, mRepository))
    }

    fun getNewPetLiveData(): MutableLiveData<BaseResponse<*>> {
        return newPetLiveData
    }

    fun getPetLiveData(): MutableLiveData<BaseResponse<*>> {
        return petLiveData
    }

    fun getShareLiveData(): MutableLiveData<BaseResponse<*>> {
        return shareLiveData
    }
}
