/*
 * An SQLite store for chat messages behind one shared helper per application. Rows are written
 * from ChatAIInfoBean fields and keyed by an autoincrement id, which insert copies back onto the
 * bean. Rows are read back per type in id order.
 */
package com.sw.chatgpt.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.sw.chatgpt.data.bean.ChatAIInfoBean

// The chat rows, one table; all values go in as parameters.
class ChatDatabase private constructor(private val app: Context) : SQLiteOpenHelper(app, "chat.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL(
        "CREATE TABLE chat (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, isAi INTEGER, content TEXT, question TEXT, " +
            "userId TEXT, isSensitive INTEGER, canSpeaking INTEGER, isThinking INTEGER)"
    )

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * id is left out, so insert lets SQLite assign it and update never changes it.
     */
    private fun values(b: ChatAIInfoBean) = ContentValues().apply {
        put("type", b.type); put("isAi", b.isAi); put("content", b.content); put("question", b.question)
        put("userId", b.userId); put("isSensitive", b.isSensitive); put("canSpeaking", b.canSpeaking); put("isThinking", b.isThinking)
    }

    fun insert(b: ChatAIInfoBean) {
        // insert returns the new row id, or -1 when it fails, and that value lands in b.id.
        b.id = writableDatabase.insert("chat", null, values(b))
    }

    /**
     * Matches on the bean's id and returns the number of rows changed: 0 for an id that was never
     * stored.
     */
    fun update(b: ChatAIInfoBean) = writableDatabase.update("chat", values(b), "id = ?", arrayOf(b.id.toString()))

    fun delete(id: Long) = writableDatabase.delete("chat", "id = ?", arrayOf(id.toString()))

    fun deleteAll() = writableDatabase.delete("chat", null, null)

    fun getByType(type: Int): MutableList<ChatAIInfoBean> =
        readableDatabase.rawQuery("SELECT * FROM chat WHERE type = ? ORDER BY id", arrayOf(type.toString())).use { c ->
            val list = mutableListOf<ChatAIInfoBean>()
            // Flags are stored as 1 for true; any other stored value reads as false.
            fun b(i: Int) = c.getInt(i) == 1
            // Column indexes follow the CREATE TABLE order: 0 id, 1 type, 2 isAi, 3 content, 4
            // question, 5 userId, 6 isSensitive, 7 canSpeaking, 8 isThinking. Three constructor
            // arguments are fixed at false.
            while (c.moveToNext()) list.add(
                ChatAIInfoBean(c.getLong(0), b(6), c.getInt(1), b(2), c.getString(3), b(7), false, c.getString(5), b(8), c.getString(4), false, false)
            )
            list
        }

    companion object {
        private var instance: ChatDatabase? = null

        // One helper per application object (a new one when the application changes, as between tests).
        @Synchronized
        fun getInstance(context: Context): ChatDatabase {
            val app = context.applicationContext
            return instance?.takeIf { it.app === app } ?: ChatDatabase(app).also { instance = it }
        }
    }
}
