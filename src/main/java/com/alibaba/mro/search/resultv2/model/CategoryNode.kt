/*
 * Extends Category with tree links: a parent id, a leaf flag and child nodes.
 */
package com.alibaba.mro.search.resultv2.model

class CategoryNode : Category() {
    var leaf: Boolean? = null
    var parentCatId: Long? = null
    var children: List<CategoryNode>? = null
}
