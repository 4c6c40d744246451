/*
 * Holds the hot-word strings parsed from a response's result field.
 */
package com.alibaba.mro.search.input.request.hot

import mtopsdk.mtop.domain.IMTOPDataObject

class SearchHotWordModel:IMTOPDataObject {
    var result:List<String>? = null;
}
