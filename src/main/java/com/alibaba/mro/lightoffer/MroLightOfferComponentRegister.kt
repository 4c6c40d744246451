/*
 * Registers the banner component factory and a DinamicX event handler with the host frameworks
 * through one entry point. The detail activity calls init from its companion initializer.
 */
package com.alibaba.mro.lightoffer

import com.alibaba.mro.lightoffer.component.banner.MroLightOfferBannerComponent
import com.alibaba.mro.lightoffer.event.DXMroContactEventHandler
import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.dinamicx.RocDinamicxManager
import com.alibaba.wireless.roc.register.ComponentRegister
import com.alibaba.wireless.util.AppUtil

class MroLightOfferComponentRegister {

    companion object {
        @JvmStatic
        fun init() {
            registerComponent()
            registerEvent()
        }

        private fun registerEvent() {
            // DinamicX 事件标识
            RocDinamicxManager.getInstance().dinamicXEngine.registerEventHandler(-1473370347049821148L, DXMroContactEventHandler())
        }

        private fun registerComponent() {
            // Each request for the "MroOfferBanner" key builds a new banner component bound to the
            // application context.
            ComponentRegister.register("MroOfferBanner") { MroLightOfferBannerComponent(AppUtil.getApplication()) }
        }
    }
}
