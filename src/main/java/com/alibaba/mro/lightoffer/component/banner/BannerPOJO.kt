/*
 * Holds the banner component data: the offer image URL list under data, plus the tracking info
 * used to report clicks.
 */
package com.alibaba.mro.lightoffer.component.banner

import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo

class BannerPOJO : ComponentData {

    var data: BannerImageData? = null

    var trackInfo: TrackInfoDo? = null

    class BannerImageData : ComponentData {

        var offerImgList: List<String>? = null
    }
}
