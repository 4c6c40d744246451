/*
 * Holds the JSON object returned as the data of a network response.
 */
package com.alibaba.mro.search.input.request

import com.alibaba.fastjson.JSONObject
import mtopsdk.mtop.domain.IMTOPDataObject

class MroSearchResponseData: IMTOPDataObject {
    var data:JSONObject? = null
}
