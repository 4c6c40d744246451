/*
 * Recommendation fragment whose page appear and disappear hooks have empty bodies, so those
 * callbacks do nothing here.
 */
package com.alibaba.mro.homepage

import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment

class MroRecommendFragment : CyberDataTrackFragment() {

    override fun pageAppear() {

    }

    override fun pageDisAppear(force: Boolean) {
    }

}
