/*
 * Item type parsed from each entry of the suggestion response array.
 */
package com.alibaba.mro.search.input.request.suggest

import com.alibaba.wireless.search.v5search.model.SearchSubModel

class SuggestModel: SearchSubModel()
