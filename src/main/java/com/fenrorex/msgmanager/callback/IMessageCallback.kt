/*
 * Lets a listener receive a message entity, one per onMessage call.
 */
package com.fenrorex.msgmanager.callback

import com.fenrorex.msgmanager.entity.MessageDBEntity

interface IMessageCallback {
    fun onMessage(message: MessageDBEntity)
}
