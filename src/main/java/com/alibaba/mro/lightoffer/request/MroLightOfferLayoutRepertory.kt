package com.alibaba.mro.lightoffer.request

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import mtopsdk.mtop.domain.IMTOPDataObject

class MroLightOfferLayoutRepertory : LayoutProtocolRepertory() {

    override fun getMtopRequestData(): IMTOPDataObject {
        val request = MroLightOfferMtopRequest()
        val urlParams = HashMap<String, String>()
        // With null or empty options, the request goes out with no param, scene name or gray flag.
        if(options != null && options.isNotEmpty()) {
            urlParams.putAll(options)
            val object1 = JSONObject()
            object1["fromChimera"] = "true"
            object1["adapterRoc"] = "true"
            object1["__enableDebug__"] = "true"
            object1["isRenderData"] = "true"
            object1["renderDynamicData"] = "true"
            object1["__renderDataPipeline__"] = "freedom"
            object1["renderDataType"] = "all"
            // Options are put after the fixed flags, so a matching key overrides them. For
            // example, renderDataType=x replaces "all".
            object1.putAll(options)
            request.param = object1.toJSONString()
            request.parentSceneName = "chimera_40770"
            request.setIsGray(Global.isGray())
        }
        return request
    }
}
