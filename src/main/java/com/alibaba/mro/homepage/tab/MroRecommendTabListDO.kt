/*
 * A tab list data type for the recommend tabs that adds nothing to CTTabListDO.
 */
package com.alibaba.mro.homepage.tab

import com.alibaba.wireless.cybertron.model.CTTabListDO

class MroRecommendTabListDO : CTTabListDO() {

}
