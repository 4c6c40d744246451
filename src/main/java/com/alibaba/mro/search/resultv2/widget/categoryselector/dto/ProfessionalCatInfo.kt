/*
 * Maps string keys to lists of professional categories; the map is null until set.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class ProfessionalCatInfo {
    var professionalCatInfo: HashMap<String, List<ProfessionCat>>? = null
}
