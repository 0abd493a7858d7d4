/*
 * String helpers for hashing, HTML rendering, validation and URL or Base64 encoding. Each function
 * works only on its receiver and arguments, with no shared state. The exception is `copy(context,
 * msg)`, which hands the work to a `Context?.copy` extension.
 */
package net.dorrinix.dorrinix.utils.kotlin

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64

import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * MD5摘要,不可逆
 */
fun String.toMD5(): String {
    var strDes: String
    val messageDigest = MessageDigest.getInstance("MD5")
    messageDigest.reset()
    val charset = Charset.forName("UTF-8")
    messageDigest.update(this.toByteArray(charset))
    val byteArray = messageDigest.digest()
    val md5StrBuff = StringBuffer()
    for (byte in byteArray) {
        // Pads a single hex digit with a leading zero so every byte gives exactly two characters,
        // for example byte 0x0A becomes "0a". The digest always ends up as 32 hex characters.
        if (Integer.toHexString(0xFF and byte.toInt()).count() == 1)
            md5StrBuff.append("0").append(Integer.toHexString(0xFF and byte.toInt()))
        else
            md5StrBuff.append(Integer.toHexString(0xFF and byte.toInt()))
    }
    strDes = md5StrBuff.toString()
    return strDes.toUpperCase()
}

/**
 * html
 */
fun String.fromHtml(context: Context): Spanned {
    val str: Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The image getter loads each `<img>` source through `getImageLoader()` and sets the
            // drawable's bounds to its intrinsic size. A drawable with no bounds set would be laid
            // out with zero size.
            Html.fromHtml(
                this,
                Html.FROM_HTML_MODE_COMPACT,
                { p0 ->
                    var drawable = getImageLoader().getImageDrawable(p0)
                    drawable.setBounds(
                        0,
                        0,
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight()
                    )
                    return@fromHtml drawable
                }, null
            )
        } else {
            // Before API 24 the older overload takes no mode flag, but images resolve the same
            // way.
            Html.fromHtml(this, { source ->
                var drawable = getImageLoader().getImageDrawable(source)
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.getIntrinsicHeight())
                drawable
            }, null)
        }
    return str
}

fun String.fromHtml(): Spanned {
    val str: Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                this,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(this)
        }
    return str
}

/**
 * 复制字符串
 */
fun String.copy(
    context: Context?,
    msg: String = "复制成功"
) {
    return context.copy(this, msg)
}

/**
 * Repeats the receiver `count` times, so "ab".copy(3) gives "ababab". A count of zero or less
 * gives "".
 */
fun String.copy(count: Int) : String {
    val sb = StringBuffer()
    for (i in 0 until count) {
        sb.append(this)
    }
    return sb.toString()
}

/**
 * 判断是否为大陆手机号码
 */
fun String.isPhoneNumber(): Boolean {
    // The check only looks at the length and the first character. Any 11-character string starting
    // with "1" passes, and an empty string fails.
    return if (TextUtils.isEmpty(this)) false
    else this.startsWith("1") && this.length == 11
}

/**
 * 手机拆分，拼凑为### **** ###的形式
 */
fun String.splitePhone(): String {
    var phoneStr = this
    // Keeps the first 3 and last 4 characters and masks the middle 4, so "13812345678" becomes
    // "138****5678". A string of any other length is returned unchanged.
    if (phoneStr.count() == 11) {
        val prefix = phoneStr.substring(0, 3)
        val suffix = phoneStr.substring(7, 11)
        return "$prefix****$suffix"
    }
    return phoneStr
}

fun String.isEmail(): Boolean {
    val REGEX_MOBILE = "^([a-zA-Z0-9_.\\-])+@(([a-zA-Z0-9\\-])+.)+([a-zA-Z0-9]{2,4})"
    return Pattern.matches(REGEX_MOBILE, this)
}

fun String.isMoney(): Boolean {
    // `Pattern.matches` has to match the whole string. It accepts "0", "12.34" and "1." but
    // rejects "01" and "1.234".
    val REGEX = "^(([1-9]\\d*)|([0]))(\\.(\\d){0,2})?$"
    return Pattern.matches(REGEX,this)
}

fun String.decode(): String {
    // The one-argument `URLDecoder.decode` uses the platform default charset and turns '+' into a
    // space.
    return URLDecoder.decode(this)
}

fun String.decodeBase64(): String {
    return String(Base64.decode(this.toByteArray(Charsets.UTF_8),Base64.NO_WRAP),Charsets.UTF_8)
}

fun String.encode(): String {
    // `URLEncoder` writes spaces as '+', so they are switched to "%20". A literal '+' has already
    // become "%2B" and is not affected.
    return URLEncoder.encode(this).replace("+","%20")
}

fun String.upload(): String {
    // `NO_WRAP` keeps the Base64 output on one line, and '/' is then replaced with '|'.
    return Base64.encodeToString(this.toByteArray(Charsets.UTF_8),Base64.NO_WRAP).replace("\\","|").replace("/","|").trim()
}

fun String.isOnlyChinaStr(): Boolean {
    // The range U+4E00 to U+9FA5 covers the common CJK ideographs. With `+` and a full match, an
    // empty string returns false.
    val REGEX = "[\\u4e00-\\u9fa5]+"
    return Pattern.matches(REGEX,this)
}

fun String.getDouble(): Double {
    var result: Double
    try {
        result = java.lang.Double.parseDouble(this)
    } catch (ex: Exception) {
        // Any parse failure gives 0.0, so "abc" cannot be told apart from "0".
        result = 0.0
    }
    return result
}
