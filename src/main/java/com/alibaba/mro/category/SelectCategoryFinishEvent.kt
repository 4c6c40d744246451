/*
 * Data-free marker event posted on the EventBus when a page reports selectedCategoryFinished.
 */
package com.alibaba.mro.category

class SelectCategoryFinishEvent
