/*
 * Holds one trend series with its labels, link and change value, and turns the points into a JSON
 * array or finds their largest value.
 */
package com.alibaba.mro.my.chats.model

class MroBusTrendLineChartItem {
    var name : String = ""
    var urlName : String = ""
    var url : String = ""
    var list : ArrayList<Double> = ArrayList()
    var number : String = ""
    var unit : String = ""
    var comparison : String? = null
    var type: String = ""

    /**
     * 数组转json
     */
    fun pointToJson(): String {
        // An empty list yields "[]", and [3.0, 5.5] yields
        // [{"position":0,"num":3.0},{"position":1,"num":5.5}].
        var str:StringBuilder = StringBuilder()

        str.append("[")

        val size = list.size
        for (i in 0 until size) {
            str.append(",")
            str.append("{\"position\":")
            str.append("$i,")
            str.append("\"num\":")
            str.append("${list[i]}" + "}")
        }
        str.append("]")
        // drop the leading comma after "["
        if (str.length > 2) {
            str.replace(1, 2, "")
        }
        return str.toString()
    }

    fun maxPosition(): Double {
        // Because the search starts at 0.0, an empty or all-negative list returns 0.0.
        var max = 0.0
        val size = list.size
        for (i in 0 until size) {
            if(max < list[i]) max = list[i]
        }
        return max
    }
}
