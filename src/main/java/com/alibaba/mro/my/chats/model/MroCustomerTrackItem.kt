/*
 * Holds one customer-track entry: link, layout weight, name and count.
 */
package com.alibaba.mro.my.chats.model

class MroCustomerTrackItem {
    var url : String = ""
    var weight : Float = 0f
    var name: String = ""
    var number : Int = 0
}
