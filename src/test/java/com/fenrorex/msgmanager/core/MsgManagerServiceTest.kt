/*
 * Tests how MsgManagerService handles pushed IQ packets under Robolectric. The test class is both
 * the EventBus subscriber and the message callback, and it collects every BubbleMessage and
 * MessageDBEntity it receives into got, in arrival order. push registers around a single packet,
 * so only events posted while onRecvIQPacket runs are caught.
 */
package com.fenrorex.msgmanager.core

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.preference.PreferenceManager
import com.fenrorex.moui.common.entity.pagerBean.BubbleMessage
import com.fenrorex.msgmanager.callback.IMessageCallback
import com.fenrorex.msgmanager.db.MsgDBManager
import com.fenrorex.msgmanager.entity.MessageDBEntity
import com.fenrorex.universal.entity.push.Packet
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class MsgManagerServiceTest : IMessageCallback {
    private val app = RuntimeEnvironment.getApplication()
    // The query the service stores messages for; any other query stores nothing.
    private val ordinary = "com.fenrorex.mpush.plugins.message.sendmessage.ordinary"
    private val got = mutableListOf<Any>()

    @Subscribe
    fun onBubble(bubble: BubbleMessage) = got.add(bubble)

    override fun onMessage(message: MessageDBEntity) {
        got.add(message)
    }

    private fun push(query: String, vararg data: Pair<String, Any>) {
        EventBus.getDefault().register(this)
        MsgManagerService.get(app).setCallBack("test", this)
        MsgManagerService.get(app).onRecvIQPacket(
            Packet<Any>().apply { this.query = query; body = mapOf("body" to mapOf("body" to mapOf("msgType" to 3, *data))) }
        )
        EventBus.getDefault().unregister(this)
    }

    @Test
    fun storesFirstPushedMessageAndTellsEveryone() {
        push(ordinary, "msgs" to listOf(mapOf("content" to "first", "serialNumber" to "SN1"), mapOf("content" to "second")))
        val db = SQLiteDatabase.openDatabase(app.getDatabasePath("msgmanager.db").path, null, 0)
        // One row, first3: the second entry of msgs is not stored, and type 3 comes from msgType.
        assertEquals("first3", DatabaseUtils.stringForQuery(db, "SELECT group_concat(content || type) FROM message", null))
        (got[0] as BubbleMessage).run { assertEquals(listOf<Any?>("first", 21, true), listOf(content, modelType, show)) }
        // The first message's serialNumber SN1 is saved under help_device_id.
        assertEquals("SN1", PreferenceManager.getDefaultSharedPreferences(app).getString("help_device_id", null))
        assertEquals("first", (got[1] as MessageDBEntity).content)
    }

    @Test
    fun storesNothingForOtherQueriesOrBodies() {
        push("other", "msgs" to listOf(mapOf("content" to "other")))
        // A body without msgs also stores and posts nothing.
        push(ordinary)
        assertFalse(MsgDBManager.queryUnRead())
        assertTrue(got.isEmpty())
    }
}
