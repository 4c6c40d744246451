/*
 * A Property whose values are a nullable list of PropertyValue entries.
 */
package com.alibaba.mro.search.resultv2.model

class OfferProperty : Property() {
    var values: List<PropertyValue>? = null
}
