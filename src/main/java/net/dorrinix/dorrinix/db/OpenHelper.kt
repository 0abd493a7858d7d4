/*
 * Extends greenDAO's DaoMaster.OpenHelper so DBHelper can open the database by name. onUpgrade
 * adds nothing and leaves schema upgrades to the parent class.
 */
package net.dorrinix.dorrinix.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.greenrobot.greendao.database.Database

class OpenHelper(context: Context, name: String, factory: SQLiteDatabase.CursorFactory?) : net.dorrinix.dorrinix.db.greendao.DaoMaster.OpenHelper(context, name, factory) {

    override fun onUpgrade(db: Database?, oldVersion: Int, newVersion: Int) {
        super.onUpgrade(db, oldVersion, newVersion)
    }
}
