/*
 * Handles incoming push packets, acting only on IQ packets whose query is the ordinary
 * send-message one. It unwraps the nested JSON, stores the first message in the database, posts a
 * bubble event, saves the message's serial number to preferences, then notifies each registered
 * callback. Callbacks are kept in a map keyed by tag, so registering the same tag again replaces
 * the earlier one. A single instance is created on the first get and kept in the companion object.
 */
package com.fenrorex.msgmanager.core

import android.content.Context

import com.alibaba.fastjson.JSON
import com.fenrorex.message.BaseMessage
import com.fenrorex.moui.common.applicationServer.CommonApplication
import com.fenrorex.moui.common.entity.pagerBean.BubbleMessage
import com.fenrorex.moui.common.utils.SpUtil
import com.fenrorex.msgmanager.callback.IMessageCallback
import com.fenrorex.msgmanager.db.MsgDBManager
import com.fenrorex.msgmanager.entity.MessageDBEntity
import com.fenrorex.msgmanager.entity.MessageResponseEntity
import com.fenrorex.universal.entity.push.Packet
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.ConcurrentHashMap

class MsgManagerService(context: Context) : BaseMessage(context) {
    private val callbackList = ConcurrentHashMap<String, IMessageCallback>()

    fun setCallBack(tag: String?, callback: IMessageCallback?) {
        // A null tag or callback throws here at the !! before reaching the map.
        callbackList.put(tag!!, callback!!)
    }

    companion object {
        private var msgManagerService: MsgManagerService?=null
        /**
         * Once the instance exists, the context passed to later calls is ignored.
         */
        fun get(context: Context): MsgManagerService {
            if (msgManagerService == null) {
                msgManagerService = MsgManagerService(context)
            }
            return msgManagerService!!
        }
    }

    override fun onConnected() {

    }

    override fun onRecvIQPacket(packet: Packet<*>?) {
        val query = packet!!.query
        val body = packet.body
        if (query == "com.fenrorex.mpush.plugins.message.sendmessage.ordinary") {
            try {
                // The message list is nested two "body" levels deep
                val bodyJson = JSON.parseObject(Gson().toJson(body))
                val bodyBody = JSON.parseObject(bodyJson.getJSONObject("body").toJSONString())
                val bodydata = JSON.parseObject(bodyBody.getJSONObject("body").toJSONString())
                // A missing body level or msgs key, or an empty msgs array, throws and ends in the
                // catch below, so nothing is saved.
                val message = JSON.parseArray(
                    bodydata.getJSONArray("msgs").toJSONString(),
                    MessageResponseEntity::class.java
                )
                // Only the first entry is stored; getIntValue yields 0 when msgType is absent, so
                // type is never null.
                saveData(bodydata.getIntValue("msgType"), message[0])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onRecvMessagePacket(packet: Packet<*>?) {

    }

    override fun onRecvPushPacket(packet: Packet<*>?) {

    }

    private fun saveData(type: Int?, message: MessageResponseEntity?) {
        val messageDBEntity = MessageDBEntity()
        messageDBEntity.sendTime = message?.sendTime
        messageDBEntity.content = message?.content
        messageDBEntity.replierid = message?.replierid
        messageDBEntity.url = message?.url
        messageDBEntity.sponsorid = message?.sponsorid
        messageDBEntity.type = type!!
        messageDBEntity.tid = message?.tid
        MsgDBManager.insert(messageDBEntity)
        val bubbleMessage = BubbleMessage()
        bubbleMessage.content = message?.content
        bubbleMessage.modelType = 21
        // The unread count is queried after the insert above.
        bubbleMessage.show = MsgDBManager.queryUnRead()
        EventBus.getDefault().post(bubbleMessage)
        SpUtil.setString(
            CommonApplication.getmApplication() as Context,
            "help_device_id",
            message?.serialNumber
        )
        // Callbacks run on the packet's thread, after the insert and the event post.
        for ((_, v) in callbackList.entries) {
            v.onMessage(messageDBEntity)
        }
    }
}
