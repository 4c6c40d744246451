package com.alibaba.wireless.bobo.config

/**
 * Missions of the BoBo scenes; the value is the scene class's method that runs the mission and the
 * key its canvas is registered under.
 */
enum class Mission(val value: String) {
    REFRESH_ANCHOR_OFFER_RANK_BOARD("refreshAnchorOfferRankBoard"),
    DISMISS_ANCHOR_OFFER_RANK_BOARD("dismissAnchorOfferRankBoard"),
    GET_PREFER_EXPLAIN_OFFER("getPreferExplainOffer"),
    HIGHLIGHT_ANCHOR_REPLY("highlightAnchorReply")
}
