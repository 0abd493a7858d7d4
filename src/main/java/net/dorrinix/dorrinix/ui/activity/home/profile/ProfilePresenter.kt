/*
 * Drives the profile screen by loading the user's profile and whether an address exists, uploading
 * a new avatar, and handling WeChat binding callbacks. The avatar path uploads the image, saves
 * its URL, and then refreshes the user info. Binding callbacks come through BindThird, and on
 * success the returned map is sent to the bind endpoint. Every result is pushed to the ProfileView
 * held in mView.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import net.dorrinix.base.net.toMD5
import net.dorrinix.baseui.album.ChooseImage
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.request
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.login.BindThird
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP
import net.dorrinix.upload.FileUploadConfig
import net.dorrinix.upload.upload

class ProfilePresenter(view: ProfileView) : BasePresenterImpl<ProfileView>(view), BindThird {

    /**
     * Two independent requests start here, so updateUI and updateAddress may arrive in either
     * order.
     */
    fun loadData() {

        mView.showLoadView()

        NetRequest.create(ProfileApi::class.java)
                .userProfile(paramsOf())
                .request()
                .subscribeP(mView) {
                    it.data?.let { user ->
                        mView.updateUI(user)
                        // The account counts as bound only when wechatBlind is exactly the string
                        // "1"; any other value, including null, shows it as unbound.
                        mView.isBindWeChat(user.wechatBlind == "1", "")
                    }
                }

        NetRequest.create(Api::class.java)
                .addressInfo(paramsOf())
                .request()
                .subscribeP(mView) {
                    // Only whether address data is non-null reaches the view; the address itself
                    // is dropped.
                    mView.updateAddress(it.data != null)
                }
    }

    fun saveUserHeadImg(imageFolder: ChooseImage) {

        mView.showLoadView()

        val fileUploadConfig = FileUploadConfig.instance()

        // The remote name is the MD5 of the current millisecond time, so uploads made in different
        // milliseconds get different names.
        fileUploadConfig.remoteName = System.currentTimeMillis().toString().toMD5()

        (File(imageFolder.path)).upload(fileUploadConfig)
                .map { it.url }
                .map { paramsOf("headImgUrl" to it) }
                .flatMap { NetRequest.create(ProfileApi::class.java).editHeadImg(it).request() }
                .filter {
                    // The loading view is hidden and the server message shown on both success and
                    // failure; only a successful edit continues to refresh the user info.
                    mView.hideLoadView()
                    mView.showToast(it.msg)
                    it.isSuccess()
                }
                .flatMap { DataManager.getUserInfo(false) }
                .subscribeP(mView, {}, {
                    // An error from any step of the chain shows its message, or an empty toast
                    // when the message is null.
                    mView.showToast(it.message ?: "")
                })
    }

    override fun notInstallClient(share: SHARE_MEDIA, t: Any?) {
        mView.showToast("未安装微信")
    }


    override fun getInfoFailed(share: SHARE_MEDIA, t: Any?) {
        mView.showToast("绑定失败")
    }


    override fun getInfoSuccess(share: SHARE_MEDIA, map: Map<String, String>, t: Any?) {
        // The third-party info map is copied unchanged into a fresh parameter set for bindWeChat.
        val params = paramsOf().apply { putAll(map) }

        NetRequest.create(ProfileApi::class.java)
                .bindWeChat(params)
                .request()
                .subscribeP(mView) {
                    if (it.isSuccess()) {
                        mView.isBindWeChat(true, "")
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }
}
