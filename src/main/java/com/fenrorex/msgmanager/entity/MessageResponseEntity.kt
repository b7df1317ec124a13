/*
 * Holds one message as received, with a serialNumber but no type, unlike the stored entity.
 */
package com.fenrorex.msgmanager.entity

class MessageResponseEntity {
    var sendTime: String? = null
    var content: String? = null
    var replierid: String? = null
    var url: String? = null
    var sponsorid: String? = null
    var tid: String? = null
    var serialNumber: String? = null
}
