// Stand-in for the common UI library: the bubble event posted on EventBus.
package com.fenrorex.moui.common.entity.pagerBean

class BubbleMessage {
    var content: String? = null
    var modelType = 0
    var show = false
}
