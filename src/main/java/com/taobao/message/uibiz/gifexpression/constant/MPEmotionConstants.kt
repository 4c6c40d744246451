/*
 * Shared string keys for the GIF expression feature: source-type tags, config switch keys, event
 * names, and the parameter keys carried with those events. The click event and the two click
 * parameter keys are meant to travel together.
 */
package com.taobao.message.uibiz.gifexpression.constant

object MPEmotionConstants {

    const val SOURCETYPE_SAYHI = "SOURCETYPE_SAYHI"
    const val SOURCETYPE_SEARCH = "SOURCETYPE_SEARCH"
    const val KEY_ENABLE_CLOSE_SAYHI_BUTTON = "enable_close_sayhi_button"
    const val KEY_DEGRADE_SAYHI = "degrade_sayhi"
    const val KEY_DEGRADE_CC_GROUP_GIF_SEARCH = "degrade_cc_group_gif_search"

    const val EVENT_GIF_EXPRESSION_ITEM_CLICK = "MPMEventGifExpressionItemClick"
    const val EVENT_GIF_EXPRESSION_CLOSE_CLICK = "MPMEventGifCloseClick"
    const val EVENT_GIF_EXPRESSION_SEARCH_SUCCESS = "MPMEventGifExpressionSearchSuccess"
    const val EVENT_GIF_EXPRESSION_SEARCH_FAILED = "MPMEventGifExpressionSearchFailed"


    const val EVENT_PARAM_GIF_EXPRESSION_CLICK_VO = "MPMParamGifExpressionItemVO"
    const val EVENT_PARAM_GIF_EXPRESSION_CLICK_VIEW = "MPMParamGifExpressionItemView"
}
