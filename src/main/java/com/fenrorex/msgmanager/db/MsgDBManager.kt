/*
 * Stores pushed messages in an SQLite table and reports whether any are unread. Each call opens a
 * writable database through a fresh helper, which creates the table the first time the file is
 * opened. The database is then closed by use, so no connection is kept between calls.
 */
package com.fenrorex.msgmanager.db

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.fenrorex.moui.common.applicationServer.CommonApplication
import com.fenrorex.msgmanager.entity.MessageDBEntity

object MsgDBManager {
    // A helper per call, as the running Application may change
    private fun database() = object : SQLiteOpenHelper(CommonApplication.getmApplication(), "msgmanager.db", null, 1) {
        // Only type and isRead declare a type; the other columns keep whatever values are bound,
        // strings or null here.
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE message (sendTime, content, replierid, url, sponsorid, type INTEGER, tid, isRead INTEGER DEFAULT 0)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }.writableDatabase

    /**
     * isRead is left out, so the column default of 0 marks each new row unread; use closes the
     * database even if execSQL throws.
     */
    fun insert(entity: MessageDBEntity) = database().use {
        it.execSQL(
            "INSERT INTO message (sendTime, content, replierid, url, sponsorid, type, tid) VALUES (?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(entity.sendTime, entity.content, entity.replierid, entity.url, entity.sponsorid, entity.type, entity.tid)
        )
    }

    /**
     * True as soon as one row still has isRead 0; an empty table gives a count of 0 and so false.
     */
    fun queryUnRead() = database().use { DatabaseUtils.queryNumEntries(it, "message", "isRead = ?", arrayOf("0")) > 0 }
}
