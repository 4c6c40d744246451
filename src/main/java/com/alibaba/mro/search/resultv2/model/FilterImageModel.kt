/*
 * Holds only an image URL; CategoryProperty inserts it as a header entry.
 */
package com.alibaba.mro.search.resultv2.model

class FilterImageModel {
    var imageUrl : String = ""
}
