package net.dorrinix.dorrinix.manager

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.ui.activity.home.domain.LoginContent

object UserManager {

    private var tokenCache = ""

    val token: String
        get() = tokenCache.ifEmpty { AppCache.getInstance().useToken }

    var userId: String = ""

    private var userContent: LoginContent? = null

    /** The withdrawable balance the wallet last loaded. */
    var userMoneyCount = 0.0

    /** The id of the user the older login screens logged in. */
    val tdUid: Int
        get() = userContent?.taidu8UserId ?: 0

    /**
     * The user the older login screens logged in; its token becomes the login token.
     */
    fun setUserContent(content: LoginContent?) {
        userContent = content
        content?.token?.takeIf { it.isNotEmpty() }?.let { saveToken(it) }
    }

    fun getUserContent(): LoginContent? = userContent

    fun isLogin(): Boolean {
        return token.isNotEmpty()
    }

    fun loginOut() {
        PApp.application.loginOut()
        AppCache.getInstance().loginOut()
        tokenCache = ""
        userId = ""
    }

    /**
     * With saveToLocal false the token lives only in memory, until the process ends or loginOut
     * runs.
     */
    fun saveToken(token: String, saveToLocal: Boolean = true) {
        tokenCache = token

        if (saveToLocal) {
            AppCache.getInstance().saveToken(token)
        }
    }
}
