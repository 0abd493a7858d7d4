package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable
import net.dorrinix.location.LocationInfo
import net.dorrinix.dorrinix.utils.kotlin.toMD5

class Details() : Parcelable {
    var index: Int = 0
    var content: String = ""
    var slsSurveyUrl: String = ""
    var pixel: String = ""
    var thumbnail: String = ""//视频播放用

    /**
     * demo方法
     */
    var demo: ArrayList<String>? = null

    /**
     * 第三方的回答
     */
    var questionAnswer: TaskUrlResult? = null
    var locationInfo: LocationInfo? = null
    var watermark: String = "0"//是否存在水印 0-不存在 1-存在
    var type: String? = null//0图片 1视频 2图文 3输入文本 4gps 5问卷链接 6单选 7多选 8电话

    //答案
    var id: String = ""//回答问题唯一id由客户端自己生成
    var change: String = ""//修改后的选中land
    var inputContent: String = ""//输入的内容
    var inputPhone: String = ""//请输入手机号


    private var isAlbum: String? = null //是否支持相册上传 1-支持 ,仅拍摄-0
    var total: String? = null//数量

    /**
     * The files and texts picked as this question's answer.
     */
    var chooseList: ArrayList<ChooseItem> = arrayListOf()

    companion object CREATOR : Parcelable.Creator<Details> {
        override fun createFromParcel(parcel: Parcel): Details {
            return Details(parcel)
        }

        override fun newArray(size: Int): Array<Details?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads must follow the write order in writeToParcel: type, isAlbum, total. Every other field
     * keeps its default after unparceling.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        isAlbum = parcel.readString()
        total = parcel.readString()
    }

    /**
     * 用于本地缓存区分
     */
    fun getUnionid(taskId: String): String {
        // A null field turns into the text "null" in this key, so null and "null" give the same
        // hash.
        return "$id$content$total$type$isAlbum$taskId".toMD5()

    }

    fun getCurrentType(): String {
        return type ?: ""
    }

    fun needWaterMark(): Boolean {
        return watermark == "1"
    }

    /**
     * Splits on newlines and drops empty entries, so "a\n\nb" gives [a, b].
     */
    val checkItem: List<String>
        get() = change.split("\n").filter { it.isNotEmpty() }


    val isInputText: Boolean
        get() = "3" == type

    val isImgText: Boolean
        get() = "2" == type

    val isRecord: Boolean//是否是音频
        get() = "1" == type

    val isImage: Boolean
        get() = "0" == type

    // 定位答案
    val isGps: Boolean
        get() = "4" == type

    // 三方问卷
    val isQuesion: Boolean
        get() = "5" == type

    //单选
    val isRadio: Boolean
        get() = "6" == type

    //多选
    val isCheckBox: Boolean
        get() = "7" == type

    // 电话
    val isPhone: Boolean
        get() = "8" == type

    val isComplete: Boolean//是否完成答题
        get() {
            if (isInputText) {
                return inputContent.isNotEmpty()
            }
            if (isGps)
                return locationInfo?.haveValue() ?: false
            if (isQuesion)
                return questionAnswer != null
            if (isPhone) {
                // A phone answer counts only at exactly 11 characters. Types not checked above
                // always count as complete.
                return inputPhone.length == 11
            }
            return true
        }

    /**
     * True once chooseList holds total items; without a total there is no limit.
     */
    fun finishItem(): Boolean = chooseList.size >= (total?.toIntOrNull() ?: Int.MAX_VALUE)

    /**
     * Image, recording and image-text questions need at least one picked item; the others follow
     * isComplete.
     */
    fun finishInput(): Boolean = if (isImage || isRecord || isImgText) chooseList.isNotEmpty() else isComplete

    fun chooseCamera(): Boolean {
        return !onlyCamera()
    }

    fun onlyCamera(): Boolean {
        // Anything other than "1", including null, allows only the camera.
        return "1" != isAlbum
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(isAlbum)
        parcel.writeString(total)
    }

    override fun describeContents(): Int {
        return 0
    }
}
