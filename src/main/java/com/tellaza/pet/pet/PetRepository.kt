package com.tellaza.pet.pet

import androidx.lifecycle.MutableLiveData
import com.tellaza.common.api.SystemService
import com.tellaza.common.db.entity.DeviceMemberBean
import com.tellaza.common.db.entity.PetBreedBean
import com.tellaza.common.db.entity.PetFoodBrandBean
import com.tellaza.common.db.entity.PetInfoBean
import com.tellaza.common.db.entity.UploadPicBean
import com.tellaza.common.db.openhelper.AppDbHelper
import com.tellaza.common.mvvm.observer.BaseListObserver
import com.tellaza.common.mvvm.observer.BaseObserver
import com.tellaza.common.mvvm.repository.BaseRepository
import com.tellaza.common.network.BaseResponse
import com.tellaza.common.network.http.RetrofitFactory
import com.tellaza.common.router.service.login.LoginServiceImplWarp
import com.tellaza.common.state.State
import com.tellaza.common.utils.FileUtils
import com.tellaza.pet.data.greendao.gen.PetBreedBeanDao
import com.tellaza.pet.data.greendao.gen.PetInfoBeanDao
import com.tellaza.pet.pet.api.PetService
import com.tencent.mmkv.MMKV
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.bean.HomeBean
import com.tuya.smart.home.sdk.bean.MemberBean
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Pets of the signed-in account: the server's pet endpoints, the local copy of the pet list and the
 * breed list, and each pet's own home in the vendor cloud.
 */
open class PetRepository(private val loadState: MutableLiveData<State>) : BaseRepository() {

    private fun service(): PetService = RetrofitFactory.instance.create(PetService::class.java)

    /** Runs block on the app's database and closes it again. */
    private fun <R> withDb(block: (AppDbHelper) -> R): R {
        // A new helper for each call; finally closes it even when block throws.
        val helper = AppDbHelper()
        try {
            return block(helper)
        } finally {
            helper.close()
        }
    }

