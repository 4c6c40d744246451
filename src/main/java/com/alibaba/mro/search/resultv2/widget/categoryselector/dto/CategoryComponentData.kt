/*
 * Holds a category component's payload: ordinary and professional category info plus selected id
 * strings, empty by default.
 */
package com.alibaba.mro.search.resultv2.widget.categoryselector.dto

class CategoryComponentData {
    var normalCatInfoRelatedToProCat: NormalCatInfoRelatedToProCat? = null
    var professionalCatInfo: ProfessionalCatInfo? = null
    var selectedCategoryId: String = ""
    var selectedProCategoryIds: String = ""
}
