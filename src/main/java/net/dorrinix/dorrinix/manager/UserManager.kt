package net.dorrinix.dorrinix.manager

import net.dorrinix.base.cache.AppCache

object UserManager {

    private var tokenCache = ""

    val token: String
        get() = tokenCache.ifEmpty { AppCache.getInstance().useToken }

    var userId: String = ""

    fun isLogin(): Boolean {
        return token.isNotEmpty()
    }

    fun loginOut() {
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
