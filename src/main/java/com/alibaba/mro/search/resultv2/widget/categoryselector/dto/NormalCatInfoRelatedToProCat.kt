/*
 * Holds a nullable list of ordinary category entries.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class NormalCatInfoRelatedToProCat {
    var normalCatInfos: ArrayList<NormalCatInfo>? = null
}
