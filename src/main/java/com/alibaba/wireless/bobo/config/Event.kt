package com.alibaba.wireless.bobo.config

/**
 * Events the BoBo missions post to the live room (BoBoEvent).
 */
enum class Event {
    EVENT_SWITCH_TIME_SHIFTING,
    EVENT_SHOW_OFFER_EXPLAIN,
    EVENT_SHOW_OFFER_HINT,
    EVENT_ASK_OFFER_EXPLAIN,
    EVENT_BEGIN_RECORD_OFFER
}
