/*
 * Builds the MTOP request for layout protocol data from the inherited options map. When options
 * holds entries, a JSON param string is made from fixed render flags merged with those options,
 * and the scene name and gray flag are set.
 */
package com.alibaba.mro.lightoffer.request

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory
import mtopsdk.mtop.domain.IMTOPDataObject

class MroLightOfferLayoutRepertory : LayoutProtocolRepertory() {

    override fun getMtopRequestData(): IMTOPDataObject {
        val request = MroLightOfferMtopRequest()
        val urlParams = HashMap<String, String>()
        // With null or empty options the request is returned bare, with no param, scene name or
        // gray flag.
        if(options != null && options.isNotEmpty()) {
            urlParams.putAll(options)
            val param = JSONObject()
            param["fromChimera"] = "true"
            param["adapterRoc"] = "true"
            param["__enableDebug__"] = "true"
            param["isRenderData"] = "true"
            param["renderDynamicData"] = "true"
            param["__renderDataPipeline__"] = "freedom"
            param["renderDataType"] = "all"
            // Options are merged after the defaults, so a key such as renderDataType from options
            // replaces its default "all".
            param.putAll(options)
            request.param = param.toJSONString()
            request.parentSceneName = "chimera_40770"
            request.setIsGray(Global.isGray())
        }
        return request
    }
}
