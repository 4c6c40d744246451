/*
 * Handles a Dinamic event by treating the first element of list data as a pop layer id and showing
 * it. Data that is not a list is ignored.
 */
package com.alibaba.mro.home.dinamic

import android.view.View
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler

class OpenPoplayerEvent : AbsDinamicEventHandler() {
	override fun handleEvent(view: View?, module: String?, data: Any?, extra: Any?, dinamicContext: Any?) {
		super.handleEvent(view, module, data, extra, dinamicContext)
		if (data is List<*>) {
			val id: Any? = data[0]
			if (id != null) {
				// toString lets numeric and string ids both work.
				AliPopLayerUtil.showPoplayer(id.toString())
			}
		}
	}
}
