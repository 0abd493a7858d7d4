package net.dorrinix.dorrinix.manager

import net.dorrinix.dorrinix.db.DataManager

object UserManager {

    private var tokenCache = ""

    val token: String
        get() = tokenCache.ifEmpty { DataManager.getToken() }

    var userId: String = ""

    fun isLogin(): Boolean {
        return token.isNotEmpty()
    }

    fun loginOut() {
        DataManager.clearToken()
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
            DataManager.saveToken(token)
        }
    }
}
