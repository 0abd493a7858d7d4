/*
 * Holds a user's login details and passes them between Android components as a Parcelable. The
 * secondary constructor and writeToParcel must handle the fields in the same order, and CREATOR
 * rebuilds an object from a parcel through that constructor.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

import android.os.Parcel
import android.os.Parcelable

class LoginContent() : Parcelable{
    /**
     * Defaults to empty rather than null, unlike the other text fields; both user ids default to
     * zero.
     */
    var token:String = ""
    var country:String? = null
    var appOpenid:String? = null
    var unionid:String? = null
    var headImgUrl:String? = null
    var province:String? = null
    var city:String? = null
    var taidu8UserId = 0
    var sex:String? = null
    var nickname:String? = null
    var duocaiUserId=0


    /**
     * Reads fields in exactly the order writeToParcel writes them, with token tenth rather than in
     * declaration order; a field added to one method but not the other shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        country = parcel.readString()
        appOpenid = parcel.readString()
        unionid = parcel.readString()
        headImgUrl = parcel.readString()
        province = parcel.readString()
        city = parcel.readString()
        taidu8UserId = parcel.readInt()
        sex = parcel.readString()
        nickname = parcel.readString()
        token = parcel.readString()
        duocaiUserId = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(appOpenid)
        parcel.writeString(unionid)
        parcel.writeString(headImgUrl)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeInt(taidu8UserId)
        parcel.writeString(sex)
        parcel.writeString(nickname)
        parcel.writeString(token)
        parcel.writeInt(duocaiUserId)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<LoginContent> {
        override fun createFromParcel(parcel: Parcel): LoginContent {
            return LoginContent(parcel)
        }

        override fun newArray(size: Int): Array<LoginContent?> {
            return arrayOfNulls(size)
        }
    }

}
