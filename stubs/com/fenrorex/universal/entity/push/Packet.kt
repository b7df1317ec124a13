// Stand-in for the push SDK: a packet it delivers.
package com.fenrorex.universal.entity.push

class Packet<T> {
    var query: String? = null
    var body: T? = null
}