    fun getFoodBreedList(type: Int, liveData: MutableLiveData<List<PetFoodBrandBean>>) {
        service().getFoodBreedList(type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData, loadState, this))
    }

    /** The signed-in account; the copy in the database is shown only to the account it was kept for. */
    private fun account() = LoginServiceImplWarp.authBean?.userId.orEmpty()

    /** Posts the pet list kept in the database, when it holds any of the signed-in account's. */
    fun getPetListFromBD(liveData: MutableLiveData<List<PetInfoBean>>) {
        addSubscribe(Observable.fromCallable {
            synchronized(KEPT_LOCK) {
                // The kept rows are returned only when they were kept for the account now signed
                // in; otherwise the list is empty.
                if (MMKV.defaultMMKV().decodeString(KEY_KEPT_FOR) == account()) withDb { it.daoSession.petInfoBeanDao.loadAll() } else emptyList()
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ if (it.isNotEmpty()) liveData.postValue(it) }, {}))
    }

    /** The server's pet list, which replaces the copy in the database. */
    fun getPetList(liveData: MutableLiveData<List<PetInfoBean>>) {
        // The account is read once, before the request, so the reply is filed under the account
        // that asked even if sign-in changes meanwhile.
        val account = account()
        service().getUserPetList(LoginServiceImplWarp.token)
            .subscribeOn(Schedulers.io())
            .doOnNext { response ->
                synchronized(KEPT_LOCK) {
                    // The account and the rows are written under the lock the reader takes, so a
                    // read sees both old or both new.
                    MMKV.defaultMMKV().encode(KEY_KEPT_FOR, account)
                    withDb {
                        val dao = it.daoSession.petInfoBeanDao
                        // The whole table is replaced; an empty server list leaves it empty.
                        dao.deleteAll()
                        // Cleared ids let greenDAO give every row a fresh key.
                        response.data.forEach { pet -> pet.id = null }
                        dao.insertInTx(response.data)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData, loadState, this))
    }

    fun uploadPic(path: String): Observable<BaseResponse<UploadPicBean>> {
        val file = File(path)
        val mimeType = FileUtils.getMimeType(path)
        // One form: the file, its MD5 and its MIME type. Only the parts are passed on.
        val parts = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse(mimeType), file))
            .addFormDataPart("hash", FileUtils.getFileMD5ToString(file))
            .addFormDataPart("mimeType", mimeType)
            .build().parts()
        return RetrofitFactory.instance
            .create(SystemService::class.java)
            .uploadPic(LoginServiceImplWarp.token, parts)
            .subscribeOn(Schedulers.io())
    }

    /** Creates the pet's own home in the vendor cloud, named after the pet, then adds the pet with that home. */
    fun addPet(p: PetInfoBean): Observable<BaseResponse<String>> {
        // No subscribeOn: createHome starts on the subscribing thread; only bindPet moves to io.
        return Observable.create<Long> { emitter ->
            TuyaHomeSdk.getHomeManagerInstance().createHome(p.name, 0.0, 0.0, "", emptyList(),
                object : ITuyaHomeResultCallback {
                    override fun onSuccess(bean: HomeBean) {
                        emitter.onNext(bean.homeId)
                        emitter.onComplete()
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        // Only the message reaches the subscriber; the error code is dropped.
                        emitter.onError(Exception(errorMsg))
                    }
                })
        }.observeOn(Schedulers.io()).flatMap { homeId ->
            p.homeId = homeId.toString()
            service().bindPet(LoginServiceImplWarp.token, p.homeId, p.category, p.name, p.sex, p.birthday,
                p.weight, p.breedName, p.foodName, p.color, p.avatar)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /** Changes the pet on the server and its row in the database. */
    fun changePet(p: PetInfoBean): Observable<BaseResponse<String>> {
        return service().changePet(LoginServiceImplWarp.token, p.pid, p.category, p.name, p.sex, p.birthday,
            p.weight, p.breedName, p.foodName, p.color, p.avatar)
            .subscribeOn(Schedulers.io())
            .doOnNext { response ->
                if (response.errorCode == 0) withDb { db ->
                    val dao = db.daoSession.petInfoBeanDao
                    // Each kept row with this pid takes p's values; p.id is set to that row's key
                    // so update hits it, which also changes the caller's object.
                    dao.queryBuilder().where(PetInfoBeanDao.Properties.Pid.eq(p.pid)).list().forEach { kept ->
                        p.id = kept.id
                        dao.update(p)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** Deletes the pet on the server and its row in the database. */
    fun deletePet(pid: String?): Observable<BaseResponse<String>> {
        // No observeOn: the caller receives on the io thread.
        return service().deletePet(LoginServiceImplWarp.token, pid)
            .subscribeOn(Schedulers.io())
            .doOnNext {
                withDb { db ->
                    db.daoSession.petInfoBeanDao.queryBuilder().where(PetInfoBeanDao.Properties.Pid.eq(pid))
                        .buildDelete().executeDeleteWithoutDetachingEntities()
                }
            }
    }

    fun getTuyaHomeMemberList(homeId: Long): Observable<List<MemberBean>> {
        // Emits on the SDK's callback thread; a null member list becomes an empty one.
        return Observable.create { emitter ->
            TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, object : ITuyaGetMemberListCallback {
                override fun onSuccess(list: List<MemberBean>?) {
                    emitter.onNext(list ?: emptyList())
                    emitter.onComplete()
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    emitter.onError(Exception(errorMsg))
                }
            })
        }
    }

    /** Ends the share of the pet with uid; a success carries the list position back. */
    fun cancelSharePet(position: Int, pid: String?, uid: String?, liveData: MutableLiveData<BaseResponse<Int>>) {
        service().cancelSharePet(LoginServiceImplWarp.token, pid, uid)
            .subscribeOn(Schedulers.io())
            .map { BaseResponse(position, it.errorCode, it.errorMessage) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun getPetMemberList(pid: String?, liveData: MutableLiveData<List<DeviceMemberBean>>) {
        service().getPetMemberList(LoginServiceImplWarp.token, pid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData, loadState, this))
    }

    /** The server's breeds of the category are kept in the database, which answers when the server can't. */
    fun getPetBreedList(type: Int, liveData: MutableLiveData<List<PetBreedBean>>) {
        service().getPetBreedList(type)
            .subscribeOn(Schedulers.io())
            .doOnNext { response -> withDb { it.daoSession.petBreedBeanDao.insertOrReplaceInTx(response.data) } }
            .onErrorResumeNext { e: Throwable ->
                val kept = withDb {
                    it.daoSession.petBreedBeanDao.queryBuilder().where(PetBreedBeanDao.Properties.Category.eq(type)).list()
                }
                // The fallback is sent as errorCode 0, so the observer treats it as a success.
                if (kept.isEmpty()) Observable.error(e) else Observable.just(BaseResponse<List<PetBreedBean>>(kept, 0))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseListObserver(liveData, loadState, this))
    }

    fun sharePet(pid: String?, uid: String, homeId: String?): Observable<BaseResponse<Any>> {
        // No observeOn here; sharePetInfo adds the main thread for its observer.
        return service().sharePet(LoginServiceImplWarp.token, pid, uid, homeId)
            .subscribeOn(Schedulers.io())
    }

    fun sharePetInfo(pid: String?, uid: String, homeId: String?, liveData: MutableLiveData<BaseResponse<Any>>) {
        sharePet(pid, uid, homeId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    companion object {
        /** MMKV key: the account whose pet list the database holds. */
        private const val KEY_KEPT_FOR = "PET_LIST_KEPT_FOR"

        /** Held while the kept list and its account are written or read, so a reader never pairs one account with another's pets. */
        private val KEPT_LOCK = Any()
    }
}
