package com.alibaba.wireless.bobo.config

import com.alibaba.fastjson.JSONObject

/**
 * What a BoBo mission posts on the event bus for the live room: the event and the offer it is about.
 */
class BoBoEvent(val event: Event, val param: JSONObject?)
