/*
 * Holds the request fields that every request object carries. All of them are filled once, in
 * init, from platform build info, the BaseModule and AppCache singletons and the app context. Each
 * new instance therefore takes a fresh snapshot of these values at construction time.
 */
package net.dorrinix.dorrinix.http

import android.os.Build
import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.utils.kotlin.getIMEI

open class BaseRequest {

        var terminalCode:String// 终端类型
        var appVersionCode:String// 应用版本号
        var appVersionName:String// 应用版本名字
        var devOsVersion:String// 设备系统版本
        var devImei:String// 设备唯一标识
        var longitude:String// 经度
        var latitude:String// 纬度
        var internetType:String// 设置网络类型
        /**
         * 渠道
         */
        var appChannelCode:String
        /**
         * 设备品牌
         */
        var devBrand:String = Build.BRAND
        /**
         * 设备型号
         */
        var devModel:String

        var operator:String
        var random:String
        /**
         * 登录的token
         */
        var token:String

        var oaid:String

    init {
        // The terminal type is a fixed literal. All other fields are read at runtime.
        terminalCode = "2"
        appVersionCode = BaseModule.getInstance().versionCode
        appVersionName = BaseModule.getInstance().versionName
        devOsVersion = Build.VERSION.RELEASE
        devImei = PApp.appContext.getIMEI()
        appChannelCode = PApp.channel
        devModel = Build.MODEL
        longitude = BaseModule.getInstance().longitude.toString()
        latitude = BaseModule.getInstance().latitude.toString()
        operator = BaseModule.getInstance().operator
        // This is the current epoch time in milliseconds as text. Two requests built in the same
        // millisecond get the same value.
        random = System.currentTimeMillis().toString()
        // The token is read only once, here. A request built before the token changes keeps the
        // old one.
        token = AppCache.getInstance().getUseToken()
        internetType = BaseModule.getInstance().internetType

        // This falls back to an empty string when BaseModule has no value, so the field is never
        // null.
        oaid = BaseModule.getInstance().oaid ?: ""
    }
}
