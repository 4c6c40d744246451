/*
 * Component data for the live-room marquee, holding its feed items.
 */
package com.alibaba.mro.homepage.live.data

import com.alibaba.wireless.roc.data.ComponentData

/**
 * 直播间，跑马灯
 *
 */
class LiveMarqueePOJO : ComponentData {
    var feedList: List<ItemModel>? = null

}
