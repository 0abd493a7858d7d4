/*
 * Keeps one greenDAO database per process. get() builds a single DBHelper on first call, and the
 * first read of daoSession opens the writable database named after the app package and creates the
 * DaoMaster.
 */
package net.dorrinix.dorrinix.db

import android.content.Context
import net.dorrinix.dorrinix.db.greendao.DaoMaster
import net.dorrinix.dorrinix.db.greendao.DaoSession

class DBHelper private constructor(context: Context) {
    private var openHelper = OpenHelper(context,context.packageName, null)
    private val daoMaster by lazy{ DaoMaster(openHelper.writableDatabase) }
    val daoSession by lazy{ daoMaster.newSession() }
    fun closeDataBase(){
        openHelper.close()
    }

    companion object {
        private var mInstance: DBHelper? = null
        fun get(context: Context): DBHelper {
            if (mInstance == null) {
                synchronized(DBHelper::class.java) {
                    if (mInstance == null) {
                        // Stores the application context so the singleton does not keep alive an
                        // activity passed in by the first caller.
                        mInstance = DBHelper(context.applicationContext)
                    }
                }
            }
            return mInstance!!
        }
    }
}
