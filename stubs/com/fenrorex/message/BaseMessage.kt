// Stand-in for the push SDK: the base it hands packets to.
package com.fenrorex.message

import android.content.Context
import com.fenrorex.universal.entity.push.Packet

abstract class BaseMessage(protected val context: Context) {
    abstract fun onConnected()
    abstract fun onRecvIQPacket(packet: Packet<*>?)
    abstract fun onRecvMessagePacket(packet: Packet<*>?)
    abstract fun onRecvPushPacket(packet: Packet<*>?)
}
