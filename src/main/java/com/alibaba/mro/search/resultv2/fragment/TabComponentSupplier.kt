/*
 * Gives a new MroSearchTabComponent on every get call, built with the application context rather
 * than an activity context.
 */
package com.alibaba.mro.search.resultv2.fragment

import android.content.Context
import com.alibaba.mro.search.resultv2.tab.MroSearchTabComponent
import com.alibaba.wireless.proxy.Supplier
import com.alibaba.wireless.roc.component.RocUIComponent
import com.alibaba.wireless.roc.data.ComponentData
import com.alibaba.wireless.util.AppUtil

internal object TabComponentSupplier : Supplier<RocUIComponent<*>> {
    override fun get(): MroSearchTabComponent {
        return MroSearchTabComponent(AppUtil.getApplication() as Context)
    }
}
