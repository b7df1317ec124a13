/*
 * Holds one message row, with fields matching the message table's columns and type defaulting to
 * 0.
 */
package com.fenrorex.msgmanager.entity

class MessageDBEntity {
    var sendTime: String? = null
    var content: String? = null
    var replierid: String? = null
    var url: String? = null
    var sponsorid: String? = null
    var type = 0
    var tid: String? = null
}
