/*
 * Mutable data for one histogram cell; weight is read as a share of 100.
 */
package com.alibaba.wireless.workbench.widget.mroseller.model

class MroCustomerTrackItem{
    var number : Int = 0

    var name : String = ""

    var url : String = ""

    var weight : Float = 0f
}
