/*
 * Names of the intent extras that the search input screen reads.
 */
package com.alibaba.mro.search.input

object MroSearchParam {
    const val PARAM_HINT = "place_holder"

    const val PARAM_KEY = "key"

    const val PARAM_PLACEHOLDER = "placeholder"
}
